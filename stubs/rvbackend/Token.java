// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

/** A login token: which user it stands for and how long it lives. */
public final class Token {
    public final String value;
    public final int userId;
    public final long issuedAt;
    public final long expiresAt;
    /** 0 while usable; otherwise the status answered for it (e.g. TOKEN_PASSWORD_CHANGED). */
    public int revoked;

    Token(String value, int userId, long issuedAt, long expiresAt) {
        this.value = value;
        this.userId = userId;
        this.issuedAt = issuedAt;
        this.expiresAt = expiresAt;
    }
}
