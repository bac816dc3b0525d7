// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server knows, in memory: the seed (what the app only reads) and what requests
 * store (users, tokens, SMS codes, captchas, uploads, behaviour notes, popups seen). Handlers run
 * one at a time (the server locks this object around each request), so plain collections do.
 * The clock can be moved forward ({@link #advanceClock}) to make codes and tokens expire.
 */
public final class State {
    public static final long MINUTE = 60_000L;
    public static final long DAY = 24 * 60 * MINUTE;

    /** SMS codes live 5 minutes. */
    public long smsLifetime = 5 * MINUTE;
    /** Login tokens live 7 days (the app refreshes them after 6). */
    public long tokenLifetime = 7 * DAY;
    public long captchaLifetime = 5 * MINUTE;

    public final JsonObject seed;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new LinkedHashMap<>();
    /** Latest SMS code per phone. */
    public final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    /** Every SMS sent, oldest first. */
    public final List<SmsCode> smsLog = new ArrayList<>();
    public final Map<String, Captcha> captchas = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Behaviour notes (saveOnclick): every parameter sent, plus userId and time. */
    public final List<Map<String, Object>> behaviorNotes = new ArrayList<>();
    /** Activity popups each user has marked as seen: userId → popup ids. */
    public final Map<Integer, Set<Integer>> popupsSeen = new LinkedHashMap<>();
    /** Orders of every type (rental, tour, membership, pre-sale card). */
    public final Orders orders = new Orders(this);
    /** Driver's licences and store likes (home and rental screens). */
    public final HomeState home = new HomeState();
    /** Cancels and ratings of orders (order screens). */
    public final OrderRecords orderRecords = new OrderRecords();
    /** Circle posts, comments, likes and questions (DiscoveryApi). */
    public final Circle circle = new Circle();
    /** Wallets, coupons, invoices and RV viewings (the wallet part). */
    public final WalletState wallet = new WalletState();
    /** Travellers, favourites, points of the mine part. */
    public final MineState mine = new MineState();

    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private int nextUserId = 10001;

    State(JsonObject seed) {
        this.seed = seed;
    }

    // ---- clock -------------------------------------------------------------------------------

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock forward, e.g. past a code's or token's lifetime. */
    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    // ---- seed --------------------------------------------------------------------------------

    /** A seed list by name (a copy: callers may change it); empty when absent. */
    public JsonArray seedList(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** A seed object by name (a copy); empty when absent. */
    public JsonObject seedObject(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    // ---- random ------------------------------------------------------------------------------

    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    public String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public int randomInt(int bound) {
        return random.nextInt(bound);
    }

    // ---- users -------------------------------------------------------------------------------

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.username.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose invite code this is; "CODE_suffix" counts as CODE. Null if none. */
    public User userByCode(String code) {
        if (code == null) {
            return null;
        }
        String c = code.trim();
        int us = c.indexOf('_');
        if (us > 0) {
            c = c.substring(0, us);
        }
        for (User u : users.values()) {
            if (u.code.equalsIgnoreCase(c)) {
                return u;
            }
        }
        return null;
    }

    public User userByOpenid(String openid, boolean qq) {
        if (openid == null) {
            return null;
        }
        for (User u : users.values()) {
            if (openid.equals(qq ? u.qqOpenid : u.wxOpenid)) {
                return u;
            }
        }
        return null;
    }

    public User createUser(String phone, String password) {
        String code;
        do {
            code = inviteCode();
        } while (userByCode(code) != null);
        User u = new User(nextUserId++, phone, code, now());
        u.imUserId = String.valueOf(u.id);
        u.imPassword = randomToken(8);
        ImServer.createAccount(u.imUserId, u.imPassword);
        if (password != null) {
            u.setPassword(password, randomToken(8));
        }
        users.put(u.id, u);
        return u;
    }

    private String inviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    // ---- tokens ------------------------------------------------------------------------------

    public Token issueToken(User u) {
        long now = now();
        Token t = new Token(randomToken(24), u.id, now, now + tokenLifetime);
        tokens.put(t.value, t);
        return t;
    }

    /** Refuses from now on every token of the user, answering the given status for them. */
    public void revokeTokens(User u, int status) {
        for (Token t : tokens.values()) {
            if (t.userId == u.id && t.revoked == 0) {
                t.revoked = status;
            }
        }
    }

    /**
     * The user the request's token stands for. No token → NOT_LOGGED_IN; unknown → TOKEN_INVALID;
     * issued before a password change → TOKEN_PASSWORD_CHANGED; past its lifetime → TOKEN_EXPIRED.
     */
    public User requireUser(Req req) {
        String value = req.token();
        if (value == null) {
            throw new ApiException(Status.NOT_LOGGED_IN, "请先登录");
        }
        Token t = tokens.get(value);
        User u = t == null ? null : users.get(t.userId);
        if (u == null) {
            throw new ApiException(Status.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (t.revoked == Status.TOKEN_PASSWORD_CHANGED) {
            throw new ApiException(Status.TOKEN_PASSWORD_CHANGED, "密码已修改，请重新登录");
        }
        if (t.revoked != 0) {
            throw new ApiException(t.revoked, "登录已失效，请重新登录");
        }
        if (now() >= t.expiresAt) {
            throw new ApiException(Status.TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return u;
    }

    /** The logged-in user, or null when the request has no usable token. */
    public User optionalUser(Req req) {
        try {
            return req.token() == null ? null : requireUser(req);
        } catch (ApiException e) {
            return null;
        }
    }

    // ---- SMS codes ---------------------------------------------------------------------------

    public SmsCode issueSms(String phone, int type) {
        long now = now();
        SmsCode c = new SmsCode(phone, randomDigits(6), type, now, now + smsLifetime);
        smsCodes.put(phone, c);
        smsLog.add(c);
        return c;
    }

    /**
     * Checks and uses up the phone's latest code; answers BAD_SMS_CODE when it is wrong, used,
     * expired or was tried wrongly too often.
     */
    public void useSms(String phone, String code) {
        if (code == null) {
            throw new ApiException(Status.BAD_PARAM, "请输入验证码");
        }
        SmsCode c = smsCodes.get(phone);
        if (c == null || c.used) {
            throw new ApiException(Status.BAD_SMS_CODE, "验证码错误");
        }
        if (!c.code.equals(code.trim())) {
            if (++c.failures >= SmsCode.MAX_FAILURES) {
                c.used = true;
                throw new ApiException(Status.BAD_SMS_CODE, "验证码错误次数过多，请重新获取");
            }
            throw new ApiException(Status.BAD_SMS_CODE, "验证码错误");
        }
        if (now() >= c.expiresAt) {
            throw new ApiException(Status.BAD_SMS_CODE, "验证码已过期，请重新获取");
        }
        c.used = true;
    }

    // ---- files -------------------------------------------------------------------------------

    public StoredFile storeFile(String name, String contentType, byte[] data, int userId) {
        String safe = name == null || name.trim().isEmpty() ? "file" : name.trim();
        safe = safe.substring(Math.max(safe.lastIndexOf('/'), safe.lastIndexOf('\\')) + 1);
        safe = safe.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty() || safe.equals(".") || safe.equals("..")) {
            safe = "file";
        }
        StoredFile f = new StoredFile(randomToken(8), safe, contentType, data, userId, now());
        files.put(f.id, f);
        return f;
    }

    // ---- popups ------------------------------------------------------------------------------

    public Set<Integer> popupsSeenBy(int userId) {
        Set<Integer> s = popupsSeen.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            popupsSeen.put(userId, s);
        }
        return s;
    }

    public List<Map<String, Object>> behaviorNotes() {
        return Collections.unmodifiableList(behaviorNotes);
    }
}
