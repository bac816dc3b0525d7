// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the order screens store about orders (held by {@link State#orderRecords}): cancels and ratings. */
public final class OrderRecords {

    /** Why and when an order was cancelled, and what was refunded. */
    public static final class Cancel {
        public final String reason;
        public final double refundAmount;
        public final double cutAmount;
        public final long time;

        Cancel(String reason, double refundAmount, double cutAmount, long time) {
            this.reason = reason;
            this.refundAmount = refundAmount;
            this.cutAmount = cutAmount;
            this.time = time;
        }
    }

    /** A user's rating of a finished order: a score (10..50) per kind, text and pictures. */
    public static final class Rating {
        public final int userId;
        public final String modelId;
        /** SERVICE, DRIVER, EXPERIENCE → score. */
        public final Map<String, Integer> scores;
        public final String content;
        public final List<String> pictures;
        public final long time;

        Rating(int userId, String modelId, Map<String, Integer> scores, String content, List<String> pictures, long time) {
            this.userId = userId;
            this.modelId = modelId;
            this.scores = scores;
            this.content = content;
            this.pictures = pictures;
            this.time = time;
        }
    }

    /** Order no → its cancel. */
    public final Map<String, Cancel> cancels = new LinkedHashMap<>();
    /** Order no → its rating. */
    public final Map<String, Rating> ratings = new LinkedHashMap<>();
}
