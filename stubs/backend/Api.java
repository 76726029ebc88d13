// Stands in for the app's own backend logic (see BackendServer): users, tokens, profiles, friends, follows,
// blocks, feelings, topics, comments, groups, reports, uploads, kept in memory. One method per endpoint,
// named as the last path segment of the URL the app calls; each answers {"ack":"200",...} or {"ack":code}.
// Registering a user also writes that user's XMPP account (user id -> MD5 of the password) into the
// accounts folder that prosody's auth module (stubs/prosody/mod_auth_chat_md5.lua) reads; what concerns a
// user (comments, replies, praise, @-mentions, friend requests) is announced to the user's XMPP clients
// through stubs/prosody/mod_chat_notify.lua. What no endpoint writes comes from plain data files in stubs/backend
// (-Dbackend.data), read at each request: the ads (ads.txt), the newest release (release.properties), and the
// pages and files served at /www/ (www/).
package backend;

import backend.BackendServer.Req;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;

import javax.imageio.ImageIO;

public final class Api {
    public static final String HOST = "http://www.chatserver.example:8088";
    /** The default head images as the app's code names them (double slash included). */
    public static final String DEFAULT_HEAD = HOST + "/images//defaultThumbUserIcon.png";
    static final String HEAD_F = HOST + "/images//default_headimg_f.png";
    static final String HEAD_M = HOST + "/images//default_headimg_m.png";
    static final long DAY = 24 * 3600;
    static final long LIFETIME = 72 * 3600;       // feelings, topics and topic conversations run 72 h
    static final int ALBUM_MAX = 8;                // album pictures per user
    static final int FILE_MAX = 5 * 1024 * 1024;   // larger uploads: ack 838

    /** A failure answered as {"ack":code}. */
    static final class Ack extends RuntimeException {
        final String code;

