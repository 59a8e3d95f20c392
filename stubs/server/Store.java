// Stand-in for the app's API server, which can't be had: the in-memory store and what each /miaoda endpoint does.
package server;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/** All data of one server run. Every entry point is synchronized; views are built per request (URLs from its Host). */
final class Store {
    static final int BAD_PARAM = 30001, NOT_FOUND = 30002, NOT_ALLOWED = 30003;

    /** One parsed API request: path, params (missing = ""), uploaded file parts, BDUSS cookie, Host header. */
    static final class Req {
        final String path, bduss, host;
        final Map<String, String> params;
        final Map<String, Part> files;

        Req(String path, Map<String, String> params, Map<String, Part> files, String bduss, String host) {
            this.path = path; this.params = params; this.files = files; this.bduss = bduss; this.host = host;
        }

        String p(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }

        int i(String k, int def) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    static final class Part {
        final String filename, contentType; final byte[] data;
        Part(String filename, String contentType, byte[] data) { this.filename = filename; this.contentType = contentType; this.data = data; }
    }

    static final class FileEntry {
        final byte[] data; final String type;
        FileEntry(byte[] data, String type) { this.data = data; this.type = type; }
    }

    /** An errNo answer. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int no;
        ApiError(int no, String msg) { super(msg); this.no = no; }
    }

    static final class Topic { int tid; String tname = "", brief = "", coverUrl = ""; int rank, topicType; }

    /** A promotion banner: image = a seed file served under /files/, url = its link ("/…" = on this server). */
    static final class Banner { String image = "", url = ""; }

    static final class User {
        String uid, uname; long lastSeen; int rotate;
        final Set<Integer> focus = new LinkedHashSet<>();
    }

    static final class Media { String id, file, text = ""; int duration; boolean audio; }

    /** What a question, reply or follow-up carries; cType as MixContentType (1 text, 2 picture, 3 audio). */
    static final class Post { String content, aid; List<String> pids; int cType; }

    static final class Question {
        String qid, title, vid; Post p; User user; int tid, views; long time; boolean top;
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        String rid; Post p; Question q; User user; long time; boolean best, adopted;
        final Map<String, Integer> evals = new HashMap<>();
        final Set<String> thanks = new HashSet<>();
        final List<Ask> asks = new ArrayList<>();
    }

    static final class Ask { String raid; Post p; Reply r; User user; long time; }

    static final class Msg { String msgId, key, title = "", content = "", avatar = "", link = ""; User to; long time, order; int unread; boolean system; }

    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Question> questions = new LinkedHashMap<>();
    private final Map<String, Reply> replies = new HashMap<>();
    private final Map<String, Media> media = new HashMap<>();
    private final Map<String, FileEntry> files = new HashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();
    private final Map<String, String> pushChannels = new HashMap<>();   // uid -> push channel id
    private long seq = 1000, tick;
    private int anonRotate;

