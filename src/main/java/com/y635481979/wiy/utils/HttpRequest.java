/*
 * Builds the JSON bodies of the app's POST requests and holds the server root. Each public method
 * passes alternating keys and values to json. json puts them into an insertion-ordered map and
 * serialises it with the library's shared Gson, so keys appear in the body in the order they are
 * listed. int arguments come out as JSON numbers, and String arguments such as page and count as
 * JSON strings.
 */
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
        // All four keys are sent whatever the kind, e.g. (5, "1", 2, "10") gives
        // {"typeId":5,"page":"1","kind":2,"count":"10"}.
        return json("typeId", typeId, "page", page, "kind", kind, "count", count);
    }

    public static String postArticleList(int typeId, String page, String count) {
        return json("typeId", typeId, "page", page, "count", count);
    }

    /**
     * Same body shape as postArticleList, but under the key "type" instead of "typeId".
     */
    public static String postEpartArticleList(int type, String page, String count) {
        return json("type", type, "page", page, "count", count);
    }

    public static String postPage(String page, String count) {
        return json("page", page, "count", count);
    }

    /**
     * Link lists use exactly the page-and-count body of postPage.
     */
    public static String postLinkList(String page, String count) {
        return postPage(page, count);
    }

    /**
     * type 1 = suggestion, 2 = talk.
     */
    public static String postInteract(String content, int type) {
        return json("content", content, "type", type);
    }

    public static String postSubmitArt(String content, String imgUrl, String title) {
        return json("content", content, "imgUrl", imgUrl, "title", title);
    }

    public static String postRegister(String verifyCode, int orgId, String userType, String phone, String name,
                                      String password) {
        return json("verifyCode", verifyCode, "orgId", orgId, "userType", userType, "phone", phone, "name", name,
                "password", password);
    }

    public static String postChangePhone(String verifyCode, String phone) {
        return json("verifyCode", verifyCode, "phone", phone);
    }

    public static String postChangePwd(String oldPwd, String newPwd) {
        return json("oldPwd", oldPwd, "newPwd", newPwd);
    }

    /**
     * sex 1 = male, 0 = female.
     */
    public static String postModifyData(String name, String idCard, String phone, int sex, String orgName,
                                        String partyGroupName, String dutyName, String birthDate,
                                        String joinPartyTime, String accomplishments, String workUnit,
                                        String address, String email) {
        // Thirteen keys in a fixed order; sex is the only number among them.
        return json("name", name, "idCard", idCard, "phone", phone, "sex", sex, "orgName", orgName,
                "partyGroupName", partyGroupName, "dutyName", dutyName, "birthDate", birthDate,
                "joinPartyTime", joinPartyTime, "accomplishments", accomplishments, "workUnit", workUnit,
                "address", address, "email", email);
    }

    /**
     * A JSON object of the given keys and values, in that order.
     */
    private static String json(Object... keysAndValues) {
        // A LinkedHashMap keeps insertion order; a repeated key keeps its first position but takes
        // the later value.
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments are read in pairs: even indexes are keys and must be Strings, odd indexes
        // their values. An odd count makes the last read go past the end and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return GsonUtil.getGson().toJson(map);
    }
}