        Ack(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    static final class User {
        long id;
        String md5, nickName, sex = "0", token, headImg = DEFAULT_HEAD, orientHeadImg, city = "", career = "",
                realName = "", feelings = "", phoneNum = "", allowAddFriend = "1", inviteCode, passwd = "";
        long tokenExpires, birthday, createTime;
        final Set<Long> friends = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        final List<Img> album = new ArrayList<>();
    }

    static final class Img {
        int id;
        String thumbUrl, imageUrl;
    }

    static final class Rel { // follow, friend request / say-hello, report, topic conversation, @-mention, praise
        long id, from, to, time, finish, topicId;
        String content = "", kind = "", deal = "";
        int status;
    }

    static final class Comment {
        long id, topicId, userId, parentId, time;
        String comment;
    }

    static final class Post { // a feeling (anonymous, feeling=true) or a topic
        long id, userId, startTime, finishTime, modifyTime;
        boolean feeling;
        String content, backImg = "", authType = "0", anonymousHeadImg = "", anonymousUserId = "";
        int visits;
        final List<Comment> comments = new ArrayList<>();
        final List<Rel> praises = new ArrayList<>(), ats = new ArrayList<>();
    }

    static final class Group {
        int id, typeId, maxCount = 200, isLocked, needVerify;
        String node, title = "", des = "", notice = "", headImg = DEFAULT_HEAD;
        long createUserId, createTime;
        final Map<Long, Integer> members = new LinkedHashMap<>(); // user id -> 1 member, 2 admin, 3 owner
        final List<Img> imgs = new ArrayList<>();
    }

    static final class GroupType {
        int id, parent;
        String title, color, logoUrl;
    }

    private final File accounts;
    private final URI notifyUrl = URI.create(System.getProperty("chat.notify", "http://127.0.0.1:5280/chat_notify/"));
    private final HttpClient notifier = HttpClient.newHttpClient();
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> thirdParty = new HashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final List<GroupType> groupTypes = new ArrayList<>();
    private final List<Rel> follows = new ArrayList<>(), requests = new ArrayList<>(), reports = new ArrayList<>(),
            conversations = new ArrayList<>(), errors = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> speech = new HashMap<>();
    private long nextUserId = 100001, nextId = 1;
    /** The data files (ads.txt, release.properties) and the served pages and files (www/): stubs/backend. */
    private final File data = new File(System.getProperty("backend.data", "stubs/backend"));

    public Api(String accountsDir) {
        accounts = new File(accountsDir);
        accounts.mkdirs();
        String[][] types = {{"校园", "ff7f9f"}, {"同城", "7fbfff"}, {"兴趣", "9fdf7f"}}; // the app prepends "#"
        String[][] subs = {{"同校", "同级"}, {"同区", "周边"}, {"音乐", "电影", "旅行"}};
        for (int t = 0; t < types.length; t++) {
            GroupType top = groupType(0, types[t][0]);
            top.color = types[t][1];
            top.logoUrl = HOST + "/images/grouptype/" + top.id + ".png";
            for (String s : subs[t]) groupType(top.id, s);
        }
    }

    private GroupType groupType(int parent, String title) {
        GroupType g = new GroupType();
        g.id = groupTypes.size() + 1;
        g.parent = parent;
        g.title = title;
        groupTypes.add(g);
        return g;
    }

    // ---- dispatch -------------------------------------------------------------------------------------------

    /** The answer of endpoint `name`, or null when there is none. */
    public synchronized Map<String, Object> call(String name, Req r) {
        Method m;
        try {
            m = Api.class.getDeclaredMethod(name, Req.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        if (java.lang.reflect.Modifier.isPrivate(m.getModifiers())) return null;
        try {
            Object extra = m.invoke(this, r);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ack", "200");
            if (extra != null) answer.putAll(map(extra));
            return answer;
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Ack) return o("ack", ((Ack) e.getCause()).code);
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stored upload or built-in image at this path (port 8088), or null. */
    public synchronized byte[] file(String path) {
        if (path.matches("/www/[\\w.-]+")) { // a page or file of stubs/backend/www, read at each request
            try {
                return Files.readAllBytes(new File(data, path.substring(1)).toPath());
            } catch (IOException e) {
                return null;
            }
        }
        byte[] f = files.get(path);
        if (f == null && path.startsWith("/images/") && path.endsWith(".png")) {
            f = builtInImage(path);
            if (f != null) files.put(path, f);
        }
        return f;
    }

    public synchronized byte[] speech(String fileId) {
        String path = fileId == null ? null : speech.get(fileId);
        return path == null ? null : files.get(path);
    }

    // ---- helpers --------------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String need(Req r, String k) {
        String v = r.get(k);
        if (v == null || v.isEmpty()) throw new Ack("500");
        return v;
    }

    /** The caller, checked by userId and token: an unknown user or a wrong or expired token is ack 402. */
    private User me(Req r) {
        User u = users.get(num(r.get("userId")));
        if (u == null || !u.token.equals(r.get("token")) || u.tokenExpires < now()) throw new Ack("402");
        return u;
    }

    private User user(String id) {
        User u = users.get(num(id));
        if (u == null) throw new Ack("610");
        return u;
    }

    private Post post(String id, boolean feeling) {
        Post p = posts.get(num(id));
        if (p == null || p.feeling != feeling || p.finishTime < now()) throw new Ack("824");
        return p;
    }

    private Group group(String id) {
        Group g = groups.get((int) num(id));
        if (g == null) throw new Ack("500");
        return g;
    }

    /** One page: items newest first (by key), those older than the cursor when pageIndex > 1, pageSize of them. */
    private static <T> List<T> page(Collection<T> all, Req r, String cursor, ToLongFunction<T> key) {
        List<T> l = new ArrayList<>(all);
        l.sort(Comparator.comparingLong(key).reversed());
        int size = (int) num(r.get("pageSize"));
        if (size <= 0) size = 20;
        long index = num(r.get("pageIndex"));
        String c = r.get(cursor);
        boolean byCursor = index > 1 && c != null && !c.isEmpty();
        List<T> out = new ArrayList<>();
        long skip = byCursor || index <= 1 ? 0 : (index - 1) * size;
        for (T t : l) {
            if (byCursor && key.applyAsLong(t) >= num(c)) continue;
            if (skip > 0) { skip--; continue; }
            if (out.size() < size) out.add(t);
        }
        return out;
    }

    private void saveAccount(User u) {
        try {
            File tmp = new File(accounts, u.id + ".tmp");
            Files.write(tmp.toPath(), u.md5.toLowerCase().getBytes(StandardCharsets.US_ASCII));
            Files.move(tmp.toPath(), new File(accounts, String.valueOf(u.id)).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the XMPP account of " + u.id, e);
        }
    }

    /** Tells the XMPP server that something new concerns these users, so their clients refresh (mod_chat_notify). */
    private void notify(long me, long... ids) {
        StringBuilder b = new StringBuilder();
        for (long id : ids) if (id != me && id != 0) b.append(id).append('\n');
        if (b.length() == 0) return;
        notifier.sendAsync(HttpRequest.newBuilder(notifyUrl).POST(HttpRequest.BodyPublishers.ofString(b.toString())).build(),
                HttpResponse.BodyHandlers.discarding()).exceptionally(e -> null);
    }

    private User newUser(String md5, String nickName, String sex) {
        User u = new User();
        u.id = nextUserId++;
        u.md5 = md5;
        u.nickName = nickName == null ? "" : nickName;
        u.sex = "1".equals(sex) ? "1" : "0";
        u.orientHeadImg = "1".equals(u.sex) ? HEAD_M : HEAD_F;
        u.createTime = now();
        u.inviteCode = Long.toString(u.id * 7919 % 1000003, 36).toUpperCase();
        u.token = hex(16);
        u.tokenExpires = now() + 30 * DAY;
        users.put(u.id, u);
        saveAccount(u);
        return u;
    }

    private Map<String, Object> session(User u) {
        if (u.tokenExpires < now()) {
            u.token = hex(16);
            u.tokenExpires = now() + 30 * DAY;
        }
        return o("userId", String.valueOf(u.id), "nickName", u.nickName, "token", u.token,
                "tokenExpires", String.valueOf(u.tokenExpires), "headImg", u.headImg, "sex", u.sex,
                "passwd", u.passwd.isEmpty() ? u.md5 : u.passwd);
    }

    private static int age(User u) {
        if (u.birthday <= 0) return 0;
        return (int) ((now() - u.birthday) / (365.25 * DAY));
    }

    private int followersCount(long id) {
        int n = 0;
        for (Rel f : follows) if (f.to == id) n++;
        return n;
    }

    private int followeesCount(long id) {
        int n = 0;
        for (Rel f : follows) if (f.from == id) n++;
        return n;
    }

    private boolean follows(long from, long to) {
        for (Rel f : follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private Map<String, Object> brief(User u) {
        return o("userId", String.valueOf(u.id), "nickName", u.nickName, "sex", u.sex, "age", age(u), "city", u.city,
                "headImg", u.headImg, "orientHeadImg", u.orientHeadImg, "followersCount", followersCount(u.id));
    }

    private static List<Object> imgs(List<Img> l) {
        List<Object> out = new ArrayList<>();
        for (Img i : l) out.add(o("id", i.id, "thumbUrl", i.thumbUrl, "imageUrl", i.imageUrl));
        return out;
    }

    private Map<String, Object> userInfo(User u, User viewer) {
        Map<String, Object> m = brief(u);
        m.putAll(o("allowAddFriend", u.allowAddFriend, "feelings", u.feelings, "birthday", String.valueOf(u.birthday),
                "career", u.career, "realName", u.realName, "phoneNum", u.phoneNum,
                "followeesCount", followeesCount(u.id), "homeImgs", imgs(u.album)));
        if (viewer != null) m.put("isFollowed", flag(follows(viewer.id, u.id)));
        return m;
    }

    private String msgText(String msg) {
        Map<String, Object> m = Json.object(msg);
        return m.isEmpty() ? msg : String.valueOf(m.get("msg"));
    }

    // ---- files ----------------------------------------------------------------------------------------------

    /** Stores an upload and answers its path; images also get a thumbnail at thumb[0]. */
    private String store(Req r, String[] thumb) {
        if (r.file == null) throw new Ack("607");
        if (r.file.length > FILE_MAX) throw new Ack("838");
        String name = r.fileName == null ? "" : r.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        long id = nextId++;
        String path = "/images/upload/" + id + ext;
        files.put(path, r.file);
        if (thumb != null) {
            String tpath = "/images/upload/" + id + "_thumb" + (ext.isEmpty() ? ".jpg" : ext);
            files.put(tpath, thumbnail(r.file));
            thumb[0] = HOST + tpath;
        }
        return path;
    }

    private static byte[] thumbnail(byte[] image) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
            if (src == null) return image;
            double scale = Math.min(1.0, 200.0 / Math.max(src.getWidth(), src.getHeight()));
            int w = Math.max(1, (int) (src.getWidth() * scale)), h = Math.max(1, (int) (src.getHeight() * scale));
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            return image;
        }
    }

    /** The default head images and the anonymous portraits 1001..1036 the code names, drawn here. */
    private static byte[] builtInImage(String path) {
        Color c;
        if (path.equals("/images/defaultThumbUserIcon.png")) c = Color.LIGHT_GRAY;
        else if (path.equals("/images/default_headimg_f.png")) c = Color.PINK;
        else if (path.equals("/images/default_headimg_m.png")) c = new Color(0x7fafdf);
        else if (path.equals("/images/start.png")) c = Color.WHITE;
        else if (path.matches("/images/anouymous/portraitgirl/10(0[1-9]|[12][0-9]|3[0-6])\\.png")
                || path.matches("/images/(grouptype|ad)/[0-9]+\\.png"))
            c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        else return null;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 14, 40, 40);
        g.fillOval(14, 58, 68, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    Object uploadSpeechFile(Req r) {
        me(r);
        String path = store(r, null);
        String id = String.valueOf(nextId++);
        speech.put(id, path);
        return o("fileUploadId", id);
    }

    Object uploadImgSpeechFile(Req r) {
        me(r);
        String[] thumb = new String[1];
        String path = store(r, thumb);
        String id = String.valueOf(nextId++);
        speech.put(id, path);
        return o("fileUploadId", id, "orientUrl", HOST + path, "thumbUrl", thumb[0]);
    }

    // ---- account --------------------------------------------------------------------------------------------

    Object userReg(Req r) {
        User u = newUser(need(r, "password"), need(r, "nickName"), r.get("sex"));
        String invite = r.get("inviteCode");
        for (User inviter : users.values()) {
            if (inviter != u && invite != null && invite.equalsIgnoreCase(inviter.inviteCode)) {
                inviter.friends.add(u.id);
                u.friends.add(inviter.id);
            }
        }
        return session(u);
    }

    /** ChatActivity's delivery report of a text it sent over XMPP: sent 1 when the target is a user here. */
    Object sendChatMessage(Req r) {
        me(r);
        return o("sent", users.containsKey(num(r.get("targetUserId"))) ? 1 : 0);
    }

    Object userLogin(Req r) {
        User u = user(r.get("userId"));
        if (!u.md5.equalsIgnoreCase(String.valueOf(r.get("password")))) throw new Ack("401");
        return session(u);
    }

    Object isNickNameExist(Req r) {
        int n = 0;
        for (User u : users.values()) if (u.nickName.equals(r.get("nickName"))) n++;
        return o("exist", n);
    }

    private Object thirdPartyLogin(String key, Req r) {
        Long id = thirdParty.get(key);
        boolean created = id == null;
        User u;
        if (created) {
            String passwd = hex(8);
            u = newUser(md5(passwd), r.get("nickName"), r.get("sex"));
            u.passwd = passwd;
            if (r.get("imgUrl") != null && !r.get("imgUrl").isEmpty()) u.headImg = u.orientHeadImg = r.get("imgUrl");
            thirdParty.put(key, u.id);
        } else {
            u = users.get(id);
        }
        Map<String, Object> m = session(u);
        m.put("new", created ? 1 : 0);
        return m;
    }

    Object wxLogin(Req r) {
        return thirdPartyLogin("wx:" + need(r, "openId"), r);
    }

    Object qqLogin(Req r) {
        return thirdPartyLogin("qq:" + need(r, "openId"), r);
    }

    Object weiboLogin(Req r) {
        return thirdPartyLogin("weibo:" + need(r, "weiboUid"), r);
    }

    Object userAddWinxin(Req r) {
        Map<String, Object> m = map(userLogin(r));
        thirdParty.put("wx:" + need(r, "openId"), num(r.get("userId")));
        return m;
    }

    Object userWxReg(Req r) {
        User u = newUser(need(r, "password"), need(r, "nickName"), r.get("sex"));
        if (r.get("imgUrl") != null && !r.get("imgUrl").isEmpty()) u.headImg = u.orientHeadImg = r.get("imgUrl");
        thirdParty.put("wx:" + need(r, "openId"), u.id);
        return session(u);
    }

    Object modifyPasswd(Req r) {
        User u = me(r);
        if (!u.md5.equalsIgnoreCase(String.valueOf(r.get("oldPasswd")))) throw new Ack("832");
        String n = r.get("newPasswd");
        if (n == null || n.length() != 32) throw new Ack("833");
        u.md5 = n;
        u.passwd = "";
        saveAccount(u);
        return null;
    }

    Object postErrInfo(Req r) {
        Rel e = new Rel();
        e.time = now();
        e.content = String.valueOf(r.get("stack_trace"));
        errors.add(e);
        return null;
    }

    /** The lines of a data file in stubs/backend, read at each request, less blank lines and # comments. */
    private List<String> lines(String name) {
        List<String> out = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8))
                if (!l.isBlank() && !l.trim().startsWith("#")) out.add(l.trim());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
        return out;
    }

    /** The newest release, from release.properties: versionCode, log, and its file in www/. */
    Object getVersionInfo(Req r) {
        Map<String, String> release = new HashMap<>();
        for (String l : lines("release.properties")) {
            int eq = l.indexOf('=');
            release.put(l.substring(0, eq).trim(), l.substring(eq + 1).trim());
        }
        return o("versionCode", Integer.parseInt(release.get("versionCode")), "downloadUrl", HOST + "/www/" + release.get("file"),
                "log", release.getOrDefault("log", ""));
    }

    // ---- own profile ----------------------------------------------------------------------------------------

    private List<Object> postItems(List<Post> l, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Post p : l) out.add(postItem(p, viewer));
        return out;
    }

    private List<Post> postsOf(long userId, boolean feeling) {
        List<Post> l = new ArrayList<>();
        for (Post p : posts.values()) if (p.userId == userId && p.feeling == feeling) l.add(p);
        l.sort(Comparator.comparingLong((Post p) -> p.startTime).reversed());
        return l;
    }

    Object getOwnInfo(Req r) {
        User u = me(r);
        List<Post> feelings = postsOf(u.id, true), topics = postsOf(u.id, false);
        return o("userInfo", userInfo(u, null), "topicCount", topics.size(), "feelingCount", feelings.size(),
                "myFeeling", postItems(feelings, u), "myTopic", postItems(topics, u));
    }

    Object getOwnFile(Req r) {
        User u = me(r);
        List<Post> topics = postsOf(u.id, false);
        return o("SysTime", now(), "userInfo", userInfo(u, null), "topicCount", topics.size(), "myTopic", postItems(topics, u));
    }

    Object getOtherFile(Req r) {
        User me = me(r), u = user(r.get("targetUserId"));
        List<Object> topics = postItems(postsOf(u.id, false), me);
        boolean hello = false;
        for (Rel q : requests) hello |= q.from == me.id && q.to == u.id;
        return o("SysTime", now(), "userInfo", userInfo(u, me), "sayhi", flag(hello), "isFriend", flag(me.friends.contains(u.id)),
                "deFriend", flag(me.blocked.contains(u.id)), "topicCount", topics.size(), "topicList", topics, "myTopic", topics);
    }

    Object modifyNickName(Req r) {
        me(r).nickName = need(r, "nickName");
        return null;
    }

    Object modifyFeelings(Req r) {
        me(r).feelings = String.valueOf(r.get("feelings"));
        return null;
    }

    Object modifyCareer(Req r) {
        me(r).career = String.valueOf(r.get("career"));
        return null;
    }

    Object modifyCity(Req r) {
        me(r).city = String.valueOf(r.get("city"));
        return null;
    }

    Object modifyRealName(Req r) {
        me(r).realName = String.valueOf(r.get("realName"));
        return null;
    }

    Object modifyPhone(Req r) {
        me(r).phoneNum = String.valueOf(r.get("phoneNum"));
        return null;
    }

    Object modifyBirthday(Req r) {
        me(r).birthday = num(r.get("birthday"));
        return null;
    }

    Object uploadHeadImgFile(Req r) {
        User u = me(r);
        String[] thumb = new String[1];
        u.orientHeadImg = HOST + store(r, thumb);
        u.headImg = thumb[0];
        return o("headImg", u.headImg);
    }

    Object uploadImgFile(Req r) {
        User u = me(r);
        if (u.album.size() >= ALBUM_MAX) throw new Ack("838");
        Img i = new Img();
        String[] thumb = new String[1];
        i.imageUrl = HOST + store(r, thumb);
        i.thumbUrl = thumb[0];
        i.id = (int) nextId++;
        u.album.add(i);
        return null;
    }

    Object getMyImgs(Req r) {
        return o("homeImgs", imgs(me(r).album));
    }

    Object delHomeImg(Req r) {
        User u = me(r);
        if (!u.album.removeIf(i -> i.id == num(r.get("imgId")))) throw new Ack("607");
        return null;
    }

    Object allowAskFriend(Req r) {
        me(r).allowAddFriend = "0".equals(r.get("allow")) ? "0" : "1";
        return null;
    }

    Object getOwnReportList(Req r) {
        User u = me(r);
        List<Object> out = new ArrayList<>();
        List<Rel> mine = new ArrayList<>();
        for (Rel x : reports) if (x.from == u.id && "user".equals(x.kind)) mine.add(x);
        for (Rel x : page(mine, r, "recentTime", x -> x.time)) {
            User t = users.get(x.to);
            out.add(o("userId", String.valueOf(u.id), "nickName", u.nickName, "headImg", u.headImg, "sex", u.sex,
                    "modifyTime", x.time, "targetUserId", String.valueOf(t.id), "targetNickName", t.nickName,
                    "targetHeadImg", t.headImg, "reportContent", x.content,
                    "dealInfo", o("dealContent", x.deal, "dealTime", x.deal.isEmpty() ? "" : String.valueOf(x.finish))));
        }
        return o("reportList", out);
    }

    // ---- other users, friends, follow, block ----------------------------------------------------------------

    Object pubSubUser(Req r) {
        User me = me(r), u = user(r.get("subUserId"));
        if (!follows(me.id, u.id)) {
            Rel f = new Rel();
            f.id = nextId++;
            f.from = me.id;
            f.to = u.id;
            f.time = now();
            follows.add(f);
        }
        return null;
    }

    Object cancelPubSubUser(Req r) {
        User me = me(r);
        long to = num(r.get("subUserId"));
        follows.removeIf(f -> f.from == me.id && f.to == to);
        return null;
    }

    Object deFriendOther(Req r) {
        me(r).blocked.add(user(r.get("targetUserId")).id);
        return null;
    }

    Object cancelDeFriendOther(Req r) {
        me(r).blocked.remove(num(r.get("targetUserId")));
        return null;
    }

    private Object followList(Req r, boolean followees) {
        me(r);
        long target = user(r.get("targetUserId")).id;
        List<Rel> l = new ArrayList<>();
        for (Rel f : follows) if ((followees ? f.from : f.to) == target) l.add(f);
        List<Object> out = new ArrayList<>();
        for (Rel f : page(l, r, "recentId", f -> f.id)) {
            Map<String, Object> m = brief(users.get(followees ? f.to : f.from));
            m.put("id", String.valueOf(f.id));
            out.add(m);
        }
        return o("userList", out);
    }

    Object getFollowUserList(Req r) {
        return followList(r, true);
    }

    Object getFansUserList(Req r) {
        return followList(r, false);
    }

    /** Users whose id or phone number is the keyword, or whose nickname contains it (categoryId, scope: 0 = all). */
    Object searchUserList(Req r) {
        User me = me(r);
        String q = need(r, "keyword");
        List<Object> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u == me || !(String.valueOf(u.id).equals(q) || q.equals(u.phoneNum) || u.nickName.contains(q))) continue;
            Map<String, Object> m = brief(u);
            m.put("isFriend", flag(me.friends.contains(u.id)));
            out.add(m);
        }
        return o("userList", out);
    }

