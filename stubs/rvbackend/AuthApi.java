// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login and account endpoints (com.rv.home.rv.module.ui.login, BaseLoginActivity): SMS codes,
 * code and password login, register, reset password, user info, the registration picture captcha,
 * and WeChat/QQ login with phone binding.
 */
final class AuthApi {

    /** Letters, not Chinese words: they draw with the fonts any JDK has. */
    static final List<String> CAPTCHA_WORDS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "K", "M", "N",
            "P", "R", "S", "T", "U", "V", "W", "X", "Y");
    static final int CAPTCHA_DECOYS = 3;
    static final int CAPTCHA_WIDTH = 310;
    static final int CAPTCHA_HEIGHT = 155;

    private AuthApi() {
    }

    static void register(Router r, State s) {
        r.post("/api/auth/jwt/sendsms", req -> sendSms(s, req));
        // HTTP_URL_PWD_LOGIN: type 2 logs in with an SMS code (mobilecode), otherwise with password.
        r.post("/api/auth/jwt/login", req -> login(s, req));
        r.post("/api/auth/jwt/register", req -> register(s, req));
        r.post("/api/auth/jwt/reset", req -> reset(s, req));
        r.get("/api/admin/app/user/info", req -> Reply.ok(s.requireUser(req).info()));
        // HTTP_URL_PIC_VERIFY / HTTP_URL_CLICK_VERIFY: picture captcha before a registration SMS.
        r.get("/api/universal/captcha/app/unauth/clickWord", req -> captcha(s, req));
        r.get("/api/universal/captcha/app/unauth/verify", req -> captchaVerify(s, req));
        // HTTP_URL_OTHER_LOGIN, HTTP_URL_CHECK_PHONE, HTTP_URL_OTHER_LOGIN_BIND.
        r.post("/api/auth/jwt/wxlogin", req -> otherLogin(s, req));
        r.post("/api/auth/jwt/checkBindWechat", req -> checkBind(s, req));
        r.post("/api/auth/jwt/wxregister", req -> otherRegister(s, req));
        r.post("/api/admin/app/user/bind", req -> bind(s, req));
    }

    static String phone(Req req) {
        String p = req.require("username", "请输入手机号");
        if (!p.matches("1\\d{10}")) {
            throw new ApiException(Status.BAD_PARAM, "请输入正确手机号");
        }
        return p;
    }

    static String newPassword(Req req) {
        String p = req.require("password", "请输入密码");
        if (p.length() < 8) {
            throw new ApiException(Status.BAD_PARAM, "密码长度不能少于8位");
        }
        return p;
    }

    /** SendCodeBean. Type 0 (register) needs an unregistered phone and a passed captcha. */
    static Reply sendSms(State s, Req req) {
        String phone = phone(req);
        int type = req.intParam("type", 4);
        if (type == 0) {
            if (s.userByPhone(phone) != null) {
                throw new ApiException(Status.ALREADY_EXISTS, "该手机号已注册，请直接登录");
            }
            Captcha c = s.captchas.get(phone);
            if (c == null || !c.passed || s.now() >= c.expiresAt) {
                throw new ApiException(Status.CAPTCHA_REQUIRED, "请先完成图片验证");
            }
            s.captchas.remove(phone);
        }
        SmsCode code = s.issueSms(phone, type);
        System.out.println("rvbackend SMS to " + phone + ": " + code.code);
        return Reply.ok();
    }

    /** RegisteredBean: {token, data: session}. */
    static Reply session(State s, User u, String message) {
        Token t = s.issueToken(u);
        u.imToken = s.randomToken(16);
        Reply r = Reply.envelope(Status.OK, message, 0, true, u.session());
        return r.with("token", t.value);
    }

    static Reply login(State s, Req req) {
        String phone = phone(req);
        int type = req.intParam("type", 1);
        User u = s.userByPhone(phone);
        if (type == 2) {
            String code = req.require("mobilecode", "请输入验证码");
            if (u == null) {
                throw new ApiException(Status.NOT_REGISTERED, "该手机号未注册，请先注册");
            }
            s.useSms(phone, code);
        } else {
            String password = req.require("password", "请输入密码");
            if (u == null) {
                throw new ApiException(Status.NOT_REGISTERED, "该手机号未注册，请先注册");
            }
            if (!u.hasPassword()) {
                throw new ApiException(Status.BAD_PASSWORD, "该账号未设置密码，请使用验证码登录");
            }
            if (!u.checkPassword(password)) {
                throw new ApiException(Status.BAD_PASSWORD, "密码错误");
            }
        }
        bindInviter(s, u, req.text("code"));
        return session(s, u, "登录成功");
    }

    static Reply register(State s, Req req) {
        String phone = phone(req);
        String code = req.require("mobilecode", "请输入验证码");
        String password = newPassword(req);
        if (s.userByPhone(phone) != null) {
            throw new ApiException(Status.ALREADY_EXISTS, "该手机号已注册，请直接登录");
        }
        s.useSms(phone, code);
        User u = s.createUser(phone, password);
        u.registerSource = req.text("registerSource");
        bindInviter(s, u, req.text("code"));
        return session(s, u, "注册成功");
    }

    /** New password; the user's earlier tokens are refused from now on (TOKEN_PASSWORD_CHANGED). */
    static Reply reset(State s, Req req) {
        String phone = phone(req);
        String code = req.require("mobilecode", "请输入验证码");
        String password = newPassword(req);
        User u = s.userByPhone(phone);
        if (u == null) {
            throw new ApiException(Status.USER_NOT_FOUND, "用户不存在");
        }
        s.useSms(phone, code);
        u.setPassword(password, s.randomToken(8));
        s.revokeTokens(u, Status.TOKEN_PASSWORD_CHANGED);
        return session(s, u, "密码重置成功");
    }

    /** Records who invited the user, once, when the code is someone else's. */
    static void bindInviter(State s, User u, String code) {
        User inviter = s.userByCode(code);
        if (inviter != null && inviter.id != u.id && u.inviterId == 0) {
            u.inviterId = inviter.id;
        }
    }

    /**
     * VerifyDataBean: {originalImageBase64, wordList}. The picture holds the word and a few decoy
     * letters on discs at random spots that do not overlap; wordList names the one to click.
     */
    static Reply captcha(State s, Req req) {
        String phone = req.require("phone", "请输入手机号");
        int n = 1 + CAPTCHA_DECOYS;
        List<String> pool = new ArrayList<>(CAPTCHA_WORDS);
        String[] words = new String[n];
        int[] xs = new int[n];
        int[] ys = new int[n];
        int r = Captcha.RADIUS;
        for (int i = 0; i < n; i++) {
            words[i] = pool.remove(s.randomInt(pool.size()));
            for (int tries = 0; ; tries++) {
                xs[i] = r + 4 + s.randomInt(CAPTCHA_WIDTH - 2 * r - 8);
                ys[i] = r + 4 + s.randomInt(CAPTCHA_HEIGHT - 2 * r - 8);
                boolean apart = true;
                for (int k = 0; k < i; k++) {
                    long dx = xs[i] - xs[k];
                    long dy = ys[i] - ys[k];
                    apart &= dx * dx + dy * dy > 4L * (2 * r) * (2 * r) / 3;
                }
                if (apart || tries > 200) {
                    break;
                }
            }
        }
        Captcha c = new Captcha(phone, words[0], xs[0], ys[0], s.now() + s.captchaLifetime);
        s.captchas.put(phone, c);
        System.out.println("rvbackend captcha for " + phone + ": \"" + c.word + "\" at x=" + c.x + " y=" + c.y);
        byte[] png = Images.captcha(words, xs, ys, CAPTCHA_WIDTH, CAPTCHA_HEIGHT, s.now());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("originalImageBase64", Base64.getEncoder().encodeToString(png));
        List<String> wordList = new ArrayList<>();
        wordList.add(c.word);
        d.put("wordList", wordList);
        d.put("width", CAPTCHA_WIDTH);
        d.put("height", CAPTCHA_HEIGHT);
        return Reply.ok(d);
    }

    /**
     * VerifyResultBean: data true when the first point of pointList ([{"x":..,"y":..}], possibly
     * still URL-encoded) lies on the word. A miss drops the captcha; the app then asks a new one.
     */
    static Reply captchaVerify(State s, Req req) {
        String phone = req.require("phone", "请输入手机号");
        String points = req.require("pointList", "缺少点击坐标");
        Captcha c = s.captchas.get(phone);
        boolean ok = false;
        int[] p = firstPoint(points);
        if (c != null && p != null && s.now() < c.expiresAt) {
            long dx = p[0] - c.x;
            long dy = p[1] - c.y;
            ok = dx * dx + dy * dy <= (long) Captcha.RADIUS * Captcha.RADIUS;
        }
        if (ok) {
            c.passed = true;
        } else {
            s.captchas.remove(phone);
        }
        return Reply.ok(ok);
    }

    static int[] firstPoint(String points) {
        String text = points;
        for (int i = 0; i < 3 && text.contains("%"); i++) {
            text = Req.decode(text);
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            JsonObject o = null;
            if (e.isJsonArray()) {
                JsonArray a = e.getAsJsonArray();
                o = a.size() > 0 && a.get(0).isJsonObject() ? a.get(0).getAsJsonObject() : null;
            } else if (e.isJsonObject()) {
                o = e.getAsJsonObject();
            }
            if (o == null || !o.has("x") || !o.has("y")) {
                return null;
            }
            return new int[]{(int) o.get("x").getAsDouble(), (int) o.get("y").getAsDouble()};
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** WeChat/QQ login: a bound openid logs in; an unbound one answers OTHER_LOGIN_UNBOUND (2003). */
    static Reply otherLogin(State s, Req req) {
        String openid = req.require("openid", "缺少openid");
        boolean qq = req.intParam("isQQ", 0) == 1;
        User u = s.userByOpenid(openid, qq);
        if (u == null) {
            throw new ApiException(Status.OTHER_LOGIN_UNBOUND, "请先绑定手机号");
        }
        bindInviter(s, u, req.text("code"));
        return session(s, u, "登录成功");
    }

    /**
     * CheckLoginBean data.type: 0 the phone is already bound to a WeChat or QQ account, 1 the
     * phone is registered and can be bound, 2 the phone is new (a password is set next).
     */
    static Reply checkBind(State s, Req req) {
        User u = s.userByPhone(phone(req));
        int type = u == null ? 2 : (u.wxOpenid != null || u.qqOpenid != null ? 0 : 1);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("type", type);
        return Reply.ok(d);
    }

    /** Binds the openid to the phone (type 1) or registers the phone with a password (type 2). */
    static Reply otherRegister(State s, Req req) {
        String phone = phone(req);
        String code = req.require("mobilecode", "请输入验证码");
        String openid = req.require("openid", "缺少openid");
        boolean qq = req.intParam("isQQ", 0) == 1;
        if (s.userByOpenid(openid, qq) != null) {
            throw new ApiException(Status.ALREADY_EXISTS, qq ? "该QQ已绑定手机号" : "该微信已绑定手机号");
        }
        User u = s.userByPhone(phone);
        if (u != null && (qq ? u.qqOpenid : u.wxOpenid) != null) {
            throw new ApiException(Status.ALREADY_EXISTS, qq ? "该手机号已经绑定过一个QQ" : "该手机号已经绑定过一个微信");
        }
        String password = u == null ? newPassword(req) : null;
        s.useSms(phone, code);
        if (u == null) {
            u = s.createUser(phone, password);
            u.registerSource = req.text("registerSource");
            if (req.text("nickname") != null) {
                u.nickname = req.text("nickname");
            }
            if (req.text("headimgurl") != null) {
                u.headimgurl = req.text("headimgurl");
            }
        }
        if (qq) {
            u.qqOpenid = openid;
        } else {
            u.wxOpenid = openid;
            u.wxUnionid = req.text("unionid");
        }
        bindInviter(s, u, req.text("code"));
        return session(s, u, "绑定成功");
    }

    /** Binds a WeChat ("wx") or QQ ("qq") account to the logged-in user (account safety, the wallet's accounts). */
    static Reply bind(State s, Req req) {
        User u = s.requireUser(req);
        String openid = req.require("openId", "缺少openId");
        String type = req.text("type");
        boolean qq = "qq".equals(type);
        if (!qq && !"wx".equals(type)) {
            throw new ApiException(Status.BAD_PARAM, "不支持的绑定类型");
        }
        User owner = s.userByOpenid(openid, qq);
        if (owner != null && owner != u) {
            throw new ApiException(Status.ALREADY_EXISTS, qq ? "该QQ已绑定其他账号" : "该微信已绑定其他账号");
        }
        if (qq) {
            u.qqOpenid = openid;
        } else {
            u.wxOpenid = openid;
            u.wxUnionid = req.text("unionId");
        }
        return Reply.ok();
    }
}
