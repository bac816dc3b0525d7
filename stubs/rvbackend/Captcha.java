// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

/** A click-the-word picture captcha issued for a phone, asked before a registration SMS. */
public final class Captcha {
    public final String phone;
    public final String word;
    /** Centre of the word in image pixels; a click within {@link #RADIUS} passes. */
    public final int x;
    public final int y;
    public final long expiresAt;
    public boolean passed;
    public static final int RADIUS = 24;

    Captcha(String phone, String word, int x, int y, long expiresAt) {
        this.phone = phone;
        this.word = word;
        this.x = x;
        this.y = y;
        this.expiresAt = expiresAt;
    }
}
