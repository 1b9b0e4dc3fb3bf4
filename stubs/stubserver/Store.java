/* Stand-in for the app's backend server (not available): the in-memory store behind every endpoint, seeded from seed.json. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

/** All data of one server instance. Every operation is synchronized: the app calls from several threads. */
final class Store {

    /** An error answered as the envelope {code, msg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An article (typeId 0..19) or a piece of branch content (type 0..4). */
    private static final class Item {
        int id, type;
        String title, memo, flags, createTime, image, content;
    }

    static final class User {
        String password;
        final Map<String, String> profile = new LinkedHashMap<>();  // keyed by the reply's field names
        final List<String[]> talks = new ArrayList<>();              // {text, createTime}, oldest first
        final List<String[]> suggestions = new ArrayList<>();
    }

    /** updateUserBaseInfo body key -> profile key. */
    private static final String[][] PROFILE_KEYS = {
            {"name", "userName"}, {"idCard", "idNumber"}, {"phone", "phone"}, {"sex", "sex"},
            {"orgName", "organizationName"}, {"partyGroupName", "partyGroupName"}, {"dutyName", "userType"},
            {"birthDate", "birthday"}, {"joinPartyTime", "joinPartyTime"}, {"accomplishments", "education"},
            {"workUnit", "workUnit"}, {"address", "address"}, {"email", "email"}};
    private static final String[] PROFILE_REPLY_KEYS = {"userName", "phone", "photo", "sex", "birthday",
            "joinPartyTime", "idNumber", "organizationName", "userType", "partyGroupName", "workUnit", "address",
            "email", "education"};