    Object delFriend(Req r) {
        User me = me(r);
        long t = num(r.get("targetUserId"));
        me.friends.remove(t);
        if (users.containsKey(t)) users.get(t).friends.remove(me.id);
        return null;
    }

    private Rel request(Req r, String kind) {
        User me = me(r), u = user(r.get("friendUserId"));
        Rel q = new Rel();
        q.id = nextId++;
        q.from = me.id;
        q.to = u.id;
        q.time = now();
        q.kind = kind;
        q.status = 1; // pending; 2 once accepted
        q.content = String.valueOf(r.get("content"));
        requests.add(q);
        notify(me.id, u.id);
        return q;
    }

    Object askAsFriend(Req r) {
        request(r, "ask");
        return null;
    }

    Object sayHello(Req r) {
        request(r, "hello");
        return null;
    }

    Object answerReq(Req r) {
        User me = me(r);
        for (Rel q : requests) {
            if (q.id == num(r.get("id")) && q.to == me.id) {
                q.time = now();
                if (num(r.get("status")) == 1 && users.containsKey(q.from)) { // the app answers 1 to accept
                    q.status = 2;
                    me.friends.add(q.from);
                    users.get(q.from).friends.add(me.id);
                }
                notify(me.id, q.from);
                return null;
            }
        }
        throw new Ack("500");
    }

