// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The discovery part (com.fendelia.discovery, com.valnotec.video): circle posts and their feeds,
 * likes, comments and plays (the circle endpoints take the IM access_token that
 * /api/auth/jwt/imi/login hands out), the post and question H5 pages, questions with likes and
 * answers, and the background-music list with its files.
 */
final class DiscoveryApi {
    /** Posts per feed page; the feeds read the answer's pageSize as the number of pages. */
    static final int PAGE = 10;
    static final int MUSIC_PAGE = 20;

    private DiscoveryApi() {
    }

    static void register(Router r, State s) {
        // Feeds: hot posts (DISCOVERY_HOTMSG_LIST) and the photo / video feeds (DISCOVERY_UNAUTH_LIST).
        r.any("/api/im/msg/app/unauth/hotMsg/list", req -> feed(s, req, null));
        r.any("/api/im/msg/app/unauth/list", req -> feed(s, req, req.require("type", "缺少类型")));
        r.get("/api/im/msg/get", req -> postDetail(s, req));
        // Circle (IM) endpoints, with access_token.
        r.post("/b/circle/msg/add", req -> addPost(s, req));
        r.any("/b/circle/msg/praise/add", req -> praise(s, req, true));
        r.any("/b/circle/msg/praise/delete", req -> praise(s, req, false));
        r.any("/b/circle/msg/comment/list", req -> comments(s, req));
        r.any("/b/circle/msg/comment/add", req -> addComment(s, req));
        r.any("/b/circle/msg/playAmount/add", req -> play(s, req));
        // Questions and answers, with the login token.
        r.get("/api/im/imQuestion/list", req -> questions(s, req));
        r.post("/api/im/imQuestion/add", req -> addQuestion(s, req));
        r.post("/api/im/imPraise/add", req -> praiseQuestion(s, req, true));
        r.post("/api/im/imPraise/delete", req -> praiseQuestion(s, req, false));
        r.post("/api/im/imComment/add", req -> answer(s, req));
        // H5 pages of a post and a question.
        r.get("/h5/view/findDetails.html", req -> postPage(s, req));
        r.get("/h5/view/FQuestion.html", req -> questionPage(s, req));
        // Background music: the list (SelectMusicActivity) and the files it names.
        r.post("/music/list", req -> music(s, req));
        r.get("/music/{name}", req -> musicFile(s, req));
    }

    // ---- posts -------------------------------------------------------------------------------

    /** The user whose IM access_token the request carries. */
    static User imUser(State s, Req req) {
        String token = req.text("access_token");
        if (token == null) {
            throw new ApiException(Status.NOT_LOGGED_IN, "请先登录");
        }
        for (User u : s.users.values()) {
            if (token.equals(u.imToken)) {
                return u;
            }
        }
        throw new ApiException(Status.TOKEN_INVALID, "登录已失效，请重新登录");
    }

    static Circle.Post post(State s, String id) {
        Circle.Post p = id == null ? null : s.circle.posts.get(id);
        if (p == null) {
            throw new ApiException(Status.NOT_FOUND, "动态不存在");
        }
        return p;
    }

