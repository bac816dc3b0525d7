// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

/** Thrown by a handler to answer with an error envelope {status, message}. */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }
}