    /** Seeds topics from topics.json and banners (with their images) from banners.json, read through seed. */
    Store(Function<String, byte[]> seed) {
        byte[] topicsJson = seed.apply("topics.json"), bannersJson = seed.apply("banners.json");
        if (topicsJson != null) {
            for (Topic t : new Gson().fromJson(new String(topicsJson, StandardCharsets.UTF_8), Topic[].class)) topics.put(t.tid, t);
        }
        if (bannersJson != null) {
            for (Banner b : new Gson().fromJson(new String(bannersJson, StandardCharsets.UTF_8), Banner[].class)) {
                byte[] image = seed.apply(b.image);
                if (image != null) files.put(b.image, new FileEntry(image, typeOf(b.image)));
                banners.add(b);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    private String nextId() { return String.valueOf(++seq); }

    /** uid = "u" + the first 12 hex digits of MD5(UTF-8 bytes of BDUSS). */
    static String uidFor(String bduss) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bduss.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("u");
            for (int i = 0; i < 6; i++) sb.append(String.format("%02x", d[i] & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String timeFormat(long t) {
        long d = now() - t;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        return new SimpleDateFormat("MM-dd").format(new Date(t * 1000));
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static String url(Req r, String file) { return "http://" + r.host + "/files/" + file; }

    /** Offset paging: base "" or "0" = first page; the reply base is the next offset. */
    private static <T> List<T> page(List<T> all, Req r, Map<String, Object> data) {
        int start = Math.max(0, Math.min(r.i("base", 0), all.size()));
        int rn = Math.max(1, Math.min(r.i("rn", 10), 50));
        int end = Math.min(all.size(), start + rn);
        data.put("base", String.valueOf(end));
        data.put("hasMore", end < all.size());
        return all.subList(start, end);
    }

    private User need(User me) {
        if (me == null) throw new ApiError(StubServer.USER_NOT_LOGIN, "请先登录");
        return me;
    }

    private Question question(String qid) {
        Question q = questions.get(qid);
        if (q == null) throw new ApiError(NOT_FOUND, "问题不存在");
        return q;
    }

    private Reply reply(Question q, String rid) {
        Reply x = replies.get(rid);
        if (x == null || x.q != q) throw new ApiError(NOT_FOUND, "回答不存在");
        return x;
    }

    private Topic topic(int tid) {
        Topic t = topics.get(tid);
        if (t == null) throw new ApiError(NOT_FOUND, "话题不存在");
        return t;
    }

    private User userOf(String bduss) {
        if (bduss == null || bduss.isEmpty()) return null;
        String uid = uidFor(bduss);
        User u = users.get(uid);
        if (u == null) {
            u = new User();
            u.uid = uid;
            u.uname = "用户" + uid.substring(1, 5);
            users.put(uid, u);
            sysMsg(u, "欢迎来到秒答", "在这里提问，几秒钟就有人回答。", "");
        }
        u.lastSeen = now();
        return u;
    }

    /** Newest first. */
    private List<Question> questions(Predicate<Question> keep) {
        List<Question> out = new ArrayList<>();
        for (Question q : questions.values()) if (keep.test(q)) out.add(q);
        Collections.reverse(out);
        return out;
    }

    private static void sortHot(List<Question> qs) {
        qs.sort((a, b) -> b.replies.size() - a.replies.size());   // stable: newest first among equals
    }

    private static int count(Reply x, int eval) {
        int n = 0;
        for (int v : x.evals.values()) if (v == eval) n++;
        return n;
    }

    private static final Comparator<Reply> HOT = Comparator.<Reply>comparingInt(x -> x.best ? 0 : 1)
            .thenComparingInt(x -> x.adopted ? 0 : 1).thenComparingInt(x -> -count(x, 1)).thenComparing(x -> Long.parseLong(x.rid));

    private Reply topReply(Question q) {
        List<Reply> rs = new ArrayList<>(q.replies);
        rs.sort(HOT);
        return rs.isEmpty() ? null : rs.get(0);
    }

    private Reply replyOf(Question q, User u) {
        for (Reply x : q.replies) if (x.user == u) return x;
        return null;
    }

    /** Content of a post: text, picture ids or an audio id; the translation becomes the audio's transcript. */
    private Post content(Req r) {
        String content = r.p("content"), aid = r.p("aid");
        List<String> pids = split(r.p("pids"));
        for (String pid : pids) if (!media.containsKey(pid) || media.get(pid).audio) throw new ApiError(NOT_FOUND, "图片不存在");
        if (!aid.isEmpty()) {
            Media a = media.get(aid);
            if (a == null || !a.audio) throw new ApiError(NOT_FOUND, "语音不存在");
            if (!r.p("translation").isEmpty()) a.text = r.p("translation");
        }
        if (content.isEmpty() && aid.isEmpty() && pids.isEmpty() && r.p("vid").isEmpty()) throw new ApiError(BAD_PARAM, "内容不能为空");
        Post p = new Post();
        p.content = content; p.aid = aid; p.pids = pids; p.cType = !aid.isEmpty() ? 3 : !pids.isEmpty() ? 2 : 1;
        return p;
    }

    private static String snippet(Post p) {
        if (p.cType == 3) return "[语音]";
        if (p.cType == 2) return "[图片]";
        return p.content.length() > 40 ? p.content.substring(0, 40) + "…" : p.content;
    }

    private void sysMsg(User to, String title, String content, String link) {
        Msg g = new Msg();
        g.msgId = nextId(); g.to = to; g.system = true; g.title = title; g.content = content; g.link = link;
        g.time = now(); g.order = ++tick; g.unread = 1;
        msgs.add(g);
    }

    /** One common message per (receiver, reply) conversation: updated with the latest event, unread count grows. */
    private void notify(User to, User from, Reply x, String verb, String text) {
        if (to == from) return;
        String key = to.uid + "|" + x.rid;
        Msg g = null;
        for (Msg e : msgs) if (key.equals(e.key)) g = e;
        if (g == null) {
            g = new Msg();
            g.msgId = nextId(); g.key = key; g.to = to;
            msgs.add(g);
        }
        g.title = from.uname;
        g.content = enc("<b>" + esc(from.uname) + "</b> " + verb + "：" + esc(text));
        g.link = "zhidao://miaoda/chatroom?qid=" + x.q.qid + "&rid=" + x.rid;
        g.time = now(); g.order = ++tick; g.unread++;
    }

    private List<Msg> msgs(User u, boolean system) {
        List<Msg> out = new ArrayList<>();
        for (Msg g : msgs) if (g.to == u && g.system == system) out.add(g);
        out.sort((a, b) -> Long.compare(b.order, a.order));
        return out;
    }

    private static int unread(List<Msg> list) {
        int n = 0;
        for (Msg g : list) n += g.unread;
        return n;
    }

    // ---------------------------------------------------------------- views (field names as in com.baidu.apifinal.model)

    private List<Object> bannerList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Banner b : banners) out.add(m("image", url(r, b.image), "url", b.url.startsWith("/") ? "http://" + r.host + b.url : b.url));
        return out;
    }

    private Map<String, Object> topicBrief(Topic t) { return m("tid", t.tid, "tname", t.tname); }

    private Map<String, Object> topicDetail(Topic t, User me) {
        return m("tid", t.tid, "tname", t.tname, "topicType", t.topicType, "brief", t.brief, "coverUrl", t.coverUrl,
                "rank", t.rank, "isFocus", me != null && me.focus.contains(t.tid) ? 1 : 0);
    }

    private List<Object> topicDetails(List<Topic> ts, User me) {
        List<Object> out = new ArrayList<>();
        for (Topic t : ts) out.add(topicDetail(t, me));
        return out;
    }

    private Map<String, Object> userBrief(User u) {
        int qs = 0, rs = 0;
        for (Question q : questions.values()) if (q.user == u) qs++;
        for (Reply x : replies.values()) if (x.user == u) rs++;
        return m("uid", u.uid, "uname", u.uname, "icon", "", "onlineState", now() - u.lastSeen < 300 ? 1 : 0,
                "questionCount", qs, "replyCount", rs, "tags", "");
    }

    private Map<String, Object> userDetail(User u) {
        int comments = 0, thanks = 0, up = 0, down = 0;
        for (Reply x : replies.values()) {
            for (Ask a : x.asks) if (a.user == u) comments++;
            if (x.user == u) { thanks += x.thanks.size(); up += count(x, 1); down += count(x, 2); }
        }
        Map<String, Object> d = userBrief(u);
        d.putAll(m("role", 0, "brief", "", "commentCount", comments, "thankCount", thanks, "thumbUp", up, "thumbDown", down, "status", 0));
        return d;
    }

    private List<Object> pics(Req r, List<String> pids) {
        List<Object> out = new ArrayList<>();
        for (String pid : pids) out.add(m("pid", pid, "url", url(r, media.get(pid).file)));
        return out;
    }

    private List<Object> audios(Req r, String aid) {
        List<Object> out = new ArrayList<>();
        Media a = media.get(aid);
        if (a != null) out.add(m("aid", aid, "url", url(r, a.file), "duration", a.duration, "text", a.text));
        return out;
    }

    private Map<String, Object> questionBrief(Req r, Question q) {
        List<Object> videos = new ArrayList<>(), topicList = new ArrayList<>();
        if (!q.vid.isEmpty()) videos.add(m("url", url(r, q.vid + ".mp4"), "coverUrl", "", "duration", 0));
        if (topics.containsKey(q.tid)) topicList.add(topicBrief(topics.get(q.tid)));
        return m("qid", q.qid, "originQid", q.qid, "title", q.title, "content", q.p.content,
                "shareLink", "http://" + r.host + "/share/" + q.qid, "replyCount", q.replies.size(), "status", 1,
                "picList", pics(r, q.p.pids), "audioList", audios(r, q.p.aid), "videoList", videos,
                "createTime", q.time, "createTimeFormat", timeFormat(q.time), "userBrief", userBrief(q.user), "topicList", topicList);
    }

    private List<Object> questionBriefs(Req r, List<Question> qs) {
        List<Object> out = new ArrayList<>();
        for (Question q : qs) out.add(questionBrief(r, q));
        return out;
    }

    private Map<String, Object> replyBrief(Req r, Reply x) {
        return m("rid", x.rid, "qid", x.q.qid, "createTime", x.time, "createTimeFormat", timeFormat(x.time), "cType", x.p.cType,
                "content", x.p.content, "thumbUpCount", count(x, 1), "thumbDownCount", count(x, 2), "replyAskCount", x.asks.size(),
                "bestType", x.best ? 1 : 0, "picList", pics(r, x.p.pids), "audioList", audios(r, x.p.aid), "userBrief", userBrief(x.user));
    }

    private Map<String, Object> replyDetail(Req r, Reply x, User me) {
        Map<String, Object> d = replyBrief(r, x);
        List<Object> asks = new ArrayList<>();
        for (Ask a : x.asks) asks.add(askBrief(r, a));
        Integer eval = me == null ? null : x.evals.get(me.uid);
        d.putAll(m("evaluateStatus", eval == null ? 0 : eval, "thankStatus", me != null && x.thanks.contains(me.uid) ? 1 : 0,
                "adoptStatus", x.adopted ? 1 : 0, "replyAskList", asks));
        return d;
    }

    private Map<String, Object> askBrief(Req r, Ask a) {
        return m("raid", a.raid, "rid", a.r.rid, "qid", a.r.q.qid, "content", a.p.content, "cType", a.p.cType, "createTime", a.time,
                "createTimeFormat", timeFormat(a.time), "picList", pics(r, a.p.pids), "audioList", audios(r, a.p.aid), "userBrief", userBrief(a.user));
    }

    /** The reply itself as the first chat-room message: raid "". */
    private Map<String, Object> replyAsAsk(Req r, Reply x) {
        return m("raid", "", "rid", x.rid, "qid", x.q.qid, "content", x.p.content, "cType", x.p.cType, "createTime", x.time,
                "createTimeFormat", timeFormat(x.time), "picList", pics(r, x.p.pids), "audioList", audios(r, x.p.aid), "userBrief", userBrief(x.user));
    }

    private Map<String, Object> listBrief(Req r, Question q, Reply x) {
        return m("questionBrief", questionBrief(r, q), "replyBrief", replyBrief(r, x));
    }

    private static Map<String, Object> message(Msg g, int unread) {
        return m("msgId", g.msgId, "title", g.title, "content", g.content, "avatar", g.avatar, "link", g.link, "time", g.time, "unreadCount", unread);
    }

    private Map<String, Object> topicQuestion(Req r, Topic t, User me) {
        List<Question> qs = questions(q -> q.tid == t.tid);
        return m("topicInfo", topicDetail(t, me), "questionList", questionBriefs(r, qs.subList(0, Math.min(3, qs.size()))));
    }

    private List<Topic> topicsBy(Predicate<Topic> keep) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : topics.values()) if (keep.test(t)) out.add(t);
        out.sort((a, b) -> b.rank - a.rank);    // highest rank first, as the app keeps them
        return out;
    }

    private boolean hasQuestions(Topic t) {
        for (Question q : questions.values()) if (q.tid == t.tid) return true;
        return false;
    }

    private List<Object> recommendTopicQuestions(Req r, User me, int max) {
        List<Object> out = new ArrayList<>();
        for (Topic t : topicsBy(t -> (me == null || !me.focus.contains(t.tid)) && hasQuestions(t))) {
            if (out.size() < max) out.add(topicQuestion(r, t, me));
        }
        return out;
    }

    // ---------------------------------------------------------------- files

    synchronized String putFile(String name, byte[] data, String type) {
        files.put(name, new FileEntry(data, type));
        return name;
    }

    synchronized FileEntry file(String name) { return files.get(name); }

    synchronized FileEntry audio(String aid) {
        Media a = media.get(aid);
        return a == null || !a.audio ? null : files.get(a.file);
    }

    private static String ext(String filename, String def) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String e = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
        return e.matches("[a-z0-9]{1,5}") ? e : def;
    }

    static String typeOf(String name) {
        switch (ext(name, "")) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "amr": return "audio/amr";
            case "mp3": return "audio/mpeg";
            case "aac": case "m4a": return "audio/aac";
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private Media upload(Req r, String part, boolean audio) {
        Part p = r.files.get(part);
        if (p == null || p.data.length == 0) throw new ApiError(BAD_PARAM, "缺少文件");
        Media a = new Media();
        a.id = nextId();
        a.audio = audio;
        a.file = a.id + "." + ext(p.filename, audio ? "amr" : "jpg");
        files.put(a.file, new FileEntry(p.data, typeOf(a.file)));
        media.put(a.id, a);
        return a;
    }

    synchronized String sharePage(String qid) {
        Question q = questions.get(qid);
        if (q == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>秒答</title></head><body><h3>"
                + esc(q.title.isEmpty() ? q.p.content : q.title) + "</h3><p>" + esc(q.p.content) + "</p><p>" + q.replies.size() + " 个回答</p></body></html>";
    }

    static String applyHtml() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>专家申请</title></head><body><h3>申请成为答主</h3>"
                + "<p>请填写你擅长的话题和简介，审核通过后即可回答问题。</p></body></html>";
    }

    /** The push channel id registered for uid ("" if none). */
    synchronized String pushChannel(String uid) { return pushChannels.getOrDefault(uid, ""); }

    // ---------------------------------------------------------------- endpoints

    /** Answers one /miaoda call: the data object, or throws ApiError; null = unknown path. */
    synchronized Object call(Req r) {
        User me = userOf(r.bduss);
        long now = now();
        switch (r.path) {
            case "/miaoda/common/appinfo": {
                return m("applyPage", "http://" + r.host + "/apply", "topicList", topicDetails(topicsBy(t -> true), me));
            }
            case "/miaoda/common/applypage":
                return m("info", applyHtml());
            case "/miaoda/common/download":
                return m("android", "http://" + r.host + "/files/miaoda.apk", "iOS", "");
            case "/miaoda/common/getbossts":
                return m("accessToken", "stub-sts-token", "ak", "stub-ak", "sk", "stub-sk");
            case "/miaoda/common/registerpush":
                if (r.i("type", 0) == 0) pushChannels.put(r.p("uid"), r.p("channelId"));
                else pushChannels.remove(r.p("uid"), r.p("channelId"));
                return m();
            case "/miaoda/submit/mctcallback":
            case "/miaoda/submit/spamcallbackv1":
                return m();

            case "/miaoda/submit/pictureupload": {
                need(me);
                Media a = upload(r, "image", false);
                return m("image", m("pid", a.id, "url", url(r, a.file)));
            }
            case "/miaoda/submit/audioupload": {
                need(me);
                Media a = upload(r, "audio", true);
                a.duration = Math.max(0, r.i("audioLen", 0));
                a.text = "语音消息 " + Math.max(1, (a.duration + 500) / 1000) + "秒";
                return m("aid", a.id, "url", url(r, a.file));
            }

            case "/miaoda/submit/ask": {
                need(me);
                int tid = r.i("tid", 0);
                if (tid != 0) topic(tid);
                Question q = new Question();
                q.p = content(r);
                q.qid = nextId(); q.user = me; q.time = now; q.tid = tid; q.title = r.p("title").isEmpty() ? q.p.content : r.p("title"); q.vid = r.p("vid");
                questions.put(q.qid, q);
                return m("qid", q.qid, "createTime", q.time);
            }
            case "/miaoda/submit/reply": {
                need(me);
                Question q = question(r.p("qid"));
                if (q.user == me) throw new ApiError(NOT_ALLOWED, "不能回答自己的问题");
                Reply old = replyOf(q, me);
                if (old != null) return m("rid", old.rid, "createTime", old.time, "hasAnswer", true);
                Reply x = new Reply();
                x.p = content(r);
                x.rid = nextId(); x.q = q; x.user = me; x.time = now;
                q.replies.add(x);
                replies.put(x.rid, x);
                notify(q.user, me, x, "回答了你的问题", snippet(x.p));
                return m("rid", x.rid, "createTime", x.time, "hasAnswer", false);
            }
            case "/miaoda/submit/replyask": {
                need(me);
                Question q = question(r.p("qid"));
                Reply x = reply(q, r.p("rid"));
                if (me != q.user && me != x.user) throw new ApiError(NOT_ALLOWED, "只有提问者和回答者可以追问");
                Ask a = new Ask();
                a.p = content(r);
                a.raid = nextId(); a.r = x; a.user = me; a.time = now;
                x.asks.add(a);
                boolean byAsker = me == q.user;
                notify(byAsker ? x.user : q.user, me, x, byAsker ? "追问了你" : "回复了你", snippet(a.p));
                return m("raid", a.raid, "createTime", a.time);
            }
            case "/miaoda/submit/thumbreply": {
                need(me);
                Question q = question(r.p("qid"));
                Reply x = reply(q, r.p("rid"));
                int type = r.i("thumbType", 0);
                if (x.user == me) throw new ApiError(NOT_ALLOWED, "不能评价自己的回答");
                if (type == 1 || type == 2) {
                    x.evals.put(me.uid, type);
                    if (me == q.user) {
                        boolean was = x.adopted;
                        x.adopted = type == 1;
                        if (!was && x.adopted) sysMsg(x.user, "你的回答被采纳了", "你对“" + snippet(q.p) + "”的回答被提问者采纳。", "");
                    }
                } else if (type == 3) {
                    if (x.thanks.add(me.uid)) sysMsg(x.user, "收到一个感谢", me.uname + " 感谢了你的回答。", "");
                } else {
                    throw new ApiError(BAD_PARAM, "thumbType 无效");
                }
                return m();
            }
            case "/miaoda/submit/addbestreply": {
                need(me);
                Question q = question(r.p("qid"));
                Reply x = reply(q, r.p("rid"));
                if (q.user != me) throw new ApiError(NOT_ALLOWED, "只有提问者可以设置最佳回答");
                int op = r.i("operation", 0);
                if (op != 1 && op != 2) throw new ApiError(BAD_PARAM, "operation 无效");
                for (Reply o : q.replies) if (op == 1) o.best = o == x; else if (o == x) o.best = false;
                return m("result", 0);
            }
            case "/miaoda/submit/settop": {
                need(me);
                Question q = question(r.p("qid"));
                if (q.user != me) throw new ApiError(NOT_ALLOWED, "只有提问者可以置顶");
                q.top = true;
                return m();
            }
            case "/miaoda/submit/focus": {
                need(me);
                int op = r.i("operation", 0);
                if (op != 1 && op != 2) throw new ApiError(BAD_PARAM, "operation 无效");
                List<Integer> tids = new ArrayList<>();
                for (String s : split(r.p("tids"))) {
                    try { tids.add(topic(Integer.parseInt(s)).tid); } catch (NumberFormatException e) { throw new ApiError(BAD_PARAM, "tids 无效"); }
                }
                if (tids.isEmpty()) throw new ApiError(BAD_PARAM, "tids 为空");
                if (op == 1) me.focus.addAll(tids); else me.focus.removeAll(tids);
                return m("result", 0);
            }

            case "/miaoda/home/homepage": {
                Map<String, Object> d = m();
                List<Object> list = new ArrayList<>();
                for (Question q : page(questions(q -> !q.replies.isEmpty()), r, d)) list.add(listBrief(r, q, topReply(q)));
                d.put("bannerList", bannerList(r));
                d.put("questionList", list);
                List<Topic> ts = topicsBy(t -> true);
                d.put("recommendTopicList", topicDetails(ts.subList(0, Math.min(6, ts.size())), me));
                return d;
            }
            case "/miaoda/home/replypage": {
                Set<Integer> tids = new HashSet<>();
                for (String s : split(r.p("tid"))) { try { tids.add(Integer.parseInt(s)); } catch (NumberFormatException ignored) { } }
                int type = r.i("questionType", 0);
                boolean first = r.i("base", 0) == 0;
                Map<String, Object> d = m();
                List<Question> qs = page(questions(q -> q.user != me && (me == null || replyOf(q, me) == null)
                        && (tids.isEmpty() || tids.contains(q.tid)) && (type != 1 || q.replies.isEmpty())), r, d);
                List<Topic> rec = topicsBy(t -> me == null || !me.focus.contains(t.tid));
                d.put("recommendTopicList", topicDetails(rec.subList(0, Math.min(6, rec.size())), me));
                d.put("recommendTopicQuestionList", Boolean.TRUE.equals(d.get("hasMore")) ? new ArrayList<>() : recommendTopicQuestions(r, me, 3));
                List<Question> top = first && tids.isEmpty() && type == 0
                        ? questions(q -> q.user != me && q.replies.isEmpty() && (q.top || now - q.time < 3600)) : new ArrayList<>();
                d.put("topQuestionList", questionBriefs(r, top.subList(0, Math.min(5, top.size()))));
                d.put("questionList", questionBriefs(r, qs));
                return d;
            }
            case "/miaoda/home/changerecommendtopic": {
                int type = r.i("type", -1);
                if (type != 0 && type != 1) throw new ApiError(BAD_PARAM, "type 无效");
                List<Topic> cand = topicsBy(t -> (me == null || !me.focus.contains(t.tid)) && (type == 1 || hasQuestions(t)));
                int start = me != null ? me.rotate : anonRotate;
                if (me != null) me.rotate += 3; else anonRotate += 3;
                List<Object> batch = new ArrayList<>();
                for (int i = 0; i < Math.min(3, cand.size()); i++) {
                    Topic t = cand.get((start + i) % cand.size());
                    batch.add(type == 1 ? topicDetail(t, me) : topicQuestion(r, t, me));
                }
                return m("recommendTopicList", type == 1 ? batch : new ArrayList<>(), "recommendTopicQuestionList", type == 0 ? batch : new ArrayList<>());
            }

            case "/miaoda/topic/topiclist": {
                if ("2".equals(r.p("type"))) { User u = need(me); return m("topicList", topicDetails(topicsBy(t -> u.focus.contains(t.tid)), me)); }
                return m("topicList", topicDetails(topicsBy(t -> true), me));
            }
            case "/miaoda/topic/specialtopiclist":
                return m("topicList", topicDetails(topicsBy(t -> t.topicType == 1), me));
            case "/miaoda/topic/topicquestionlist": {
                Topic t = topic(r.i("tid", 0));
                List<Question> qs = questions(q -> q.tid == t.tid);
                if (r.i("rankType", 2) == 1) sortHot(qs);
                Map<String, Object> d = m();
                qs = page(qs, r, d);
                d.put("topicInfo", topicDetail(t, me));
                d.put("questionList", questionBriefs(r, qs));
                return d;
            }
            case "/miaoda/topic/focustopicquestionlist": {
                User u = need(me);
                int tid = r.i("tid", 0), type = r.i("questionType", 0);
                if (tid != 0) topic(tid);
                List<Question> qs = questions(q -> (tid != 0 ? q.tid == tid : u.focus.contains(q.tid)) && (type != 1 || q.replies.isEmpty()));
                if (r.i("rankType", 2) == 1) sortHot(qs);
                Map<String, Object> d = m();
                d.put("questionList", questionBriefs(r, page(qs, r, d)));
                d.put("recommendTopicList", Boolean.TRUE.equals(d.get("hasMore")) ? new ArrayList<>() : recommendTopicQuestions(r, me, 3));
                return d;
            }

            case "/miaoda/question/qbpage":
            case "/miaoda/question/qbpageasyn": {
                boolean full = r.path.endsWith("qbpage");
                Question q = question(r.p("qid"));
                List<Reply> rs = new ArrayList<>(q.replies);
                if (r.i("rankType", 1) == 2) rs.sort((a, b) -> Long.compare(Long.parseLong(b.rid), Long.parseLong(a.rid)));
                else rs.sort(HOT);
                Map<String, Object> d = m();
                if (full) { d.put("base", ""); d.put("hasMore", false); } else rs = page(rs, r, d);
                if (full || r.i("base", 0) == 0) q.views++;
                d.put("isReplier", me != null && replyOf(q, me) != null ? 1 : 0);
                if (full) d.put("isTop", q.top ? 1 : 0);
                Map<String, Object> qd = questionBrief(r, q);
                qd.put("viewCount", q.views);
                d.put("question", qd);
                List<Object> list = new ArrayList<>();
                for (Reply x : rs) list.add(replyDetail(r, x, me));
                d.put("replyList", list);
                List<User> others = new ArrayList<>();
                for (User u : users.values()) if (u != q.user) others.add(u);
                others.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
                List<Object> ul = new ArrayList<>();
                for (User u : others.subList(0, Math.min(5, others.size()))) ul.add(userBrief(u));
                d.put("userList", ul);
                if (full) d.put("bannerList", bannerList(r));
                return d;
            }
            case "/miaoda/question/smallhouse": {
                Question q = question(r.p("qid"));
                Reply x = r.p("rid").isEmpty() ? (me == null ? null : replyOf(q, me)) : reply(q, r.p("rid"));
                List<Object> sub = new ArrayList<>();
                boolean more = false;
                if (x != null) {
                    boolean forward = r.i("rankType", 2) == 1;
                    List<String> ids = new ArrayList<>();
                    List<Object> all = new ArrayList<>();
                    if (!forward) { ids.add(""); all.add(replyAsAsk(r, x)); }
                    for (Ask a : x.asks) { ids.add(a.raid); all.add(askBrief(r, a)); }
                    String b = r.p("baseRaid");
                    int rn = Math.max(1, Math.min(r.i("rn", 10), 50));
                    if (forward) {       // oldest first; baseRaid = last raid already shown
                        int start = b.isEmpty() ? 0 : ids.indexOf(b) < 0 ? all.size() : ids.indexOf(b) + 1;
                        int end = Math.min(all.size(), start + rn);
                        sub = all.subList(start, end);
                        more = end < all.size();
                    } else {             // latest page first; baseRaid = first raid already shown ("" / "all" = latest)
                        int end = b.isEmpty() || b.equals("all") || ids.indexOf(b) < 0 ? all.size() : ids.indexOf(b);
                        int start = Math.max(0, end - rn);
                        sub = all.subList(start, end);
                        more = start > 0;
                    }
                }
                return m("hasMore", more, "questionBrief", questionBrief(r, q), "replyAskList", sub);
            }

            case "/miaoda/user/userinfo": {
                User u = r.p("uid").isEmpty() ? need(me) : users.get(r.p("uid"));
                if (u == null) throw new ApiError(NOT_FOUND, "用户不存在");
                return m("userInfo", userDetail(u));
            }
            case "/miaoda/user/userquestionlist": {
                User u = r.p("uid").isEmpty() ? need(me) : users.get(r.p("uid"));
                if (u == null) throw new ApiError(NOT_FOUND, "用户不存在");
                List<Question> qs = questions(q -> q.user == u);
                if (r.i("rankType", 2) == 1) sortHot(qs);
                Map<String, Object> d = m();
                d.put("questionList", questionBriefs(r, page(qs, r, d)));
                return d;
            }
            case "/miaoda/user/userreplylist": {
                User u = r.p("uid").isEmpty() ? need(me) : users.get(r.p("uid"));
                if (u == null) throw new ApiError(NOT_FOUND, "用户不存在");
                List<Reply> rs = new ArrayList<>();
                for (Reply x : replies.values()) if (x.user == u) rs.add(x);
                rs.sort((a, b) -> Long.compare(Long.parseLong(b.rid), Long.parseLong(a.rid)));
                Map<String, Object> d = m();
                List<Object> list = new ArrayList<>();
                for (Reply x : page(rs, r, d)) list.add(listBrief(r, x.q, x));
                d.put("questionList", list);
                return d;
            }

            case "/miaoda/message/unreadmsgcount": {
                User u = need(me);
                int sys = unread(msgs(u, true)), qr = unread(msgs(u, false));
                return m("sysUnreadCount", sys, "qrUnreadCount", qr, "unreadCount", sys + qr);
            }
            case "/miaoda/message/usermsglist": {
                User u = need(me);
                int type = r.i("msgType", 0);
                if (type != 0 && type != 2) throw new ApiError(BAD_PARAM, "msgType 无效");
                List<Msg> sys = msgs(u, true), list = type == 2 ? sys : msgs(u, false);
                Map<String, Object> d = m();
                List<Object> out = new ArrayList<>();
                for (Msg g : page(list, r, d)) out.add(message(g, g.unread));
                if (type == 0 && !sys.isEmpty()) d.put("topMessage", message(sys.get(0), unread(sys)));
                d.put("messageList", out);
                d.put("unreadCount", unread(list));
                return d;
            }
            case "/miaoda/message/msgread": {
                User u = need(me);
                String mid = r.p("mid");
                boolean system = r.i("msgType", 1) == 2;
                for (Msg g : msgs) {
                    if (g.to == u && g.msgId.equals(mid) && g.system == system) { g.unread = 0; return m(); }
                }
                throw new ApiError(NOT_FOUND, "消息不存在");
            }
            default:
                return null;
        }
    }

}