    private final String baseUrl;
    private final String defaultPhoto, introduction;
    private final Map<String, String> organisations = new LinkedHashMap<>();           // id -> name
    private final Map<String, Map<String, String>> userTypes = new LinkedHashMap<>();  // parent id ("0" = top) -> id -> name
    private final Map<Integer, String> sections = new HashMap<>();                     // typeId -> section text
    private final List<Item> articles = new ArrayList<>();                             // newest first
    private final Map<Integer, List<Item>> branchContent = new HashMap<>();
    private final List<Map<String, String>> members, links;
    private final List<String> questions;

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();  // phone -> unused code
    private final List<String> smsOutbox = new ArrayList<>();      // "phone:code"
    private final List<Map<String, Object>> submissions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject seed, String baseUrl) {
        this.baseUrl = baseUrl;
        Gson gson = new Gson();
        defaultPhoto = seed.get("defaultPhoto").getAsString();
        introduction = seed.get("introduction").getAsString();
        members = gson.fromJson(seed.get("members"), new TypeToken<List<Map<String, String>>>() { }.getType());
        links = gson.fromJson(seed.get("links"), new TypeToken<List<Map<String, String>>>() { }.getType());
        questions = gson.fromJson(seed.get("questions"), new TypeToken<List<String>>() { }.getType());
        for (JsonElement e : seed.getAsJsonArray("organisations")) {
            organisations.put(field(e, "id"), field(e, "name"));
        }
        userTypes.put("0", new LinkedHashMap<String, String>());
        for (JsonElement e : seed.getAsJsonArray("userTypes")) {
            userTypes.get("0").put(field(e, "id"), field(e, "name"));
            Map<String, String> children = new LinkedHashMap<>();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                children.put(field(c, "id"), field(c, "name"));
            }
            userTypes.put(field(e, "id"), children);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sections").entrySet()) {
            sections.put(Integer.valueOf(e.getKey()), e.getValue().getAsString());
        }
        // Article rows: [title, memo, flags, createTime, image?]; branch rows: [title, memo, image?].
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("articles").entrySet()) {
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                Item a = item(articles.size() + 1, Integer.parseInt(e.getKey()), row.getAsJsonArray(), 4);
                a.flags = row.getAsJsonArray().get(2).getAsString();
                a.createTime = row.getAsJsonArray().get(3).getAsString();
                // Article bodies are not in the seed: each is put together as HTML from the row's
                // title and memo plus the text of its section, so every article of one section
                // ends with the same paragraph.
                a.content = "<h3>" + a.title + "</h3><p>" + a.memo + "。</p><p>" + sections.get(a.type) + "</p>";
                articles.add(a);
            }
        }
        Collections.sort(articles, (x, y) -> y.createTime.compareTo(x.createTime));
        int branchId = 0;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("branchContent").entrySet()) {
            List<Item> list = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                list.add(item(++branchId, Integer.parseInt(e.getKey()), row.getAsJsonArray(), 2));
            }
            branchContent.put(Integer.valueOf(e.getKey()), list);
        }
    }

    private static Item item(int id, int type, JsonArray row, int imageColumn) {
        Item i = new Item();
        i.id = id;
        i.type = type;
        i.title = row.get(0).getAsString();
        i.memo = row.get(1).getAsString();
        i.image = row.size() > imageColumn ? row.get(imageColumn).getAsString() : null;
        return i;
    }

    private static String field(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsString();
    }

    /** Every placeholder image the seed names, in a stable order. */
    synchronized List<String> imageNames() {
        Set<String> names = new LinkedHashSet<>();
        names.add(defaultPhoto);
        List<Item> items = new ArrayList<>(articles);
        for (List<Item> list : branchContent.values()) items.addAll(list);
        for (Item i : items) {
            if (i.image != null) names.add(i.image);
        }
        for (Map<String, String> m : members) if (m.get("photo") != null) names.add(m.get("photo"));
        for (Map<String, String> m : links) names.add(m.get("publicNumberLogoUrl"));
        return new ArrayList<>(names);
    }

    /** A LinkedHashMap of key, value, key, value... */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private String url(String fileName) {
        return fileName == null ? null : baseUrl + "files/" + fileName;
    }

    /** Items (page-1)*count .. page*count-1; pages start at 1. */
    private static <T> List<T> page(List<T> all, int page, int count) {
        if (page < 1 || count < 1) throw new ApiError(400, "分页参数错误");
        long from = (long) (page - 1) * count;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- articles, branch content, introduction, members, questions, links

    private List<Item> articles(Predicate<Item> filter) {
        List<Item> result = new ArrayList<>();
        for (Item a : articles) {
            if (filter.test(a)) result.add(a);
        }
        return result;
    }

    private List<Map<String, Object>> articleItems(List<Item> items, String idKey) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Item a : items) {
            result.add(map(idKey, a.id, "title", a.title, "memo", a.memo, "banner", url(a.image)));
        }
        return result;
    }

    /** kind 2 and 3: banners of typeId; kind 1: recommended articles (typeId 0 = of every type). */
    synchronized List<Map<String, Object>> recommendList(int typeId, int kind, int page, int count) {
        if (!sections.containsKey(typeId)) throw new ApiError(400, "栏目不存在");
        if (kind < 1 || kind > 3) throw new ApiError(400, "参数kind错误");
        return articleItems(page(articles(a -> kind == 1 ? a.flags.contains("r") && (typeId == 0 || a.type == typeId)
                : a.flags.contains("b") && a.type == typeId), page, count), "articleId");
    }

    synchronized List<Map<String, Object>> articleList(int typeId, int page, int count) {
        if (!sections.containsKey(typeId)) throw new ApiError(400, "栏目不存在");
        return articleItems(page(articles(a -> a.type == typeId), page, count), "articleId");
    }

    synchronized Map<String, Object> articleDetail(int id) {
        for (Item a : articles) {
            if (a.id == id) return map("title", a.title, "createTime", a.createTime, "content", a.content);
        }
        throw new ApiError(404, "文章不存在");
    }

    synchronized List<Map<String, Object>> branchContent(int type, int page, int count) {
        if (!branchContent.containsKey(type)) throw new ApiError(400, "类型不存在");
        return articleItems(page(branchContent.get(type), page, count), "id");
    }

    synchronized Map<String, Object> introduction() {
        return map("describe", introduction);
    }

    /** Seed rows with the image file name in imageKey replaced by its URL. */
    private List<Map<String, Object>> withUrl(List<Map<String, String>> rows, String imageKey) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, Object> m = new LinkedHashMap<>(row);
            m.put(imageKey, url(row.get(imageKey)));
            result.add(m);
        }
        return result;
    }

    synchronized List<Map<String, Object>> members(int page, int count) {
        return withUrl(page(members, page, count), "photo");
    }

    synchronized List<Map<String, Object>> questions() {
        List<Map<String, Object>> result = new ArrayList<>();
        for (String q : questions) result.add(map("question", q));
        return result;
    }

    synchronized List<Map<String, Object>> links(int page, int count) {
        return withUrl(page(links, page, count), "publicNumberLogoUrl");
    }

    // ---- organisations and user types

    private static List<Map<String, Object>> idNames(Map<String, String> idToName) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map.Entry<String, String> e : idToName.entrySet()) result.add(map("id", e.getKey(), "name", e.getValue()));
        return result;
    }

    synchronized List<Map<String, Object>> organisations() {
        return idNames(organisations);
    }

    /** "0" = the top level; a top-level id = its children; a child id = none. */
    synchronized List<Map<String, Object>> userTypes(String id) {
        if (userTypes.containsKey(id)) return idNames(userTypes.get(id));
        for (Map<String, String> level : userTypes.values()) {
            if (level.containsKey(id)) return new ArrayList<>();
        }
        throw new ApiError(404, "用户类型不存在");
    }

    // ---- SMS gateway stand-in: codes go to the log and the outbox

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) throw new ApiError(400, "手机号格式不正确");
    }

    synchronized void sendSmsCode(String phone) {
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsOutbox.add(phone + ":" + code);
        System.out.println("[stub-server] SMS to " + phone + ": 验证码 " + code);
    }

    synchronized List<String> smsOutbox() {
        return new ArrayList<>(smsOutbox);
    }

    synchronized String lastSmsCode(String phone) {
        for (int i = smsOutbox.size() - 1; i >= 0; i--) {
            if (smsOutbox.get(i).startsWith(phone + ":")) return smsOutbox.get(i).substring(phone.length() + 1);
        }
        return null;
    }

    /** Checks the code issued for the phone and that no user has the phone yet; the code is then used up. */
    private void takeFreshPhone(String phone, String code) {
        checkPhone(phone);
        if (code == null || !code.equals(smsCodes.get(phone))) throw new ApiError(400, "验证码错误");
        if (userByPhone(phone) != null) throw new ApiError(400, "该手机号已注册");
        smsCodes.remove(phone);
    }

    // ---- users and sessions

    private User userByPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.profile.get("phone"))) return u;
        }
        return null;
    }

    synchronized User sessionUser(String token) {
        User u = token == null ? null : sessions.get(token);
        if (u == null) throw new ApiError(401, "请先注册登录");
        return u;
    }

    /** Registers the user and returns a new session token. */
    synchronized String register(String verifyCode, String orgId, String userType, String phone, String name,
                                 String password) {
        if (empty(verifyCode) || empty(orgId) || empty(userType) || empty(phone) || empty(name) || empty(password)) {
            throw new ApiError(400, "请填写完整的注册信息");
        }
        if (!organisations.containsKey(orgId)) throw new ApiError(400, "组织机构不存在");
        boolean knownType = false;
        for (Map<String, String> level : userTypes.values()) knownType |= level.containsValue(userType);
        if (!knownType) throw new ApiError(400, "用户类型不存在");
        takeFreshPhone(phone, verifyCode);
        User u = new User();
        u.password = password;
        u.profile.put("userName", name);
        u.profile.put("phone", phone);
        u.profile.put("photo", defaultPhoto);
        u.profile.put("organizationName", organisations.get(orgId));
        u.profile.put("userType", userType);
        users.add(u);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        System.out.println("[stub-server] registered " + phone + " (" + name + ")");
        return token;
    }

    synchronized Map<String, Object> profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : PROFILE_REPLY_KEYS) m.put(key, u.profile.get(key));
        m.put("photo", url(u.profile.get("photo")));
        return m;
    }

    /** Applies every updateUserBaseInfo key the body holds (values as text; sex "0"/"1"). */
    synchronized void updateProfile(User u, Map<String, String> body) {
        if (body.containsKey("name") && empty(body.get("name"))) throw new ApiError(400, "姓名不能为空");
        if (body.containsKey("phone")) {
            checkPhone(body.get("phone"));
            User other = userByPhone(body.get("phone"));
            if (other != null && other != u) throw new ApiError(400, "该手机号已注册");
        }
        if (body.containsKey("sex") && !"0".equals(body.get("sex")) && !"1".equals(body.get("sex"))) {
            throw new ApiError(400, "性别参数错误");
        }
        for (String[] k : PROFILE_KEYS) {
            if (body.containsKey(k[0])) u.profile.put(k[1], body.get(k[0]));
        }
    }

    synchronized void updatePassword(User u, String oldPwd, String newPwd) {
        if (empty(newPwd)) throw new ApiError(400, "新密码不能为空");
        if (!u.password.equals(oldPwd)) throw new ApiError(400, "原密码错误");
        u.password = newPwd;
    }

    synchronized void updatePhone(User u, String verifyCode, String phone) {
        if (empty(verifyCode) || empty(phone)) throw new ApiError(400, "请填写手机号和验证码");
        takeFreshPhone(phone, verifyCode);
        u.profile.put("phone", phone);
    }

    // ---- submissions, suggestions and talks

    synchronized void submit(User u, String title, String content, String imgUrl) {
        if (empty(title)) throw new ApiError(400, "请输入标题");
        if (empty(content)) throw new ApiError(400, "请输入内容");
        if (empty(imgUrl)) throw new ApiError(400, "请先上传图片");
        submissions.add(map("phone", u.profile.get("phone"), "title", title, "content", content, "imgUrl", imgUrl,
                "createTime", now()));
        System.out.println("[stub-server] submission " + submissions.size() + ": " + title);
    }

    /** type 1 = suggestion, 2 = talk. */
    synchronized void addMessage(User u, String content, int type) {
        if (empty(content)) throw new ApiError(400, "内容不能为空");
        if (type != 1 && type != 2) throw new ApiError(400, "类型错误");
        (type == 1 ? u.suggestions : u.talks).add(new String[]{content, now()});
    }

    /** The user's talks, oldest first, as ChatRecord (userType 1 = the user). */
    synchronized List<Map<String, Object>> talks(User u) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (String[] t : u.talks) result.add(map("userType", 1, "state", t[0], "createTime", t[1]));
        return result;
    }

    /** The user's suggestions, newest first. */
    synchronized List<Map<String, Object>> suggestions(User u) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (String[] s : u.suggestions) result.add(0, map("state", s[0], "createTime", s[1]));
        return result;
    }
}
