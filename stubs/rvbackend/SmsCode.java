// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

/** An SMS code issued to a phone. Only the latest code of a phone counts; a code works once. */
public final class SmsCode {
    public final String phone;
    public final String code;
    /** The type the app sent: 0 register, 4 login or reset, -1 bind phone. */
    public final int type;
    public final long issuedAt;
    public final long expiresAt;
    public boolean used;
    /** Wrong tries so far; after {@link #MAX_FAILURES} the code stops working. */
    public int failures;
    public static final int MAX_FAILURES = 5;

    SmsCode(String phone, String code, int type, long issuedAt, long expiresAt) {
        this.phone = phone;
        this.code = code;
        this.type = type;
        this.issuedAt = issuedAt;
        this.expiresAt = expiresAt;
    }
}