    /** FriendRequestAdapter's long-press delete of a request to me. */
    Object delNewFriend(Req r) {
        User me = me(r);
        if (!requests.removeIf(q -> q.id == num(r.get("id")) && q.to == me.id)) throw new Ack("500");
        return null;
    }

    Object getNewFriendList(Req r) {
        User me = me(r);
        List<Rel> l = new ArrayList<>();
        for (Rel q : requests) if (q.to == me.id) l.add(q);
        Req pr = new Req();
        pr.params.putAll(r.params);
        if (r.get("recentTime") != null) pr.params.put("pageIndex", "2");
        List<Object> out = new ArrayList<>();
        for (Rel q : page(l, pr, "recentTime", q -> q.time)) {
            User f = users.get(q.from);
            out.add(o("id", String.valueOf(q.id), "reqNickName", f.nickName, "sex", f.sex, "distance", "0", "headImg", f.headImg,
                    "status", q.status, "reqUserId", String.valueOf(f.id), "targetUserId", String.valueOf(me.id),
                    "orientHeadImg", f.orientHeadImg, "targetNickName", me.nickName, "reqContent", q.content, "modifyTime", q.time));
        }
        return o("requestList", out);
    }

    private Rel lastBetween(long a, long b) {
        Rel last = null;
        for (Rel q : requests)
            if ((q.from == a && q.to == b || q.from == b && q.to == a) && (last == null || q.time >= last.time)) last = q;
        return last;
    }

    private List<Object> friendItems(User me) {
        List<Object> out = new ArrayList<>();
        for (long id : me.friends) {
            User f = users.get(id);
            out.add(o("userId", String.valueOf(f.id), "nickName", f.nickName, "sex", f.sex, "headImg", f.headImg,
                    "orientHeadImg", f.orientHeadImg, "fromWhere", "好友", "distance", "0"));
        }
        return out;
    }

    Object getMyFriendsList(Req r) {
        User me = me(r);
        int n = 0;
        for (Group g : groups.values()) if (g.members.containsKey(me.id)) n++;
        return o("groupCount", n, "friendConversationList", friendItems(me));
    }

    Object getFriendRunningConversations(Req r) {
        User me = me(r);
        List<Object> out = new ArrayList<>();
        for (long id : me.friends) {
            User f = users.get(id);
            Rel last = lastBetween(me.id, id);
            out.add(o("distance", 0.0, "partUserId", String.valueOf(f.id), "startUserId", String.valueOf(me.id),
                    "nickName", f.nickName, "headImg", f.headImg, "orientHeadImg", f.orientHeadImg,
                    "chatContent", last == null ? "" : last.content, "chatDate", last == null ? "" : String.valueOf(last.time),
                    "isFollowed", flag(follows(me.id, f.id)), "sex", Integer.parseInt(f.sex)));
        }
        return o("friendConversationList", out);
    }

