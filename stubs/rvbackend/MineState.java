// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the mine part stores (held by {@link State#mine}): each user's travellers, favourites and
 * points records, and which phones passed an SMS check before a phone change.
 */
public final class MineState {
    public final List<Traveller> travellers = new ArrayList<>();
    public final List<Favourite> favourites = new ArrayList<>();
    public final List<PointRecord> points = new ArrayList<>();
    /** Phone → when its SMS code was checked (checkMobilecode), the first step of a phone change. */
    public final Map<String, Long> phoneChecked = new LinkedHashMap<>();
    private int nextId = 1;

    int nextId() {
        return nextId++;
    }

    /** A tour visitor of a user (tourUser): isChild 0 adult / 1 child, sex 1 man / 0 woman. */
    public static final class Traveller {
        public final int id;
        public final int userId;
        public String name;
        public String phone;
        public String idCard;
        public int isChild;
        public int sex;
        public final long crtTime;

        Traveller(int id, int userId, long crtTime) {
            this.id = id;
            this.userId = userId;
            this.crtTime = crtTime;
        }
    }

    /** A favourite: type 1 a vehicle, 2 a tour; typeId the vehicle's or tour's id. */
    public static final class Favourite {
        public final int id;
        public final int userId;
        public final int type;
        public final String typeId;
        public final long crtTime;

        Favourite(int id, int userId, int type, String typeId, long crtTime) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.typeId = typeId;
            this.crtTime = crtTime;
        }
    }

    /** Points a user earned by a rule (e.g. "SIGN"), at a time. */
    public static final class PointRecord {
        public final int userId;
        public final String code;
        public final int point;
        public final long crtTime;

        PointRecord(int userId, String code, int point, long crtTime) {
            this.userId = userId;
            this.code = code;
            this.point = point;
            this.crtTime = crtTime;
        }
    }

    public List<Traveller> travellersOf(int userId) {
        List<Traveller> out = new ArrayList<>();
        for (Traveller t : travellers) {
            if (t.userId == userId) {
                out.add(t);
            }
        }
        return out;
    }

    public List<Favourite> favouritesOf(int userId) {
        List<Favourite> out = new ArrayList<>();
        for (Favourite f : favourites) {
            if (f.userId == userId) {
                out.add(f);
            }
        }
        return out;
    }

    public Favourite favourite(int userId, int type, String typeId) {
        for (Favourite f : favourites) {
            if (f.userId == userId && f.type == type && f.typeId.equals(typeId)) {
                return f;
            }
        }
        return null;
    }

    public List<PointRecord> pointsOf(int userId, String code) {
        List<PointRecord> out = new ArrayList<>();
        for (PointRecord p : points) {
            if (p.userId == userId && (code == null || p.code.equalsIgnoreCase(code))) {
                out.add(p);
            }
        }
        return out;
    }

    public int totalPoints(int userId) {
        int sum = 0;
        for (PointRecord p : pointsOf(userId, null)) {
            sum += p.point;
        }
        return sum;
    }
}
