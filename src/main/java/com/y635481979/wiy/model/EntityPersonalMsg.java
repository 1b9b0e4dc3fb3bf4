/*
 * Gson target for the user's base info reply: the EntityBase status plus a data object of profile
 * fields. Every field is a String, including userType, and each has only a getter, so the object
 * is read-only once Gson fills it.
 */
package com.y635481979.wiy.model;

import zuo.biao.library.model.EntityBase;

/**
 * Reply of app/user/getUserBaseInfo.
 */
public class EntityPersonalMsg extends EntityBase {

    private PersonalMsg data;

    public PersonalMsg getData() {
        return data;
    }

    /**
     * The user's profile; sex is "0" (female) or "1" (male), dates are "yyyy-MM-dd".
     */
    public static class PersonalMsg {

        private String userName;
        private String phone;
        private String photo;
        /**
         * Compare sex as the strings "0" and "1"; a value missing from the reply stays null.
         */
        private String sex;
        private String birthday;
        private String joinPartyTime;
        private String idNumber;
        private String organizationName;
        /**
         * userType is a String here, so compare it as text, not as a number.
         */
        private String userType;
        private String partyGroupName;
        private String workUnit;
        private String address;
        private String email;
        private String education;

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getJoinPartyTime() {
            return joinPartyTime;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public String getUserType() {
            return userType;
        }

        public String getPartyGroupName() {
            return partyGroupName;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public String getAddress() {
            return address;
        }

        public String getEmail() {
            return email;
        }

        public String getEducation() {
            return education;
        }
    }
}
