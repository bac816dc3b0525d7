// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

/** An uploaded file kept in memory and served back at {@link #path}. */
public final class StoredFile {
    public final String id;
    public final String name;
    public final String contentType;
    public final byte[] data;
    public final int userId;
    public final long uploadedAt;

    StoredFile(String id, String name, String contentType, byte[] data, int userId, long uploadedAt) {
        this.id = id;
        this.name = name;
        this.contentType = contentType;
        this.data = data;
        this.userId = userId;
        this.uploadedAt = uploadedAt;
    }

    /** Server path of the file, e.g. /files/3f2a…/photo.png. */
    public String path() {
        return "/files/" + id + "/" + name;
    }

    /** URL as answered to the app ({base} is replaced by the server's address). */
    public String url() {
        return Reply.BASE + path();
    }
}