    /** A topic conversation between a topic's owner and a user who commented on it, open for 72 h. */
    private void converse(Post topic, User part, String content) {
        if (topic.userId == part.id) return;
        Rel c = null;
        for (Rel x : conversations) if (x.topicId == topic.id && x.from == part.id) c = x;
        if (c == null) {
            c = new Rel();
            c.id = nextId++;
            c.topicId = topic.id;
            c.from = part.id;
            c.to = topic.userId;
            c.finish = now() + LIFETIME;
            conversations.add(c);
        }
        c.time = now();
        c.content = content;
    }

    private Map<String, Object> conversationItem(Rel c, User me) {
        User part = users.get(c.from), owner = users.get(c.to), other = me.id == part.id ? owner : part;
        Post t = posts.get(c.topicId);
        Map<String, Object> m = o("topicUserId", String.valueOf(c.id), "distance", 0.0, "partUserId", String.valueOf(part.id),
                "startUserId", String.valueOf(owner.id), "nickName", other.nickName, "headImg", other.headImg,
                "orientHeadImg", other.orientHeadImg, "chatContent", c.content, "chatDate", String.valueOf(c.time),
                "sex", Integer.parseInt(other.sex), "followersCount", String.valueOf(followersCount(other.id)),
                "startTime", String.valueOf(t == null ? c.time : t.startTime), "finishTime", String.valueOf(c.finish));
        if (t != null) {
            m.put("topicId", String.valueOf(t.id));
            m.put("topicName", t.content);
        }
        return m;
    }

    Object getConversationList(Req r) {
        User me = me(r);
        List<Object> out = new ArrayList<>();
        for (Rel c : conversations)
            if ((c.from == me.id || c.to == me.id) && c.finish >= now() && c.status >= 0) out.add(conversationItem(c, me));
        return o("SysTime", now(), "conversationList", out);
    }

    private Rel conversation(Req r, User me) {
        for (Rel c : conversations)
            if (c.id == num(r.get("topicUserId")) && (c.from == me.id || c.to == me.id)) return c;
        throw new Ack("824");
    }

    Object delayTopicConversation(Req r) {
        User me = me(r);
        Rel c = conversation(r, me);
        c.finish = Math.max(c.finish, now()) + LIFETIME;
        Post t = posts.get(c.topicId);
        return o("SysTime", now(), "startTime", String.valueOf(t == null ? c.time : t.startTime), "finishTime", String.valueOf(c.finish));
    }

    Object getRequestList(Req r) {
        User me = me(r);
        List<Object> out = new ArrayList<>();
        for (Rel c : conversations) {
            if (c.to != me.id || c.status != 0 || c.finish < now()) continue;
            User part = users.get(c.from);
            Map<String, Object> m = conversationItem(c, me);
            m.put("reqContent", c.content);
            m.put("partNickName", part.nickName);
            m.put("topicUserId", String.valueOf(c.id));
            out.add(m);
        }
        return o("SysTime", now(), "myStartTopicList", out);
    }

    Object refuseNewTopicUserConversation(Req r) {
        conversation(r, me(r)).status = -1;
        return null;
    }

    Object inviteFriends(Req r) {
        return o("inviteCode", me(r).inviteCode);
    }

    Object getInviteCode(Req r) {
        return inviteFriends(r);
    }

    private void report(Req r, String kind, long to) {
        Rel x = new Rel();
        x.id = nextId++;
        x.from = me(r).id;
        x.to = to;
        x.kind = kind;
        x.time = now();
        x.content = String.valueOf(r.get("content"));
        reports.add(x);
    }

    Object reportSomeBody(Req r) {
        report(r, "user", user(r.get("targetUserId")).id);
        return null;
    }

    Object reportSomeGroup(Req r) {
        report(r, "group", group(r.get("groupId")).id);
        return null;
    }

    @SuppressWarnings("unchecked")
    Object uploadMobileList(Req r) {
        User me = me(r);
        List<Object> out = new ArrayList<>();
        Object list = Json.object(String.valueOf(r.get("phoneNumList"))).get("phoneNumList");
        if (list instanceof List) {
            for (Object e : (List<Object>) list) {
                String phone = String.valueOf(((Map<String, Object>) e).get("phoneNum"));
                for (User u : users.values()) {
                    if (u != me && !u.phoneNum.isEmpty() && u.phoneNum.equals(phone))
                        out.add(o("phoneNum", phone, "userId", String.valueOf(u.id), "nickName", u.nickName,
                                "headImg", u.headImg, "orientHeadImg", u.orientHeadImg));
                }
            }
        }
        return o("phoneNumList", out);
    }

    private Object showList(Req r, User u, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Post p : page(postsOf(u.id, false), r, "recentTime", p -> p.modifyTime)) {
            Map<String, Object> m = postItem(p, viewer);
            m.put("commentList", topicComments(p, p.comments));
            out.add(m);
        }
        return o("userInfo", o("city", u.city, "age", age(u), "followersCount", followersCount(u.id)), "topicList", out);
    }

    Object getOwnShowList(Req r) {
        User me = me(r);
        return showList(r, me, me);
    }

    Object getOtherShowList(Req r) {
        return showList(r, user(r.get("targetUserId")), me(r));
    }

    Object delTopic(Req r) {
        User me = me(r);
        Post p = posts.get(num(r.get("topicId")));
        if (p == null || p.feeling || p.userId != me.id) throw new Ack("824");
        posts.remove(p.id);
        return null;
    }

    // ---- feelings and topics --------------------------------------------------------------------------------

    private boolean anonymous(Post p) {
        return p.feeling;
    }

    /** A list item of a feeling or topic, with the fields every list reads. */
    private Map<String, Object> postItem(Post p, User viewer) {
        User u = users.get(p.userId);
        boolean praised = false;
        for (Rel x : p.praises) praised |= viewer != null && x.from == viewer.id;
        Map<String, Object> m = o("topicId", String.valueOf(p.id), "topicName", p.content,
                "startTime", String.valueOf(p.startTime), "finishTime", String.valueOf(p.finishTime),
                "modifyTime", String.valueOf(p.modifyTime), "commentCount", String.valueOf(p.comments.size()),
                "praisesCount", String.valueOf(p.praises.size()), "isPraised", flag(praised), "visits", String.valueOf(p.visits),
                "backImg", p.backImg);
        if (anonymous(p)) {
            m.put("anonymousUserId", p.anonymousUserId);
            m.put("anonymousHeadImg", p.anonymousHeadImg);
            m.put("orientHeadImg", p.anonymousHeadImg);
            List<Object> ats = new ArrayList<>();
            for (Rel a : p.ats) ats.add(o("headImg", users.get(a.to).headImg, "atUserId", String.valueOf(a.to)));
            m.put("atUserList", ats);
            boolean friend = viewer != null && viewer.friends.contains(u.id);
            m.put("fromWhere", viewer != null && viewer.id == u.id ? "我" : friend ? "好友" : "附近");
            m.put("deFriend", flag(viewer != null && viewer.blocked.contains(u.id)));
        } else {
            m.putAll(o("startUserId", String.valueOf(u.id), "nickName", u.nickName, "headImg", u.headImg,
                    "orientHeadImg", u.orientHeadImg, "followersCount", String.valueOf(followersCount(u.id)),
                    "isFollowed", flag(viewer != null && follows(viewer.id, u.id)), "distance", "0", "fromWhere", ""));
        }
        return m;
    }

    Object getFeelingInviteCode(Req r) {
        User me = me(r);
        long n = (me.id + nextId++) % 36 + 1001;
        return o("inviteCode", Long.toString(nextId * 7919 % 1000003, 36).toUpperCase(),
                "anonymousHeadImg", HOST + "/images/anouymous/portraitgirl/" + n + ".png");
    }

