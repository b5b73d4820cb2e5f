// Stands in for the app's backend (the hosts of Api and LPSApi): its state, its rules and its routes.
package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {
    static class User {
        String id, mobile, password, nickname, sex = "", birthday = "", address = "", icon = "", is_merchant = "0";
        Map<String, String> tpos = new HashMap<>();
        Set<String> devices = new LinkedHashSet<>();
    }

    static class Cat {
        String id, name, img_l = "", link = "", keyword = "", is_mall = "0";
        List<Cat> children = new ArrayList<>();
    }

    static class Type {
        String id, type, pid = "", category_id = "";
    }

    static class Article {
        String id, category_id, type, title, type_id = "", body = "", link = "", special_id = "", playurl = "", playtime = "0";
        List<String> thumbs = new ArrayList<>(), tags = new ArrayList<>();
        List<Map<String, String>> images = new ArrayList<>();
        boolean hdp, scroll;
        int views;
        long time;
    }

    static class Special {
        String id, name, thumb_t = "";
        List<String> thumbs = new ArrayList<>(), articles = new ArrayList<>();
    }

    static class Moment {
        String id, category_id, owner, title, content = "";
        List<String> thumbs = new ArrayList<>();
        int views;
        long time;
    }

    /** A comment (pid empty) or a reply (pid = top-level comment) on an article or a moment. */
    static class Comment {
        String id, ttype, tid, owner, content, pid = "", reply_to = "";
        List<String> thumbs = new ArrayList<>();
        long time;
    }

    /** One user's mark on a target: kind 顶, 踩, collect, share or history. */
    static class Mark {
        String user, kind, ttype, tid, extra = "";
        long time;
    }

    static class Notice {
        String id, user, body;
        long time;
    }

    static class Ad {
        String id, type_id, title, image, link = "", time = "3";
    }

    static class Seed {
        List<User> users;
        List<Cat> categories;
        List<Type> types;
        List<Article> articles;
        List<Special> specials;
        List<Moment> moments;
        List<Comment> comments;
        List<Mark> marks;
        List<Ad> ads;
        List<Notice> notices;
        Map<String, String> version;
        Map<String, Integer> hot;
        List<Map<String, Object>> shop;
    }

    /** A refused request: answered as {code, msg, data:null}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A parsed request: params in the order received, files of a multipart body, the caller. */
    static class Req {
        String id = "";
        boolean multipart;
        final List<String> names = new ArrayList<>();
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        User user;

        void put(String k, String v) {
            names.add(k);
            p.put(k, v);
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int num(String k, int def) {
            String v = get(k).trim();
            return v.isEmpty() ? def : Math.max(1, Integer.parseInt(v));
        }

        int page() {
            return num("page", 1);
        }

        int size() {
            return num("page_size", 10);
        }
    }

    interface Handler {
        Object run(Req r);
    }

    /** keys: which sign keys the route takes ("1" Api, "2" LPSApi, "3" publish; "" unsigned). */
    static class Route {
        final String keys, recipe;
        final boolean auth;
        final Handler h;

        Route(String keys, boolean auth, String recipe, Handler h) {
            this.keys = keys;
            this.auth = auth;
            this.recipe = recipe;
            this.h = h;
        }
    }

    final Map<String, Route> routes = new HashMap<>();
    final String base;
    final long start = System.currentTimeMillis() / 1000;
    int seq = 1000;
    List<User> users;
    List<Cat> cats;
    List<Type> types;
    List<Article> articles;
    List<Special> specials;
    List<Moment> moments;
    List<Comment> comments;
    List<Mark> marks;
    List<Ad> ads;
    List<Notice> notices;
    Map<String, String> version;
    Map<String, Integer> hot;
    List<Map<String, Object>> shop;
    final Map<String, String> parents = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Integer> likeCursor = new HashMap<>();
    final Map<String, String> locations = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    byte[] apk;
    /** Sign keys: Api's, LPSApi's and the publish screen's (AppConstant.API_KEY is never used). */
    String k1 = "YOUR_SIGN_KEY", k2 = "YOUR_API_SIGN_KEY", k3 = "SIG_SALT_PLACEHOLDER";

    /** Loads the seed; "@/" in it stands for this server's base url. */
    Store(String seedJson, String base) {
        this.base = base;
        Seed s = new Gson().fromJson(seedJson.replace("\"@/", "\"" + base), Seed.class);
        users = s.users;
        cats = s.categories;
        types = s.types;
        articles = s.articles;
        specials = s.specials;
        moments = s.moments;
        comments = s.comments;
        marks = s.marks;
        ads = s.ads;
        notices = s.notices;
        version = s.version;
        hot = s.hot;
        shop = s.shop;
        for (User u : users) if (u.password != null) u.password = md5(u.password);
        for (Cat c : cats) for (Cat k : c.children) parents.put(k.id, c.id);
        // Seed lists are newest first, half an hour apart.
        for (int i = 0; i < articles.size(); i++) articles.get(i).time = start - 1800L * (i + 1);
        for (int i = 0; i < moments.size(); i++) moments.get(i).time = start - 1800L * (i + 1);
        for (int i = 0; i < comments.size(); i++) comments.get(i).time = start - 600L * (i + 1);
        for (int i = 0; i < marks.size(); i++) marks.get(i).time = start - 600L * (i + 1);
        for (int i = 0; i < notices.size(); i++) notices.get(i).time = start - 3600L * (i + 1);
        apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
        routes();
    }

    void route(String key, String keys, boolean auth, String recipe, Handler h) {
        routes.put(key, new Route(keys, auth, recipe, h));
    }

    void routes() {
        route("POST api/login", "1", false, null, this::login);
        route("POST api/regedit", "1", false, null, this::register);
        route("POST api/login_by_code", "1", false, null, this::codeLogin);
        route("POST api/password", "1", false, null, this::resetPassword);
        route("POST api/tpos_login", "1", false, "type,open_id", this::thirdLogin);
        route("POST api/bind_number", "1", false, "type,open_id,mobile,sign,invite_code", this::bindNumber);
        route("POST api/bind_tpos", "1", true, "type,open_id", r -> bind(r.user, r.get("type"), r.get("open_id")));
        route("POST api/bind_device", "1", true, null, this::bindDevice);
        route("GET api/userinfo", "1", true, null, r -> member(r.user));
        route("POST api/userinfo", "1", true, null, this::editInfo);
        route("POST api/icon", "", true, null, this::icon);
        route("GET api/categorys", "1", false, null, this::categories);
        route("GET api/categorys/types", "1", false, null, r -> typeList("category_id", r.get("category_id")));
        route("GET api/types", "1", false, null, r -> typeList("pid", r.get("pid")));
        route("GET api/articles", "1", false, null, this::articleList);
        route("GET api/article", "1", false, null, this::article);
        route("GET api/article_login", "1", true, null, this::article);
        route("GET api/articles/likes", "1", false, null, this::guessLike);
        route("GET api/special", "1", false, null, this::special);
        route("GET api/ads", "1", false, null, this::ads);
        route("POST api/versions", "1", false, null, r -> m("version", version()));
        route("GET api/notices", "1", true, null, this::notices);
        route("GET api/search/hot", "1", false, null, r -> hotWords());
        route("GET api/search/suggest", "1", false, null, this::suggest);
        route("GET api/search", "1", false, null, this::search);
        route("POST api/like", "1", true, null, this::vote);
        route("GET api/comments", "1", false, null, this::commentList);
        route("GET api/comments_login", "1", true, null, this::commentList);
        route("POST api/comment", "1", true, null, this::comment);
        route("GET api/comment_replys_all", "1", false, null, this::replyList);
        route("GET api/comment_replys_all_login", "1", true, null, this::replyList);
        route("POST api/comment/{id}", "1", true, null, this::deleteComment);
        route("POST api/collect", "1", true, null, this::collect);
        route("GET api/collects", "12", true, null, this::collects);
        route("POST api/share", "1", true, null, this::share);
        route("GET api/shares", "1", true, null,
                r -> m("list", items(page(distinct(r.user, "share", "article"), r.page(), 10))));
        route("GET api/article_history", "1", true, null, r -> m("list", "1".equals(r.get("type"))
                ? items(page(distinct(r.user, "history", "article"), r.page(), 10)) : new ArrayList<>()));
        route("POST api/delhistory", "1", true, null, r -> {
            marks.removeIf(k -> k.user.equals(r.user.id) && k.kind.equals("history"));
            return m();
        });
        route("GET api/comment_posts", "1", true, null, this::myComments);
        route("GET api/community/moments", "2", false, null, this::momentList);
        route("GET api/moments_login", "2", true, null, r -> momentItems(page(moments.stream()
                .filter(mo -> mo.owner.equals(r.user.id) && mo.category_id.equals(r.get("category_id")))
                .collect(Collectors.toList()), r.page(), 10)));
        route("GET api/moment_comment", "2", true, null, this::answered);
        route("GET api/community/moment", "2", false, null, this::moment);
        route("GET api/moment_login", "2", true, null, this::moment);
        route("POST api/moment", "3", true, "category_id,title,content", this::publish);
        route("POST api/moment/{id}", "2", true, null, this::deleteMoment);
        route("GET api/v1/index.php", "", false, null, this::shop);
        route("POST api/v1/index.php", "", false, null, this::shop);
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String next() {
        return String.valueOf(++seq);
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = (page - 1) * size;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static <T> T find(List<T> l, Predicate<T> p) {
        for (T t : l) if (p.test(t)) return t;
        return null;
    }

    User user(String id) {
        return find(users, u -> u.id.equals(id));
    }

    User byMobile(String mobile) {
        return find(users, u -> u.mobile.equals(mobile));
    }

    Article article(String id) {
        return find(articles, a -> a.id.equals(id));
    }

    Moment moment(String id) {
        return find(moments, mo -> mo.id.equals(id));
    }

    Comment comment(String id) {
        return find(comments, c -> c.id.equals(id));
    }

    String nick(String uid) {
        User u = user(uid);
        return u == null ? "已注销用户" : u.nickname;
    }

    String icon(String uid) {
        User u = user(uid);
        return u == null ? "" : u.icon;
    }

    String share(String type, String id) {
        return base + "h5/share/" + type + "/" + id;
    }

    /** The article, moment or comment that a type+id names; 4004 if there is none. */
    Object target(String type, String id) {
        Object t = "article".equals(type) ? article(id) : "moment".equals(type) ? moment(id)
                : "comment".equals(type) || "commentt".equals(type) ? comment(id) : null;
        if (t == null) throw fail(4004, "内容不存在");
        return t;
    }

    Mark mark(User u, String kind, String ttype, String tid) {
        return find(marks, k -> k.user.equals(u.id) && k.kind.equals(kind) && k.ttype.equals(ttype) && k.tid.equals(tid));
    }

    Mark addMark(User u, String kind, String ttype, String tid, String extra) {
        Mark k = new Mark();
        k.user = u.id;
        k.kind = kind;
        k.ttype = ttype;
        k.tid = tid;
        k.extra = extra;
        k.time = now();
        marks.add(0, k);
        return k;
    }

    int flag(User u, String kind, String ttype, String tid) {
        return u != null && mark(u, kind, ttype, tid) != null ? 1 : 0;
    }

    String count(String kind, String ttype, String tid) {
        return String.valueOf(marks.stream().filter(k -> k.kind.equals(kind) && k.ttype.equals(ttype) && k.tid.equals(tid)).count());
    }

    /** The user's marked targets of a kind, latest first, each once. */
    List<String> distinct(User u, String kind, String ttype) {
        return marks.stream().filter(k -> k.user.equals(u.id) && k.kind.equals(kind) && k.ttype.equals(ttype))
                .map(k -> k.tid).distinct().collect(Collectors.toList());
    }

    List<Comment> top(String ttype, String tid) {
        return comments.stream().filter(c -> c.ttype.equals(ttype) && c.tid.equals(tid) && c.pid.isEmpty()).collect(Collectors.toList());
    }

    List<Comment> replies(String cid) {
        return comments.stream().filter(c -> c.pid.equals(cid)).collect(Collectors.toList());
    }

    void notice(String uid, String body) {
        Notice n = new Notice();
        n.id = next();
        n.user = uid;
        n.body = body;
        n.time = now();
        notices.add(0, n);
    }

    /** Removes the comments that match, with the marks on them. */
    void removeComments(Predicate<Comment> p) {
        Set<String> gone = comments.stream().filter(p).map(c -> c.id).collect(Collectors.toSet());
        comments.removeIf(c -> gone.contains(c.id));
        marks.removeIf(k -> k.ttype.equals("comment") && gone.contains(k.tid));
    }

    String store(String fileName, byte[] bytes) {
        int dot = fileName.lastIndexOf('.');
        String name = next() + (dot >= 0 ? fileName.substring(dot).toLowerCase() : ".jpg");
        uploads.put(name, bytes);
        return base + "uploads/" + name;
    }

    String issue(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    // ---- views (the JSON the app reads) ----

    Map<String, Object> item(Article a) {
        return m("id", a.id, "type", a.type, "title", a.title, "thumbs", a.thumbs, "views", "" + a.views, "real_views", "" + a.views,
                "time", "" + a.time, "created_at", "" + a.time, "tags", a.tags.stream().map(t -> m("tag", t)).collect(Collectors.toList()),
                "is_special", a.special_id.isEmpty() ? "否" : "是", "special_id", a.special_id, "link", a.link,
                "shareurl", share("article", a.id), "playurl", a.playurl, "playtime", a.playtime);
    }

    List<Object> items(List<String> ids) {
        return ids.stream().map(this::article).filter(a -> a != null).map(this::item).collect(Collectors.toList());
    }

    Map<String, Object> momentItem(Moment mo) {
        return m("news_id", mo.id, "news_title", mo.title, "thumbs", mo.thumbs, "member_icon", icon(mo.owner),
                "member_nickname", nick(mo.owner), "views", "" + mo.views, "comment_count", "" + top("moment", mo.id).size(),
                "like_count", count("顶", "moment", mo.id), "time", "" + mo.time, "category_id", mo.category_id);
    }

    List<Object> momentItems(List<Moment> l) {
        return l.stream().map(this::momentItem).collect(Collectors.toList());
    }

    Map<String, Object> replyView(Comment c, User me) {
        return m("nc_id", c.id, "nc_memberId", c.owner, "nc_memberName", nick(c.owner), "member_icon", icon(c.owner),
                "nc_content", c.content, "time", "" + c.time, "nc_dings", count("顶", "comment", c.id),
                "if_like", flag(me, "顶", "comment", c.id), "reply_name", nick(c.reply_to));
    }

    Map<String, Object> commentView(Comment c, User me) {
        List<Comment> rs = replies(c.id);
        return m("nc_id", c.id, "nc_newsId", c.tid, "nc_memberId", c.owner, "nc_memberName", nick(c.owner),
                "member_icon", icon(c.owner), "nc_content", c.content, "time", "" + c.time,
                "nc_dings", count("顶", "comment", c.id), "down", count("踩", "comment", c.id),
                "if_like", flag(me, "顶", "comment", c.id), "if_down", flag(me, "踩", "comment", c.id),
                "reply_count", "" + rs.size(), "reply_info", page(rs, 1, 3).stream().map(x -> replyView(x, me)).collect(Collectors.toList()),
                "thumbs", c.thumbs);
    }

    Map<String, Object> member(User u) {
        return m("nickname", u.nickname, "sex", u.sex, "birthday", u.birthday, "address", u.address, "icon", u.icon,
                "is_merchant", u.is_merchant, "comment_count", "" + ownComments(u, "article", false).size(),
                "collect_count", "" + distinct(u, "collect", "article").size(),
                "comment_like", "" + ownComments(u, "article", true).size(),
                "share_count", "" + distinct(u, "share", "article").size(),
                "if_weixin", u.tpos.containsKey("1") ? 1 : 0, "if_sina", u.tpos.containsKey("2") ? 1 : 0, "if_qq", u.tpos.containsKey("3") ? 1 : 0);
    }

    Map<String, Object> version() {
        return m("version", version.get("version"), "version_name", version.get("version_name"),
                "file_size", String.format("%.2fM", apk.length / 1048576.0), "info", version.get("info"), "downurl", version.get("downurl"));
    }

    // ---- accounts ----

    /** The mobile of a code-checked request: the phone rule and sign = md5(mobile + key). */
    String signedMobile(Req r, String key) {
        String mobile = r.get("mobile");
        if (!mobile.matches("^1[0-9]{10}$")) throw fail(4000, "请输入正确的手机号");
        if (!md5(mobile + key).equals(r.get("sign"))) throw fail(4000, "验证码校验失败");
        return mobile;
    }

    String newPassword(Req r) {
        String pw = r.get("password");
        if (pw.trim().length() < 6) throw fail(4000, "密码不能少于6位");
        if (!pw.equals(r.get("passwd_two"))) throw fail(4000, "两次输入的密码不一致");
        return md5(pw);
    }

    User newUser(String mobile) {
        User u = new User();
        u.id = next();
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        users.add(u);
        notice(u.id, "欢迎加入澳门游，祝您旅途愉快！");
        return u;
    }

    Object login(Req r) {
        User u = byMobile(r.get("name"));
        if (u == null || u.password == null || !u.password.equals(md5(r.get("password")))) throw fail(4010, "手机号或密码错误");
        return m("token", issue(u));
    }

    Object register(Req r) {
        String mobile = signedMobile(r, k1);
        String pw = newPassword(r);
        if (byMobile(mobile) != null) throw fail(4009, "该手机号已注册");
        User u = newUser(mobile);
        u.password = pw;
        return m("token", issue(u));
    }

    Object codeLogin(Req r) {
        String mobile = signedMobile(r, k1);
        User u = byMobile(mobile);
        return m("token", issue(u != null ? u : newUser(mobile)));
    }

    Object resetPassword(Req r) {
        User u = byMobile(signedMobile(r, k1));
        if (u == null) throw fail(4004, "该手机号尚未注册");
        u.password = newPassword(r);
        tokens.values().removeIf(id -> id.equals(u.id));
        return m("token", issue(u));
    }

    User byOpenId(String type, String openId) {
        return find(users, u -> openId.equals(u.tpos.get(type)));
    }

    Object thirdLogin(Req r) {
        String type = r.get("type"), openId = r.get("open_id");
        if (!type.matches("[123]")) throw fail(4000, "不支持的登录方式");
        User u = openId.isEmpty() ? null : byOpenId(type, openId);
        return u == null ? m("token", "", "mobile", "") : m("token", issue(u), "mobile", u.mobile);
    }

    /** Binds a third-party id to the user: one id per type, one user per id. */
    Object bind(User u, String type, String openId) {
        if (!type.matches("[123]") || openId.isEmpty()) throw fail(4000, "第三方账号信息有误");
        User owner = byOpenId(type, openId);
        if (owner != null && owner != u) throw fail(4009, "该第三方账号已绑定其他手机号");
        String had = u.tpos.get(type);
        if (had != null && !had.equals(openId)) throw fail(4009, "已绑定其他第三方账号");
        u.tpos.put(type, openId);
        return m();
    }

    Object bindNumber(Req r) {
        String mobile = signedMobile(r, k1);
        User u = byMobile(mobile);
        User target = u != null ? u : newUser(mobile);
        bind(target, r.get("type"), r.get("open_id"));
        return m("token", issue(target));
    }

    Object bindDevice(Req r) {
        if (r.get("device_id").isEmpty()) throw fail(4000, "设备号不能为空");
        r.user.devices.add(r.get("device_id"));
        return m();
    }

    Object editInfo(Req r) {
        User u = r.user;
        if (r.p.containsKey("nickname") && r.get("nickname").trim().isEmpty()) throw fail(4000, "昵称不能为空");
        if (r.p.containsKey("nickname")) u.nickname = r.get("nickname").trim();
        if (r.p.containsKey("sex")) u.sex = r.get("sex");
        if (r.p.containsKey("birthday")) u.birthday = r.get("birthday");
        if (r.p.containsKey("address")) u.address = r.get("address");
        return m();
    }

    Object icon(Req r) {
        if (r.files.isEmpty()) throw fail(4000, "请选择头像图片");
        String name = r.files.keySet().iterator().next();
        r.user.icon = store(r.fileNames.get(name), r.files.get(name));
        return m("icon", r.user.icon);
    }

    // ---- catalogue ----

    Object categories(Req r) {
        boolean mall = "1".equals(r.get("is_mall"));
        return m("category_list", cats.stream().filter(c -> !mall || "1".equals(c.is_mall)).map(c -> m("id", c.id, "name", c.name,
                "is_mall", c.is_mall, "children", c.children.stream().map(k -> m("id", k.id, "name", k.name, "img_l", k.img_l,
                        "link", k.link, "keyword", k.keyword)).collect(Collectors.toList()))).collect(Collectors.toList()));
    }

    Object typeList(String field, String value) {
        return m("type_list", types.stream().filter(t -> value.equals("pid".equals(field) ? t.pid : t.category_id))
                .map(t -> m("id", t.id, "type", t.type)).collect(Collectors.toList()));
    }

    boolean inTree(String cat, String root) {
        for (String c = cat; c != null; c = parents.get(c)) if (c.equals(root)) return true;
        return false;
    }

    Object articleList(Req r) {
        String cat = r.get("category_id"), tag = r.get("type_id");
        List<Article> sub = articles.stream().filter(a -> inTree(a.category_id, cat)).collect(Collectors.toList());
        List<Article> list = sub.stream().filter(a -> tag.isEmpty() || tag.equals(a.type_id)).collect(Collectors.toList());
        return m("list", page(list, r.page(), r.size()).stream().map(this::item).collect(Collectors.toList()),
                "hdp", sub.stream().filter(a -> a.hdp).limit(5).map(this::item).collect(Collectors.toList()),
                "scroll", sub.stream().filter(a -> a.scroll).limit(5).map(this::item).collect(Collectors.toList()));
    }

    Object article(Req r) {
        Article a = article(r.get("id"));
        if (a == null) throw fail(4004, "文章不存在");
        a.views++;
        User u = r.user;
        if (u != null) {
            marks.remove(mark(u, "history", "article", a.id));
            addMark(u, "history", "article", a.id, "");
        }
        return m("news_url", base + "h5/article/" + a.id,
                "news_info", m("id", a.id, "title", a.title, "type", a.type, "thumbs", a.thumbs, "shareurl", share("article", a.id),
                        "playurl", a.playurl, "playtime", a.playtime, "images", a.images),
                "if_like", flag(u, "顶", "article", a.id), "if_collect", flag(u, "collect", "article", a.id),
                "comm_count", "" + top("article", a.id).size(), "like_count", count("顶", "article", a.id));
    }

    /** Up to 4 other articles, same channel first; each call moves on to the next batch. */
    Object guessLike(Req r) {
        Article a = article(r.get("id"));
        if (a == null) throw fail(4004, "文章不存在");
        List<Article> l = articles.stream().filter(x -> x != a && x.category_id.equals(a.category_id)).collect(Collectors.toList());
        articles.stream().filter(x -> x != a && !x.category_id.equals(a.category_id)).forEach(l::add);
        int at = likeCursor.getOrDefault(a.id, 0), n = Math.min(4, l.size());
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(item(l.get((at + i) % l.size())));
        likeCursor.put(a.id, l.isEmpty() ? 0 : (at + n) % l.size());
        return m("comment_list", out);
    }

    Object special(Req r) {
        Special s = find(specials, x -> x.id.equals(r.get("id")));
        if (s == null) throw fail(4004, "专题不存在");
        return m("info", m("id", s.id, "name", s.name, "thumbs", s.thumbs, "thumb_t", s.thumb_t),
                "news_list", m("list", items(page(s.articles, r.page(), 10))));
    }

    Object ads(Req r) {
        return m("ads_list", ads.stream().filter(a -> a.type_id.equals(r.get("type_id")))
                .map(a -> m("id", a.id, "title", a.title, "image", a.image, "link", a.link, "time", a.time)).collect(Collectors.toList()));
    }

    Object notices(Req r) {
        return m("list", page(notices.stream().filter(n -> n.user == null || n.user.equals(r.user.id))
                .map(n -> m("id", n.id, "time", "" + n.time, "body", n.body)).collect(Collectors.toList()), r.page(), 10));
    }

    List<String> hotWords() {
        return hot.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(10).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    boolean matches(Article a, String kw) {
        String k = kw.toLowerCase();
        return a.title.toLowerCase().contains(k) || a.tags.stream().anyMatch(t -> t.toLowerCase().contains(k));
    }

    Object suggest(Req r) {
        String kw = r.get("kw").trim();
        Set<String> out = new LinkedHashSet<>();
        if (!kw.isEmpty()) {
            hotWords().stream().filter(w -> w.toLowerCase().contains(kw.toLowerCase())).forEach(out::add);
            articles.stream().filter(a -> matches(a, kw)).forEach(a -> out.add(a.title));
        }
        return out.stream().limit(10).collect(Collectors.toList());
    }

    Object search(Req r) {
        String kw = r.get("kw").trim();
        if (kw.isEmpty()) throw fail(4000, "请输入搜索内容");
        if (r.page() == 1) hot.merge(kw, 1, Integer::sum);
        return m("list", page(articles.stream().filter(a -> matches(a, kw)).map(this::item).collect(Collectors.toList()), r.page(), 10));
    }

    // ---- interactions: one rule each for articles, moments and comments ----

    /** 顶/踩 once per user and target (either one), or cancel it with _method=delete. */
    Object vote(Req r) {
        String type = "commentt".equals(r.get("type")) ? "comment" : r.get("type"), id = r.get("id"), kind = r.get("like_type");
        if (!kind.equals("顶") && !kind.equals("踩")) throw fail(4000, "参数错误");
        target(type, id);
        if ("delete".equals(r.get("_method"))) {
            if (!marks.remove(mark(r.user, kind, type, id))) throw fail(4004, "您还没有点赞");
            return m();
        }
        if (mark(r.user, "顶", type, id) != null || mark(r.user, "踩", type, id) != null) throw fail(4009, "您已经表过态了");
        addMark(r.user, kind, type, id, "");
        return m();
    }

    Object commentList(Req r) {
        target(r.get("type"), r.get("id"));
        return m("comment_list", page(top(r.get("type"), r.get("id")), r.page(), 10).stream()
                .map(c -> commentView(c, r.user)).collect(Collectors.toList()));
    }

    /** A comment on an article or a moment, or (with pid) a reply to one of its top-level comments. */
    Object comment(Req r) {
        String type = r.multipart && r.get("type").isEmpty() ? "moment" : r.get("type"), id = r.get("id"), pid = r.get("pid");
        String content = r.get("content").trim();
        Object t = target(type.startsWith("comment") ? "" : type, id);
        if (content.isEmpty()) throw fail(4000, "评论内容不能为空");
        Comment c = new Comment();
        c.id = next();
        c.ttype = type;
        c.tid = id;
        c.owner = r.user.id;
        c.content = content;
        c.time = now();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) c.thumbs.add(store(r.fileNames.get(f.getKey()), f.getValue()));
        if (!pid.isEmpty()) {
            Comment p = comment(pid);
            if (p == null || !p.pid.isEmpty() || !p.tid.equals(id)) throw fail(4004, "评论不存在");
            c.pid = pid;
            c.reply_to = r.get("reply_user_id").isEmpty() ? p.owner : r.get("reply_user_id");
            comments.add(0, c);
            if (!c.reply_to.equals(c.owner)) notice(c.reply_to, r.user.nickname + "回复了你：" + content);
            return m("comment_info", replyView(c, r.user));
        }
        comments.add(0, c);
        if (t instanceof Moment && !((Moment) t).owner.equals(c.owner)) notice(((Moment) t).owner, r.user.nickname + "评论了你的帖子：" + content);
        return m("comment_info", commentView(c, r.user));
    }

    Object replyList(Req r) {
        Comment c = comment(r.get("id"));
        if (c == null || !c.pid.isEmpty()) throw fail(4004, "评论不存在");
        return m("comment_info", commentView(c, r.user), "reply_list",
                page(replies(c.id), r.page(), 10).stream().map(x -> replyView(x, r.user)).collect(Collectors.toList()));
    }

    Object deleteComment(Req r) {
        Comment c = comment(r.id);
        if (!"delete".equals(r.get("_method"))) throw fail(4000, "参数错误");
        if (c == null || !c.owner.equals(r.user.id)) throw fail(4004, "评论不存在或无权删除");
        removeComments(x -> x == c || x.pid.equals(c.id));
        return m();
    }

    /** Collect once per user and target; cancel one, or a comma list of article ids (ids). */
    Object collect(Req r) {
        String type = r.get("type"), id = r.get("id");
        if ("delete".equals(r.get("_method"))) {
            if (r.p.containsKey("ids")) {
                for (String x : r.get("ids").split(",")) marks.remove(mark(r.user, "collect", "article", x.trim()));
            } else if (!marks.remove(mark(r.user, "collect", type, id))) {
                throw fail(4004, "您还没有收藏");
            }
            return m();
        }
        target(type.startsWith("comment") ? "" : type, id);
        if (mark(r.user, "collect", type, id) != null) throw fail(4009, "已经收藏过了");
        addMark(r.user, "collect", type, id, r.get("category_id"));
        return m();
    }

    Object collects(Req r) {
        String type = r.get("type"), cat = r.get("category_id");
        List<Object> out = new ArrayList<>();
        for (Mark k : marks) {
            if (!k.user.equals(r.user.id) || !k.kind.equals("collect") || !k.ttype.equals(type)) continue;
            Map<String, Object> x;
            if (type.equals("moment")) {
                Moment mo = moment(k.tid);
                if (!cat.isEmpty() && !mo.category_id.equals(cat)) continue;
                x = momentItem(mo);
            } else {
                x = item(article(k.tid));
            }
            x.put("xid", k.tid);
            x.put("collect_time", "" + k.time);
            out.add(x);
        }
        return m("list", page(out, r.page(), r.size()));
    }

    Object share(Req r) {
        String type = r.get("type");
        target(type.startsWith("comment") ? "" : type, r.get("id"));
        addMark(r.user, "share", type, r.get("id"), "");
        return m();
    }

    /** The user's own comments and replies on targets of a type, or (liked) those the user gave a 顶. */
    List<Comment> ownComments(User u, String type, boolean liked) {
        if (!liked) return comments.stream().filter(c -> c.owner.equals(u.id) && c.ttype.equals(type)).collect(Collectors.toList());
        return distinct(u, "顶", "comment").stream().map(this::comment).filter(c -> c != null && c.ttype.equals(type)).collect(Collectors.toList());
    }

    Object myComments(Req r) {
        return m("comment_list", page(ownComments(r.user, r.get("type"), "1".equals(r.get("up"))), r.page(), 10).stream()
                .map(c -> m("id", c.id, "user_icon", icon(c.owner), "user_name", nick(c.owner), "time", "" + c.time,
                        "up", count("顶", "comment", c.id), "content", c.content,
                        "type", c.ttype.equals("article") ? article(c.tid).type : c.ttype, "commentable_id", c.tid))
                .collect(Collectors.toList()));
    }

    // ---- community ----

    /** view=1 (community home): most viewed and liked first; otherwise newest first. */
    Object momentList(Req r) {
        List<Moment> l = moments.stream().filter(mo -> mo.category_id.equals(r.get("category_id"))).collect(Collectors.toList());
        if ("1".equals(r.get("view"))) {
            l.sort(Comparator.comparingInt((Moment mo) -> mo.views + Integer.parseInt(count("顶", "moment", mo.id))).reversed());
        }
        return momentItems(page(l, r.page(), 10));
    }

    /** Moments of a category that the user commented on, by the user's latest comment. */
    Object answered(Req r) {
        return momentItems(page(comments.stream().filter(c -> c.owner.equals(r.user.id) && c.ttype.equals("moment"))
                .map(c -> c.tid).distinct().map(this::moment)
                .filter(mo -> mo.category_id.equals(r.get("category_id"))).collect(Collectors.toList()), r.page(), 10));
    }

    Object moment(Req r) {
        Moment mo = moment(r.get("id"));
        if (mo == null) throw fail(4004, "帖子不存在");
        mo.views++;
        return m("news_info", m("news_id", mo.id, "news_title", mo.title, "content", mo.content, "news_thumb2", mo.thumbs,
                        "member_icon", icon(mo.owner), "member_nickname", nick(mo.owner),
                        "news_addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mo.time * 1000)),
                        "shareurl", share("moment", mo.id)),
                "if_like", flag(r.user, "顶", "moment", mo.id), "if_collect", flag(r.user, "collect", "moment", mo.id),
                "comment_count", "" + top("moment", mo.id).size(), "like_count", count("顶", "moment", mo.id));
    }

    Object publish(Req r) {
        String title = r.get("title").trim(), content = r.get("content").trim(), cat = r.get("category_id");
        int n = r.files.size();
        if (title.isEmpty() || title.length() > 20) throw fail(4000, "标题不能为空且不超过20字");
        if (content.isEmpty()) throw fail(4000, "内容不能为空");
        if (!Arrays.asList("8", "9", "10").contains(cat)) throw fail(4000, "栏目不存在");
        if (cat.equals("10") ? n > 3 : n < 1 || n > 9) throw fail(4000, cat.equals("10") ? "最多上传3张图片" : "请上传1到9张图片");
        Moment mo = new Moment();
        mo.id = next();
        mo.category_id = cat;
        mo.owner = r.user.id;
        mo.title = title;
        mo.content = content;
        mo.time = now();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) mo.thumbs.add(store(r.fileNames.get(f.getKey()), f.getValue()));
        moments.add(0, mo);
        return m("news_id", mo.id);
    }

    Object deleteMoment(Req r) {
        Moment mo = moment(r.id);
        if (!"delete".equals(r.get("_method"))) throw fail(4000, "参数错误");
        if (mo == null || !mo.owner.equals(r.user.id)) throw fail(4004, "帖子不存在或无权删除");
        moments.remove(mo);
        removeComments(c -> c.ttype.equals("moment") && c.tid.equals(mo.id));
        marks.removeIf(k -> k.ttype.equals("moment") && k.tid.equals(mo.id));
        return m();
    }

    /** ShopApiService: op=categorys (the mall's groups) and op=get_shop_info (the device's location). */
    Object shop(Req r) {
        if ("categorys".equals(r.get("op"))) return m("list", shop);
        if (!"get_shop_info".equals(r.get("op")) || r.get("device_id").isEmpty()) throw fail(4000, "参数错误");
        locations.put(r.get("device_id"), r.get("lng") + "," + r.get("lat"));
        return m();
    }
}
