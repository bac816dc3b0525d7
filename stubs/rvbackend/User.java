// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A registered user. Field names follow what the app's user beans read. */
public final class User {
    public final int id;
    /** The phone number; the app calls it username. */
    public String username;
    public String nickname;
    public String headimgurl;
    /** The user's own invite code (RegisteredBean data.code, CodeInfo lookups). */
    public final String code;
    public String imUserId;
    public String imToken;
    public String imPassword;
    public int certificationStatus;
    /** 1 man, 0 woman; null until set (the profile screen). */
    public Integer sex;
    /** yyyy-MM-dd; null until set. */
    public String birthday;
    public String realname;
    public String idNumber;
    public int isMember;
    public int memberLevel;
    public String positionName = "";
    public int rentFreeDays;
    public List<Integer> businessCompanyIds = new ArrayList<>();
    /** Id of the user whose invite code was given at registration or bound later; 0 if none. */
    public int inviterId;
    public String registerSource;
    public String wxOpenid;
    public String wxUnionid;
    public String qqOpenid;
    public final long createdAt;
    private String passwordHash;
    private String salt;

    User(int id, String username, String code, long now) {
        this.id = id;
        this.username = username;
        this.code = code;
        this.createdAt = now;
        this.nickname = "房车用户" + (username.length() >= 4 ? username.substring(username.length() - 4) : username);
        this.headimgurl = Reply.BASE + "/image/avatar/" + id + ".png";
    }

    public boolean hasPassword() {
        return passwordHash != null;
    }

    public void setPassword(String password, String salt) {
        this.salt = salt;
        this.passwordHash = hash(salt, password);
    }

    public boolean checkPassword(String password) {
        return passwordHash != null && password != null && passwordHash.equals(hash(salt, password));
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session part of a login answer (RegisteredBean.data). */
    public Map<String, Object> session() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", id);
        m.put("code", code);
        m.put("username", username);
        m.put("headerurl", headimgurl);
        m.put("nickname", nickname);
        m.put("imUserId", imUserId);
        m.put("imToken", imToken);
        m.put("certificationStatus", certificationStatus);
        return m;
    }

    /** The user info answer (BeanUserInfo.UserInfo / UserInfoBean.UserInfo). */
    public Map<String, Object> info() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("userid", id);
        m.put("userId", id);
        m.put("username", username);
        m.put("nickname", nickname);
        m.put("headimgurl", headimgurl);
        m.put("icon", headimgurl);
        m.put("code", code);
        m.put("imUserId", imUserId);
        m.put("certificationStatus", certificationStatus);
        m.put("realname", realname);
        m.put("idNumber", idNumber);
        m.put("isMember", isMember);
        m.put("memberLevel", memberLevel);
        m.put("positionName", positionName);
        m.put("rentFreeDays", rentFreeDays);
        m.put("businessCompanyIds", businessCompanyIds);
        m.put("crtTime", createdAt);
        m.put("sex", sex);
        m.put("birthday", birthday);
        return m;
    }
}
