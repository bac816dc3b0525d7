// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** What the home and rental screens store (held by {@link State#home}): driver's licences, store likes. */
public final class HomeState {

    /** A driver's licence a user keeps for rentals (DrivingListBean.DataBean). */
    public static final class Licence {
        public final int id;
        public final int userId;
        public String name;
        public String phone;
        public String idCard;
        /** Front and back pictures of the licence. */
        public String img;
        public String fimg;

        Licence(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public final Map<Integer, Licence> licences = new LinkedHashMap<>();
    /** Store id → ids of the users who liked it. */
    public final Map<Integer, Set<Integer>> storeLikes = new LinkedHashMap<>();
    /** Store id → times its detail was viewed. */
    public final Map<Integer, Integer> storeViews = new LinkedHashMap<>();
    private int nextLicenceId = 1;

    public Licence newLicence(int userId) {
        Licence l = new Licence(nextLicenceId++, userId);
        licences.put(l.id, l);
        return l;
    }

    Set<Integer> likesOf(int storeId) {
        return storeLikes.computeIfAbsent(storeId, k -> new LinkedHashSet<>());
    }
}