    static JsonArray sources(Req req, String name) {
        String v = req.text(name);
        if (v == null) {
            return new JsonArray();
        }
        try {
            JsonElement e = JsonParser.parseString(v);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new ApiException(Status.BAD_PARAM, "参数格式错误: " + name);
    }

    static Reply addPost(State s, Req req) {
        User u = imUser(s, req);
        String type = req.require("type", "缺少类型");
        if (!type.equals("2") && !type.equals("4")) {
            throw new ApiException(Status.BAD_PARAM, "类型错误");
        }
        JsonArray images = sources(req, "images");
        JsonArray videos = sources(req, "videos");
        if (type.equals("2") && images.size() == 0 || type.equals("4") && videos.size() == 0) {
            throw new ApiException(Status.BAD_PARAM, type.equals("2") ? "请选择需要上传的图片！" : "请选择视频");
        }
        String text = req.text("text");
        Circle.Post p = s.circle.addPost(u.id, type, text == null ? "" : text, images, videos, s.now());
        p.location = req.text("location");
        p.latitude = req.text("latitude");
        p.longitude = req.text("longitude");
        p.musicId = req.text("musicId");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("msgId", p.id);
        return Reply.ok(d);
    }

    /** A post as the feeds and the video pages read it (DiscoveryDataBean). */
    static Map<String, Object> postJson(State s, Circle.Post p, User viewer) {
        User author = s.users.get(p.userId);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", p.type);
        body.put("text", p.text);
        body.put("images", p.images);
        body.put("videos", p.videos);
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("praise", String.valueOf(p.praisedBy.size()));
        count.put("comment", String.valueOf(p.comments.size()));
        count.put("share", String.valueOf(p.shares));
        count.put("play", String.valueOf(p.plays));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgId", p.id);
        m.put("userId", p.userId);
        m.put("nickname", author == null ? "" : author.nickname);
        m.put("picUrl", author == null ? "" : author.headimgurl);
        m.put("isPraise", viewer != null && p.praisedBy.contains(viewer.id) ? 1 : 0);
        m.put("location", p.location);
        m.put("latitude", p.latitude);
        m.put("longitude", p.longitude);
        m.put("musicId", p.musicId);
        m.put("time", p.time);
        m.put("body", body);
        m.put("count", count);
        return m;
    }

    /** A page of posts, newest first; the hot list (type null) puts the most liked and commented first. */
    static Reply feed(State s, Req req, String type) {
        List<Circle.Post> all = new ArrayList<>();
        for (Circle.Post p : s.circle.posts.values()) {
            if (type == null || type.equals(p.type)) {
                all.add(0, p);
            }
        }
        if (type == null) {
            all.sort(Comparator.comparingInt((Circle.Post p) -> -(p.praisedBy.size() + p.comments.size())));
        }
        User viewer = s.optionalUser(req);
        return Reply.ok(page(all, req.intParam("page", 1), p -> postJson(s, p, viewer)));
    }

    interface ToJson<T> {
        Map<String, Object> json(T t);
    }

    /** {pageSize: number of pages, totalPage: the same, totalCount, list} for page (from 1). */
    static <T> Map<String, Object> page(List<T> all, int page, ToJson<T> toJson) {
        int pages = (all.size() + PAGE - 1) / PAGE;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * PAGE); i < Math.min(all.size(), page * PAGE); i++) {
            list.add(toJson.json(all.get(i)));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pageSize", pages);
        d.put("totalPage", pages);
        d.put("totalCount", all.size());
        d.put("list", list);
        return d;
    }

    static Reply postDetail(State s, Req req) {
        return Reply.ok(postJson(s, post(s, req.require("id", "缺少id")), s.optionalUser(req)));
    }

    static Reply praise(State s, Req req, boolean add) {
        User u = imUser(s, req);
        Circle.Post p = post(s, req.require("messageId", "缺少messageId"));
        if (add) {
            p.praisedBy.add(u.id);
        } else {
            p.praisedBy.remove(u.id);
        }
        return Reply.ok(p.praisedBy.size());
    }

    static Map<String, Object> commentJson(State s, Circle.Comment c) {
        User author = s.users.get(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", String.valueOf(c.userId));
        m.put("nickname", author == null ? "" : author.nickname);
        m.put("picUrl", author == null ? "" : author.headimgurl);
        m.put("body", c.body);
        m.put("time", c.time);
        m.put("toUserId", c.toUserId);
        m.put("toNickname", c.toNickname);
        m.put("toBody", c.toBody);
        return m;
    }

    /** A page of a post's comments, oldest first; pageIndex from 1, pageSize (default 20). */
    static Reply comments(State s, Req req) {
        Circle.Post p = post(s, req.require("messageId", "缺少messageId"));
        int size = Math.max(1, req.intParam("pageSize", 20));
        int from = (Math.max(1, req.intParam("pageIndex", 1)) - 1) * size;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = from; i < Math.min(p.comments.size(), from + size); i++) {
            out.add(commentJson(s, p.comments.get(i)));
        }
        return Reply.ok(out);
    }