    private Post newPost(User u, boolean feeling, String content) {
        Post p = new Post();
        p.id = nextId++;
        p.userId = u.id;
        p.feeling = feeling;
        p.content = content;
        p.startTime = p.modifyTime = now();
        p.finishTime = p.startTime + LIFETIME;
        posts.put(p.id, p);
        return p;
    }

    @SuppressWarnings("unchecked")
    Object postFeelings(Req r) {
        User me = me(r);
        Post p = newPost(me, true, need(r, "topicTitle"));
        p.backImg = String.valueOf(r.get("backImg"));
        p.authType = r.get("authType") == null ? "0" : r.get("authType");
        p.anonymousHeadImg = r.get("anonymousHeadImg") == null ? HOST + "/images/anouymous/portraitgirl/1001.png" : r.get("anonymousHeadImg");
        p.anonymousUserId = String.valueOf(900000000L + p.id);
        Object ats = Json.object(String.valueOf(r.get("atUserList"))).get("atUserList");
        if (ats instanceof List) {
            for (Object a : (List<Object>) ats) {
                long id = num(String.valueOf(((Map<String, Object>) a).get("atUserId")));
                if (!users.containsKey(id)) continue;
                Rel x = new Rel();
                x.id = nextId++;
                x.from = me.id;
                x.to = id;
                x.time = now();
                p.ats.add(x);
                notify(me.id, id);
            }
        }
        return null;
    }

