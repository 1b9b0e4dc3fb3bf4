package com.y635481979.wiy.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import zuo.biao.library.util.GsonUtil;

/**
 * The server address and the JSON bodies of the POST requests.
 */
public class HttpRequest {

    /**
     * Server root, ending in "/"; set with the system property wiy.url.base.
     */
    public static final String URL_BASE = System.getProperty("wiy.url.base", "http://127.0.0.1:18090/");

    /**
     * kind 1 = recommended list (paged), 2 = home banners, 3 = banners of section typeId.
     */
    public static String postRecomend(int typeId, String page, int kind, String count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("typeId", typeId);
        map.put("page", page);
        map.put("kind", kind);
        map.put("count", count);
        return toJson(map);
    }

    public static String postArticleList(int typeId, String page, String count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("typeId", typeId);
        map.put("page", page);
        map.put("count", count);
        return toJson(map);
    }

    public static String postEpartArticleList(int type, String page, String count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("page", page);
        map.put("count", count);
        return toJson(map);
    }

    public static String postPage(String page, String count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("count", count);
        return toJson(map);
    }

    public static String postLinkList(String page, String count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("count", count);
        return toJson(map);
    }

    /**
     * type 1 = suggestion, 2 = talk.
     */
    public static String postInteract(String content, int type) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("content", content);
        map.put("type", type);
        return toJson(map);
    }

    public static String postSubmitArt(String content, String imgUrl, String title) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("content", content);
        map.put("imgUrl", imgUrl);
        map.put("title", title);
        return toJson(map);
    }

    public static String postRegister(String verifyCode, int orgId, String userType, String phone, String name,
                                      String password) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("verifyCode", verifyCode);
        map.put("orgId", orgId);
        map.put("userType", userType);
        map.put("phone", phone);
        map.put("name", name);
        map.put("password", password);
        return toJson(map);
    }

    public static String postChangePhone(String verifyCode, String phone) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("verifyCode", verifyCode);
        map.put("phone", phone);
        return toJson(map);
    }

    public static String postChangePwd(String oldPwd, String newPwd) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("oldPwd", oldPwd);
        map.put("newPwd", newPwd);
        return toJson(map);
    }

    /**
     * sex 1 = male, 0 = female.
     */
    public static String postModifyData(String name, String idCard, String phone, int sex, String orgName,
                                        String partyGroupName, String dutyName, String birthDate,
                                        String joinPartyTime, String accomplishments, String workUnit,
                                        String address, String email) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("idCard", idCard);
        map.put("phone", phone);
        map.put("sex", sex);
        map.put("orgName", orgName);
        map.put("partyGroupName", partyGroupName);
        map.put("dutyName", dutyName);
        map.put("birthDate", birthDate);
        map.put("joinPartyTime", joinPartyTime);
        map.put("accomplishments", accomplishments);
        map.put("workUnit", workUnit);
        map.put("address", address);
        map.put("email", email);
        return toJson(map);
    }

    private static String toJson(Map<String, Object> map) {
        return GsonUtil.getGson().toJson(map);
    }
}