    static Reply addComment(State s, Req req) {
        User u = imUser(s, req);
        Circle.Post p = post(s, req.require("messageId", "缺少messageId"));
        Circle.Comment c = new Circle.Comment(u.id, req.require("body", "评论内容不能为空"), s.now() / 1000);
        c.toUserId = req.text("toUserId");
        c.toNickname = req.text("toNickname");
        c.toBody = req.text("toBody");
        p.comments.add(c);
        return Reply.ok(commentJson(s, c));
    }

    static Reply play(State s, Req req) {
        imUser(s, req);
        Circle.Post p = post(s, req.require("messageId", "缺少messageId"));
        p.plays++;
        return Reply.ok(String.valueOf(p.plays));
    }

    // ---- questions ---------------------------------------------------------------------------

    static Circle.Question question(State s, String id) {
        Circle.Question q = id == null ? null : s.circle.questions.get(id);
        if (q == null) {
            throw new ApiException(Status.NOT_FOUND, "问题不存在");
        }
        return q;
    }

    static Map<String, Object> questionJson(State s, Circle.Question q, User viewer) {
        User author = s.users.get(q.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.id);
        m.put("title", q.title);
        m.put("content", q.content);
        m.put("nickname", author == null ? "" : author.nickname);
        m.put("picUrl", author == null ? "" : author.headimgurl);
        m.put("praiseCount", String.valueOf(q.praisedBy.size()));
        m.put("commentCount", String.valueOf(q.answers.size()));
        m.put("isPraise", viewer != null && q.praisedBy.contains(viewer.id));
        m.put("time", q.time);
        return m;
    }

    /** DiscoveryAskBean: data{totalPage, totalCount, data:[question]}, newest first. */
    static Reply questions(State s, Req req) {
        List<Circle.Question> all = new ArrayList<>(s.circle.questions.values());
        java.util.Collections.reverse(all);
        User viewer = s.optionalUser(req);
        Map<String, Object> d = page(all, req.intParam("page", 1), q -> questionJson(s, q, viewer));
        d.put("data", d.remove("list"));
        return Reply.ok(d);
    }

    static Reply addQuestion(State s, Req req) {
        User u = s.requireUser(req);
        String title = req.require("title", "问题标题不能为空！");
        String content = req.require("content", "问题内容不能为空！");
        if (content.length() > 500) {
            throw new ApiException(Status.BAD_PARAM, "超出字数限制");
        }
        JsonObject b = req.jsonObject();
        double lat = b.has("latitude") ? b.get("latitude").getAsDouble() : 0;
        double lon = b.has("longitude") ? b.get("longitude").getAsDouble() : 0;
        Circle.Question q = s.circle.addQuestion(u.id, title, content, lat, lon, req.text("device"), s.now());
        return Reply.ok(questionJson(s, q, u));
    }

    static Reply praiseQuestion(State s, Req req, boolean add) {
        User u = s.requireUser(req);
        Circle.Question q = question(s, req.require("questionId", "缺少questionId"));
        if (add) {
            q.praisedBy.add(u.id);
        } else {
            q.praisedBy.remove(u.id);
        }
        return Reply.ok(q.praisedBy.size());
    }

    static Reply answer(State s, Req req) {
        User u = s.requireUser(req);
        Circle.Question q = question(s, req.require("questionId", "缺少questionId"));
        Circle.Comment c = new Circle.Comment(u.id, req.require("content", "回答内容不能为空"), s.now() / 1000);
        q.answers.add(c);
        return Reply.ok(commentJson(s, c));
    }

    // ---- H5 pages ----------------------------------------------------------------------------

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply html(String title, StringBuilder body, String script) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>" + body
                + "<script>" + script + "</script></body></html>";
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static void comments(State s, StringBuilder b, List<Circle.Comment> list) {
        b.append("<ul id=\"comments\">");
        for (Circle.Comment c : list) {
            Map<String, Object> m = commentJson(s, c);
            b.append("<li><b>").append(esc((String) m.get("nickname"))).append("</b>");
            if (c.toNickname != null) {
                b.append(" 回复 @").append(esc(c.toNickname));
            }
            b.append(": ").append(esc(c.body)).append("</li>");
        }
        b.append("</ul>");
    }

