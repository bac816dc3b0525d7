// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures and files: generated placeholder PNGs for every /image/... URL (the seed's image URLs
 * and the app's own), uploads kept in memory and served back at /files/{id}/{name}.
 */
final class FileApi {

    private FileApi() {
    }

    static void register(Router r, State s) {
        r.get("/image/{*path}", req -> placeholder(req, "image/" + req.pathVar("path")));
        r.get("/images/{*path}", req -> placeholder(req, "images/" + req.pathVar("path")));
        r.get("/files/{id}/{name}", req -> file(s, req));
        // ApiConfig.HTTP_URL_FILE_UPLOAD and the video upload: one multipart "file" → data: its URL.
        r.post("/api/universal/file/app/unauth/upload", req -> upload(s, req));
        r.post("/api/universal/file/app/unauth/uploadVideo", req -> upload(s, req));
        // ApiConfig.HTTP_URL_FILE_UPLOADS: several multipart files → data: their URLs.
        r.post("/api/universal/file/app/unauth/uploadFiles", req -> uploadFiles(s, req));
        // PostPatActivity: JSON {prefix, imgs:[{fileName, imgFile (Base64)}]} → data: [{fileName, imgUrl}].
        r.post("/api/universal/file/app/unauth/uploads", req -> uploadBase64(s, req));
    }

    /** A PNG for the path; size from ?w=&h=, else by kind (banner, avatar, icon, other). */
    static Reply placeholder(Req req, String path) {
        String p = path.toLowerCase();
        int w = 480;
        int h = 320;
        if (p.contains("banner") || p.contains("bg_") || p.contains("poster")) {
            w = 750;
            h = 320;
        } else if (p.contains("avatar") || p.contains("icon") || p.contains("logo")) {
            w = 160;
            h = 160;
        }
        w = clamp(req.intParam("w", w));
        h = clamp(req.intParam("h", h));
        return Reply.bytes("image/png", Images.placeholder(path, w, h));
    }

    private static int clamp(int v) {
        return Math.max(8, Math.min(2000, v));
    }

    static Reply file(State s, Req req) {
        StoredFile f = s.files.get(req.pathVar("id"));
        if (f == null || !f.name.equals(req.pathVar("name"))) {
            return Reply.status(404, Reply.error(Status.NOT_FOUND, "文件不存在"));
        }
        return Reply.bytes(f.contentType, f.data);
    }

    static int uploaderId(State s, Req req) {
        User u = s.optionalUser(req);
        return u == null ? 0 : u.id;
    }

    static StoredFile store(State s, Req req, Multipart.Part part) {
        String type = part.contentType;
        if (type == null || type.isEmpty() || type.contains("otcet") || type.contains("octet")) {
            type = guessType(part.filename);
        }
        return s.storeFile(part.filename, type, part.data, uploaderId(s, req));
    }

    static Reply upload(State s, Req req) {
        List<Multipart.Part> files = req.files();
        if (files.isEmpty()) {
            throw new ApiException(Status.BAD_PARAM, "请选择要上传的文件");
        }
        return Reply.ok(store(s, req, files.get(0)).url());
    }

    static Reply uploadFiles(State s, Req req) {
        List<Multipart.Part> files = req.files();
        if (files.isEmpty()) {
            throw new ApiException(Status.BAD_PARAM, "请选择要上传的文件");
        }
        List<String> urls = new ArrayList<>();
        for (Multipart.Part part : files) {
            urls.add(store(s, req, part).url());
        }
        return Reply.ok(urls);
    }

    static Reply uploadBase64(State s, Req req) {
        JsonElement imgs = req.jsonObject().get("imgs");
        if (imgs == null || !imgs.isJsonArray() || imgs.getAsJsonArray().size() == 0) {
            throw new ApiException(Status.BAD_PARAM, "请选择要上传的图片");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : imgs.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String name = o.has("fileName") && !o.get("fileName").isJsonNull() ? o.get("fileName").getAsString() : "image.png";
            String data = o.has("imgFile") && !o.get("imgFile").isJsonNull() ? o.get("imgFile").getAsString() : "";
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma > 0) {
                data = data.substring(comma + 1);
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(data);
            } catch (IllegalArgumentException ex) {
                throw new ApiException(Status.BAD_PARAM, "图片数据错误: " + name);
            }
            StoredFile f = s.storeFile(name, guessType(name), bytes, uploaderId(s, req));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fileName", name);
            m.put("imgUrl", f.url());
            out.add(m);
        }
        return Reply.ok(out);
    }

    static String guessType(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }
}
