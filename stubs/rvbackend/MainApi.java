// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The main screen's update download (MainActivity → UpdateAppUtils → DownloadAppUtils): the
 * package of the latest release named by the seed's appVersion.downloadUrl.
 */
final class MainApi {

    private MainApi() {
    }

    static void register(Router r, State s) {
        r.get("/files/app/{name}", req -> release(s, req));
    }

    /** A package (zip) for the latest version only; any other name is not there. */
    static Reply release(State s, Req req) {
        JsonObject v = s.seedObject("appVersion");
        String url = v.has("downloadUrl") ? v.get("downloadUrl").getAsString() : "";
        if (!url.endsWith("/files/app/" + req.pathVar("name"))) {
            return Reply.status(404, Reply.error(Status.NOT_FOUND, "文件不存在"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.properties"));
            zip.write(("versionName=" + v.get("versionName").getAsString() + "\nversionCode="
                    + v.get("weigh").getAsInt() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Reply.bytes("application/vnd.android.package-archive", out.toByteArray());
    }
}