    /**
     * The post's page: author, text, pictures (a tap opens the app's image browser through
     * AndroidJs.showImage), likes (AndroidJs.isLike with the viewer's state, read with
     * AndroidJs.getToken) and comments.
     */
    static Reply postPage(State s, Req req) {
        Circle.Post p = post(s, req.require("id", "缺少id"));
        User author = s.users.get(p.userId);
        List<String> urls = new ArrayList<>();
        for (JsonElement e : p.images) {
            JsonObject o = e.getAsJsonObject();
            urls.add(o.has("oUrl") ? o.get("oUrl").getAsString().replace(Reply.BASE, req.base) : "");
        }
        StringBuilder b = new StringBuilder();
        b.append("<h3>").append(esc(author == null ? "" : author.nickname)).append("</h3><p id=\"text\">")
                .append(esc(p.text)).append("</p>");
        for (int i = 0; i < urls.size(); i++) {
            b.append("<img width=\"30%\" src=\"").append(esc(urls.get(i))).append("\" onclick=\"AndroidJs.showImage(")
                    .append(i).append(", JSON.stringify(urls))\">");
        }
        if (p.location != null) {
            b.append("<p>").append(esc(p.location)).append("</p>");
        }
        b.append("<p><button id=\"like\" onclick=\"AndroidJs.isLike(praise)\">赞 <span id=\"praise\">")
                .append(p.praisedBy.size()).append("</span></button> 评论 ").append(p.comments.size()).append("</p>");
        comments(s, b, p.comments);
        String script = "var urls=" + Reply.GSON.toJson(urls) + ";var praise='0';try{var t=AndroidJs.getToken();"
                + "if(t){var x=new XMLHttpRequest();x.open('GET','/api/im/msg/get?id=" + p.id + "');"
                + "x.setRequestHeader('Authorization',t);x.onload=function(){praise=String(JSON.parse(x.responseText)"
                + ".data.isPraise);};x.send();}}catch(e){}";
        return html("拍拍详情", b, script);
    }

    static Reply questionPage(State s, Req req) {
        Circle.Question q = question(s, req.require("id", "缺少id"));
        User author = s.users.get(q.userId);
        StringBuilder b = new StringBuilder();
        b.append("<h3 id=\"title\">").append(esc(q.title)).append("</h3><p>")
                .append(esc(author == null ? "" : author.nickname)).append("</p><p id=\"content\">")
                .append(esc(q.content)).append("</p><p>赞 ").append(q.praisedBy.size()).append(" 回答 ")
                .append(q.answers.size()).append("</p>");
        comments(s, b, q.answers);
        return html("问题详情", b, "");
    }

    // ---- music -------------------------------------------------------------------------------

    /** MusicInfoBean: a page (pageIndex from 0, 20 a page) of the seed's tracks, by keyword if given. */
    static Reply music(State s, Req req) {
        imUser(s, req);
        String keyword = req.text("keyword");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.seedList("musicList")) {
            JsonObject m = e.getAsJsonObject();
            if (keyword == null || m.get("name").getAsString().contains(keyword)
                    || m.has("singer") && m.get("singer").getAsString().contains(keyword)) {
                all.add(m);
            }
        }
        int from = Math.max(0, req.intParam("pageIndex", 0)) * MUSIC_PAGE;
        return Reply.ok(all.subList(Math.min(from, all.size()), Math.min(from + MUSIC_PAGE, all.size())));
    }

    /** A track's file: a WAV tone as long as the seed says (pitch from its id). */
    static Reply musicFile(State s, Req req) {
        for (JsonElement e : s.seedList("musicList")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("path").getAsString().equals("/music/" + req.pathVar("name"))) {
                int rate = 8000;
                int n = rate * (m.has("duration") ? m.get("duration").getAsInt() : 10);
                ByteBuffer w = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
                w.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                        .put("data".getBytes()).putInt(n);
                double hz = 220 * (1 + m.get("id").getAsInt() % 4);
                for (int i = 0; i < n; i++) {
                    w.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / rate)));
                }
                return Reply.bytes("audio/wav", w.array());
            }
        }
        return Reply.status(404, Reply.error(Status.NOT_FOUND, "文件不存在"));
    }
}