    private List<Post> feed(User me) {
        List<Post> l = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.feeling || p.finishTime < now() || me.blocked.contains(p.userId) || users.get(p.userId).blocked.contains(me.id)) continue;
            l.add(p);
        }
        return l;
    }

    Object getMyFeelingsList(Req r) {
        User me = me(r);
        return o("myFeelingsList", postItems(page(postsOf(me.id, true), r, "recentTime", p -> p.startTime), me));
    }

    Object getFeelingsList(Req r) {
        User me = me(r);
        return o("pushFeelingsList", postItems(page(feed(me), r, "recentTime", p -> p.startTime), me));
    }

    Object getMainList(Req r) {
        User me = me(r);
        List<Object> ads = new ArrayList<>();
        for (String l : lines("ads.txt")) ads.add(o("adUrl", l.split("\\s+")[0], "goUrl", l.split("\\s+")[1]));
        return o("sex", me.sex, "showAd", flag(!ads.isEmpty()), "adList", ads,
                "pushTopicList", postItems(page(feed(me), r, "recentTime", p -> p.startTime), me));
    }

    private Comment comment(Post p, long id) {
        for (Comment c : p.comments) if (c.id == id) return c;
        return null;
    }

    /** Feeling comments: the feeling's owner shows as its anonymous self ("楼主", no commentNickName). */
    private List<Object> feelingComments(Post p, Collection<Comment> l) {
        List<Object> out = new ArrayList<>();
        for (Comment c : l) {
            User u = users.get(c.userId);
            Map<String, Object> m = o("commentId", String.valueOf(c.id), "comment", c.comment, "modifyTime", String.valueOf(c.time),
                    "anonymousHeadImg", p.anonymousHeadImg, "anonymousUserId", p.anonymousUserId);
            if (c.userId == p.userId) {
                m.put("headImg", p.anonymousHeadImg);
                m.put("commentUserId", p.anonymousUserId);
            } else {
                m.put("commentNickName", u.nickName);
                m.put("headImg", u.headImg);
                m.put("commentUserId", String.valueOf(u.id));
            }
            Comment to = comment(p, c.parentId);
            if (to != null) {
                if (to.userId == p.userId) m.put("toAnonymousUserId", p.anonymousUserId);
                else {
                    m.put("toUserId", String.valueOf(to.userId));
                    m.put("toNickName", users.get(to.userId).nickName);
                }
                m.put("toComment", to.comment);
            }
            out.add(m);
        }
        return out;
    }

    private List<Object> topicComments(Post p, Collection<Comment> l) {
        List<Object> out = new ArrayList<>();
        for (Comment c : l) {
            User u = users.get(c.userId);
            Map<String, Object> m = o("commentNickName", u.nickName, "headImg", u.headImg, "commentUserId", String.valueOf(u.id),
                    "comment", c.comment, "modifyTime", String.valueOf(c.time), "commentId", String.valueOf(c.id), "distance", "0");
            Comment to = comment(p, c.parentId);
            if (to != null) {
                m.put("toUserId", String.valueOf(to.userId));
                m.put("toNickName", users.get(to.userId).nickName);
                m.put("toComment", to.comment);
            }
            out.add(m);
        }
        return out;
    }

    private List<Object> comments(Post p, Collection<Comment> l) {
        return p.feeling ? feelingComments(p, l) : topicComments(p, l);
    }

    Object getFeelingsDetail(Req r) {
        User me = me(r);
        Post p = post(r.get("topicId"), true);
        p.visits++;
        List<Object> praises = new ArrayList<>();
        for (Rel x : p.praises) {
            User u = users.get(x.from);
            praises.add(o("headImg", u.headImg, "sex", u.sex, "praiseUserId", String.valueOf(u.id)));
        }
        Map<String, Object> info = postItem(p, me);
        info.put("praiseList", praises);
        info.put("commentList", feelingComments(p, page(p.comments, new Req(), "recentTime", c -> c.time)));
        return o("topicInfo", info);
    }

    Object getFeelingComments(Req r) {
        me(r);
        Post p = post(r.get("topicId"), true);
        return o("commentList", feelingComments(p, page(p.comments, r, "recentTime", c -> c.time)));
    }

    private Comment addComment(Req r, Post p, User me) {
        Comment c = new Comment();
        c.id = nextId++;
        c.topicId = p.id;
        c.userId = me.id;
        c.parentId = num(r.get("parentId"));
        c.time = now();
        c.comment = need(r, "comment");
        p.comments.add(c);
        p.modifyTime = c.time;
        Comment to = comment(p, c.parentId);
        notify(me.id, p.userId, to == null ? 0 : to.userId);
        return c;
    }

    Object newFeelingComment(Req r) {
        User me = me(r);
        addComment(r, post(r.get("topicId"), true), me);
        return null;
    }

    Object praiseFeeling(Req r) {
        User me = me(r);
        Post p = post(r.get("topicId"), true);
        for (Rel x : p.praises) if (x.from == me.id) throw new Ack("500"); // one praise a user
        Rel x = new Rel();
        x.id = nextId++;
        x.from = me.id;
        x.time = now();
        p.praises.add(x);
        notify(me.id, p.userId);
        return null;
    }

    Object deleteFeeling(Req r) {
        User me = me(r);
        Post p = posts.get(num(r.get("topicId")));
        if (p == null || !p.feeling || p.userId != me.id) throw new Ack("824");
        posts.remove(p.id);
        return null;
    }

    private Object deleteComment(Req r, boolean feeling) {
        User me = me(r);
        long id = num(r.get("commentId"));
        for (Post p : posts.values()) {
            Comment c = comment(p, id);
            if (c != null && p.feeling == feeling && (c.userId == me.id || p.userId == me.id)) {
                p.comments.remove(c);
                return null;
            }
        }
        throw new Ack("824");
    }

    Object deleteFeelingComment(Req r) {
        return deleteComment(r, true);
    }

    Object deleteTopicComment(Req r) {
        return deleteComment(r, false);
    }

    Object getFeelingAtList(Req r) {
        me(r);
        Post p = post(r.get("topicId"), true);
        List<Object> out = new ArrayList<>();
        for (Rel a : page(p.ats, r, "recentId", a -> a.id)) {
            User u = users.get(a.to);
            Map<String, Object> m = brief(u);
            m.remove("userId");
            m.remove("nickName");
            m.putAll(o("id", String.valueOf(a.id), "atUserId", String.valueOf(u.id), "atNickName", u.nickName));
            out.add(m);
        }
        return o("atUserList", out);
    }

    Object getFeelingsPraiseList(Req r) {
        me(r);
        Post p = post(r.get("topicId"), true);
        List<Object> out = new ArrayList<>();
        for (Rel x : page(p.praises, r, "recentTime", x -> x.time)) {
            User u = users.get(x.from);
            Map<String, Object> m = brief(u);
            m.remove("userId");
            m.remove("nickName");
            m.putAll(o("praiseUserId", String.valueOf(u.id), "praiseNickName", u.nickName, "modifyTime", String.valueOf(x.time)));
            out.add(m);
        }
        return o("praiseList", out);
    }

    Object postTopic(Req r) {
        User me = me(r);
        newPost(me, false, need(r, "topicTitle")).authType = r.get("authType") == null ? "0" : r.get("authType");
        return null;
    }

    Object getRecommendInfoList(Req r) {
        User me = me(r);
        List<Post> others = new ArrayList<>();
        for (Post p : posts.values())
            if (!p.feeling && p.userId != me.id && p.finishTime >= now() && !me.blocked.contains(p.userId)) others.add(p);
        List<Post> mine = postsOf(me.id, false);
        mine.removeIf(p -> p.finishTime < now());
        return o("startUrlList", List.of(o("startUrl", HOST + "/images/start.png")), "myTopic", postItems(mine, me),
                "pushTopicList", postItems(page(others, r, "recentTime", p -> p.startTime), me));
    }

    Object getTopicDetail(Req r) {
        User me = me(r);
        Post p = post(r.get("topicId"), false);
        p.visits++;
        Map<String, Object> info = postItem(p, me);
        info.put("commentCount", p.comments.size());
        info.put("visits", p.visits);
        info.put("modifyTime", p.modifyTime);
        info.put("followersCount", followersCount(p.userId));
        info.put("commentList", topicComments(p, page(p.comments, new Req(), "recentTime", c -> c.time)));
        return o("topicInfo", info);
    }

    Object getTopicComments(Req r) {
        me(r);
        Post p = post(r.get("topicId"), false);
        return o("commentList", topicComments(p, page(p.comments, r, "recentTime", c -> c.time)));
    }

    Object newComment(Req r) {
        User me = me(r);
        Post p = post(r.get("topicId"), false);
        Comment c = addComment(r, p, me);
        converse(p, me, c.comment);
        return null;
    }

    // ---- about me -------------------------------------------------------------------------------------------

    /** Comments by others on my feelings/topics or replying to my comments, newest first. */
    private List<Comment> aboutMe(User me, Post only) {
        List<Comment> l = new ArrayList<>();
        for (Post p : posts.values()) {
            if (only != null && p != only) continue;
            for (Comment c : p.comments) {
                if (c.userId == me.id) continue;
                Comment to = comment(p, c.parentId);
                if (p.userId == me.id || to != null && to.userId == me.id) l.add(c);
            }
        }
        return l;
    }

    private Map<String, Object> topicInfo(Post p, User me) {
        User owner = users.get(p.userId);
        Map<String, Object> m = o("topicId", String.valueOf(p.id), "modifyTime", String.valueOf(p.modifyTime),
                "commentCount", String.valueOf(p.comments.size()), "commentList", comments(p, p.comments));
        if (p.feeling) {
            m.putAll(o("anonymousHeadImg", p.anonymousHeadImg, "anonymousUserId", p.anonymousUserId, "topicName", p.content, "backImg", p.backImg));
        } else {
            m.putAll(o("topicOwnNickName", owner.nickName, "headImg", owner.headImg, "nickName", owner.nickName,
                    "topicOwnUserId", String.valueOf(owner.id), "topicContent", p.content, "topicName", p.content));
        }
        return m;
    }

    private Map<String, Object> aboutItem(Comment c, User me) {
        Post p = posts.get(c.topicId);
        Map<String, Object> m = map(comments(p, List.of(c)).get(0));
        if (!p.feeling || c.userId != p.userId) {
            m.remove("anonymousHeadImg");
            m.remove("anonymousUserId");
        } else m.put("commentNickName", "楼主"); // as the detail names the owner; type "5" reads it
        Comment to = comment(p, c.parentId);
        m.put("type", p.feeling ? (to != null ? "5" : "3") : (to != null ? "2" : "0"));
        m.put("topicInfo", topicInfo(p, me));
        return m;
    }

    Object getAllAboutMeList(Req r) {
        User me = me(r);
        List<Object> out = new ArrayList<>();
        for (Comment c : page(aboutMe(me, null), r, "recentTime", c -> c.time)) out.add(aboutItem(c, me));
        for (Post p : posts.values()) {
            for (Rel a : p.ats) {
                if (a.to == me.id && (r.get("recentTime") == null || num(r.get("pageIndex")) <= 1))
                    out.add(o("type", "4", "modifyTime", String.valueOf(a.time), "topicInfo", topicInfo(p, me)));
            }
        }
        return o("relativeList", out);
    }

    Object getMyAtList(Req r) {
        User me = me(r);
        List<Object> out = new ArrayList<>();
        for (Comment c : page(aboutMe(me, null), r, "recentTime", c -> c.time)) {
            Post p = posts.get(c.topicId);
            if (!p.feeling) out.add(aboutItem(c, me));
        }
        return o("commentList", out);
    }

    private Object detailAboutMe(Req r, boolean feeling) {
        User me = me(r);
        Post p = post(r.get("topicId"), feeling);
        List<Comment> l = page(aboutMe(me, p), new Req(), "recentTime", c -> c.time);
        if (l.isEmpty()) throw new Ack("824");
        return aboutItem(l.get(0), me);
    }

    Object getFeelingsDetailAboutMe(Req r) {
        return detailAboutMe(r, true);
    }

    Object getTopicDetailAboutMe(Req r) {
        return detailAboutMe(r, false);
    }

    Object getFeelingCommentsAboutMe(Req r) {
        me(r);
        Post p = post(r.get("topicId"), true);
        return o("commentList", feelingComments(p, page(p.comments, r, "recentTime", c -> c.time)));
    }

    Object getTopicCommentsAboutMe(Req r) {
        me(r);
        Post p = post(r.get("topicId"), false);
        return o("commentList", topicComments(p, page(p.comments, r, "recentTime", c -> c.time)));
    }

    // ---- groups (rooms come from the XMPP server through groupEvent) ----------------------------------------

    private Map<String, Object> member(long id) {
        User u = users.get(id);
        return o("nickName", u.nickName, "userName", u.nickName, "userId", String.valueOf(u.id), "headImg", u.headImg,
                "orientHeadImg", u.orientHeadImg);
    }

    private List<Object> members(Group g, int role) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : g.members.entrySet())
            if ((role == 0 || e.getValue() == role) && users.containsKey(e.getKey())) out.add(member(e.getKey()));
        return out;
    }

    private Map<String, Object> groupItem(Group g, User me) {
        Integer actor = me == null ? null : g.members.get(me.id);
        return o("id", g.id, "groupId", g.id, "groupNode", g.node, "groupTitle", g.title, "maxCount", g.maxCount,
                "count", g.members.size(), "groupDes", g.des, "headImg", g.headImg, "groupUrl", g.headImg,
                "groupActor", actor == null ? 0 : actor);
    }

    private List<Object> groupItems(Collection<Group> l, Req r, User me) {
        List<Object> out = new ArrayList<>();
        for (Group g : page(l, r, "recentId", g -> g.id)) out.add(groupItem(g, me));
        return out;
    }

    Object getGroupInfo(Req r) {
        User me = me(r);
        Group g = group(r.get("groupId"));
        User owner = users.get(g.createUserId);
        int admins = 0;
        for (int role : g.members.values()) if (role == 2) admins++;
        Map<String, Object> info = groupItem(g, me);
        info.putAll(o("groupNotice", g.notice, "adminCount", admins, "createTime", g.createTime, "isLocked", g.isLocked,
                "memberCreateUserId", String.valueOf(g.createUserId), "memberCreateNickName", owner == null ? "" : owner.nickName,
                "memberCreateHeadImg", owner == null ? DEFAULT_HEAD : owner.headImg, "membersList", members(g, 0), "homeImgs", imgs(g.imgs)));
        return o("needVerify", g.needVerify, "groupInfo", info);
    }

    Object getGroupMemberList(Req r) {
        me(r);
        Group g = group(r.get("groupId"));
        return o("creatersList", members(g, 3), "adminsList", members(g, 2), "membersList", members(g, 1));
    }

    Object getMyGroupsList(Req r) {
        User me = me(r);
        List<Group> l = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.containsKey(me.id)) l.add(g);
        return o("groupList", groupItems(l, r, me));
    }

    Object getGroupList(Req r) {
        User me = me(r);
        int type = (int) num(r.get("typeId"));
        List<Group> l = new ArrayList<>();
        for (Group g : groups.values()) {
            GroupType t = g.typeId > 0 && g.typeId <= groupTypes.size() ? groupTypes.get(g.typeId - 1) : null;
            if (type == 0 || g.typeId == type || t != null && t.parent == type) l.add(g);
        }
        return o("groupList", groupItems(l, r, me));
    }

    Object getGirlGroupTypeList(Req r) {
        me(r);
        List<Object> out = new ArrayList<>();
        for (GroupType top : groupTypes) {
            if (top.parent != 0) continue;
            List<Object> subs = new ArrayList<>();
            int total = 0;
            for (GroupType s : groupTypes) {
                if (s.parent != top.id) continue;
                int n = 0;
                for (Group g : groups.values()) if (g.typeId == s.id) n++;
                total += n;
                subs.add(o("id", s.id, "classTitle", s.title, "groupCount", n));
            }
            for (Group g : groups.values()) if (g.typeId == top.id) total++;
            out.add(o("id", top.id, "classTitle", top.title, "groupCount", total, "color", top.color, "logoUrl", top.logoUrl,
                    "groupTypeList", subs));
        }
        return o("topTypeList", out);
    }

    Object searchGroupList(Req r) {
        User me = me(r);
        String q = String.valueOf(r.get("groupId"));
        List<Group> l = new ArrayList<>();
        for (Group g : groups.values())
            if (String.valueOf(g.id).equals(q) || !q.isEmpty() && (g.title.contains(q) || q.equals(g.node))) l.add(g);
        return o("groupList", groupItems(l, new Req(), me));
    }

    private Group adminGroup(Req r) {
        User me = me(r);
        Group g = group(r.get("groupId"));
        Integer role = g.members.get(me.id);
        if (role == null || role < 2) throw new Ack("500");
        return g;
    }

    Object modifyGroupName(Req r) {
        adminGroup(r).title = need(r, "newName");
        return null;
    }

    Object modifyGroupDes(Req r) {
        adminGroup(r).des = String.valueOf(r.get("newDes"));
        return null;
    }

    Object modifyGroupNotice(Req r) {
        adminGroup(r).notice = String.valueOf(r.get("newNotice"));
        return null;
    }

    Object uploadGroupImgFile(Req r) {
        Group g = adminGroup(r);
        Img i = new Img();
        String[] thumb = new String[1];
        i.imageUrl = HOST + store(r, thumb);
        i.thumbUrl = thumb[0];
        i.id = (int) nextId++;
        g.imgs.add(i);
        return o("fileUploadId", i.id);
    }

    Object modifyGroupHeadImg(Req r) {
        Group g = adminGroup(r);
        for (Img i : g.imgs) {
            if (i.id == num(r.get("headImgId"))) {
                g.headImg = i.thumbUrl;
                return null;
            }
        }
        throw new Ack("607");
    }

    Object delGroupHomeImg(Req r) {
        User me = me(r);
        for (Group g : groups.values()) {
            Integer role = g.members.get(me.id);
            if (role != null && role >= 2 && g.imgs.removeIf(i -> i.id == num(r.get("imgId")))) return null;
        }
        throw new Ack("607");
    }

    /**
     * Not called by the app: the XMPP server's module (stubs/prosody/mod_chat_groups.lua) reports room creation,
     * configuration and affiliation changes here (the server listens on loopback only), so groups and their members follow the rooms.
     * The room's node is the group's id (the room service hands out numbers as unique room names).
     * Params: node (the room's JID, answered as groupNode), event (created|config|affiliation|destroyed), owner/userId, affiliation, name, desc, img, type.
     */
    Object groupEvent(Req r) {
        String node = need(r, "node");
        Group g = null;
        for (Group x : groups.values()) if (x.node.equals(node)) g = x;
        String event = need(r, "event");
        if (g == null) {
            if ("destroyed".equals(event)) return null;
            g = new Group();
            g.id = Integer.parseInt(node.split("@")[0]);
            g.node = node;
            g.createTime = now();
            groups.put(g.id, g);
        }
        if ("destroyed".equals(event)) {
            groups.remove(g.id);
            return null;
        }
        if (r.get("name") != null && !r.get("name").isEmpty()) g.title = r.get("name");
        if (r.get("desc") != null) g.des = r.get("desc");
        if (r.get("img") != null && !r.get("img").isEmpty()) g.headImg = r.get("img");
        if (r.get("type") != null && !r.get("type").isEmpty()) g.typeId = (int) num(r.get("type"));
        if (r.get("membersonly") != null) g.needVerify = "1".equals(r.get("membersonly")) || "true".equals(r.get("membersonly")) ? 1 : 0;
        long user = num(r.get("userId"));
        if (user != 0) {
            String aff = String.valueOf(r.get("affiliation"));
            int role = "owner".equals(aff) ? 3 : "admin".equals(aff) ? 2 : "member".equals(aff) ? 1 : 0;
            if (role == 3 && g.createUserId == 0) g.createUserId = user;
            if (role == 0) g.members.remove(user);
            else g.members.put(user, role);
        }
        return o("groupId", g.id);
    }
}
