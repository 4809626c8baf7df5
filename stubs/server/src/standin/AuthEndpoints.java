// Stand-in for the app's backend (part of stubs/, not the real server): sign-in, SMS codes, the
// password check before a phone change, phone binding, password changes and the version check, as
// the app's ApiService, LoginActivity and UpdateController call them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AuthEndpoints {
    /** The app's URL signature key (SignatureUtils.SIGN_KEY). */
    static final String SIGN_KEY = "9999999";
    /** businessTypeCode of the forgotten-password SMS (ForgetPasswordActivity). */
    static final String RESET_PASSWORD_BUSINESS = "122";
    private static final String NOT_BOUND = "此手机未绑定账号，请联系管理员重置密码";

    private final State state;

    AuthEndpoints(State state) {
        this.state = state;
    }

    void register(StandInServer s) {
        s.route("/container/api/common/checkAppVersion", this::checkAppVersion);
        s.route("/container/auth4app", this::login);
        s.route("/container/api/common/sendSmsCode", this::sendSmsCode);
        s.route("/container/api/common/checkSmsCode", this::checkSmsCode);
        s.route("/container/api/common/checkPwd", this::checkPwd);
        s.route("/container/api/common/bindMobile", this::bindMobile);
        s.route("/container/api/common/resetPwd", this::resetPwd);
        s.route("/container/api/common/resetPwdByPwd", this::resetPwdByPwd);
    }

    /** The teacher of the first known token of the request, else code 100021. */
    static State.Teacher signedIn(State state, StandInServer.Req req) {
        for (String t : req.tokens) {
            State.Teacher teacher = state.teacherByToken(t);
            if (teacher != null) return teacher;
        }
        throw new StandInServer.Fail(Codes.LOGIN_EXPIRED, "登录已过期，请重新登录");
    }

    /** Checks signature = md5(query before "&signature=" + key), as SignatureUtils.buildSignedUrl makes it. */
    static void checkSignature(StandInServer.Req req) {
        String q = req.rawQuery == null ? "" : req.rawQuery;
        int at = q.indexOf("&signature=");
        String sig = req.p("signature");
        if (at < 0 || sig == null) throw new StandInServer.Fail(Codes.BAD_REQUEST, "签名错误");
        String signed = q.substring(0, at);
        if (!sig.equalsIgnoreCase(State.md5(signed + SIGN_KEY))
                && !sig.equalsIgnoreCase(State.md5(StandInServer.decode(signed) + SIGN_KEY))) {
            throw new StandInServer.Fail(Codes.BAD_REQUEST, "签名错误");
        }
    }

    private Object checkAppVersion(StandInServer.Req req) {
        checkSignature(req);
        String appNo = req.need("appNo");
        String versionNo = req.need("versionNo");
        State.AppVersion v = state.newestVersion(appNo);
        if (v == null || State.compareVersions(v.versionNo, versionNo) <= 0) return ""; // no update
        JsonObject o = new JsonObject();
        o.addProperty("compulsive", v.compulsive);
        o.addProperty("versionUpdateDesc", v.desc);
        o.addProperty("versionDownUrl", state.fileUrl(v.file));
        o.addProperty("versionNo", v.versionNo);
        o.addProperty("secretKey", state.md5Of(v));
        return o;
    }

    private Object login(StandInServer.Req req) {
        String account = req.need("loginName");
        String password = req.params.getOrDefault("password", "");
        State.Teacher t = state.teacher(account);
        if (t == null || !t.password.equals(password)) throw new StandInServer.Fail(Codes.WRONG_PASSWORD, "账号或密码错误");
        return userInfo(t, state.issueToken(t));
    }

    /** The teacher as TeacherUserInfo reads it (roles and rooms never null). */
    JsonObject userInfo(State.Teacher t, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("uid", t.uid);
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("account", t.account);
        o.addProperty("avatar", state.fileUrl(t.avatar));
        o.addProperty("phone", t.phone);
        o.addProperty("roleNames", t.roleNames);
        JsonArray roles = new JsonArray();
        for (String r : t.roles) roles.add(r);
        o.add("roles", roles);
        JsonArray rooms = new JsonArray();
        List<String> roomSubjects = new ArrayList<>();
        for (State.Room room : state.rooms) {
            for (Map.Entry<String, String> e : room.teachers.entrySet()) {
                if (!e.getValue().equals(t.id)) continue;
                String subject = subjectName(e.getKey());
                JsonObject r = new JsonObject();
                r.addProperty("name", room.name);
                r.addProperty("grade", room.grade);
                r.addProperty("room_id", room.room_id);
                r.addProperty("subject_name", subject);
                r.addProperty("subject_id", e.getKey());
                rooms.add(r);
                roomSubjects.add(room.name + subject);
            }
        }
        o.add("rooms", rooms);
        o.addProperty("roomSubjects", String.join("、", roomSubjects));
        o.add("school", state.school.deepCopy());
        return o;
    }

    private String subjectName(String id) {
        for (State.Subject s : state.subjects) if (String.valueOf(s.id).equals(id)) return s.name;
        return id;
    }

    private Object sendSmsCode(StandInServer.Req req) {
        String phone = req.need("phone");
        String business = req.p("businessTypeCode");
        if (RESET_PASSWORD_BUSINESS.equals(business) && state.teacherByPhone(phone) == null) {
            throw new StandInServer.Fail(Codes.PHONE_NOT_BOUND, NOT_BOUND);
        }
        String code = state.newSmsCode(phone, business);
        StandInServer.log("SMS code " + code + " to " + phone + " (businessTypeCode " + business
                + ", usertype " + req.p("usertype") + ")");
        return "";
    }

    private Object checkSmsCode(StandInServer.Req req) {
        String phone = req.need("phone");
        String code = req.need("code");
        State.SmsCode sent = state.smsCodes.get(phone);
        if (sent == null) throw new StandInServer.Fail(Codes.BAD_SMS_CODE, "请先获取验证码");
        if (!sent.code.equals(code)) throw new StandInServer.Fail(Codes.BAD_SMS_CODE, "验证码错误");
        state.smsCodes.remove(phone);
        state.checkedPhones.put(phone, String.valueOf(sent.businessType));
        return "";
    }

    private void needChecked(String phone) {
        if (!state.checkedPhones.containsKey(phone)) throw new StandInServer.Fail(Codes.BAD_SMS_CODE, "请先验证手机号");
    }

    private Object checkPwd(StandInServer.Req req) {
        State.Teacher t = signedIn(state, req);
        if (state.teacherByUid(req.need("id")) != t) throw new StandInServer.Fail(Codes.BAD_REQUEST, "只能校验自己的密码");
        if (!t.password.equals(req.params.getOrDefault("password", ""))) throw new StandInServer.Fail(Codes.WRONG_PASSWORD, "密码错误");
        return "";
    }

    private Object bindMobile(StandInServer.Req req) {
        State.Teacher t = signedIn(state, req);
        String phone = req.need("phone");
        if (state.teacherByUid(req.need("uid")) != t) throw new StandInServer.Fail(Codes.BAD_REQUEST, "只能绑定自己的账号");
        needChecked(phone);
        State.Teacher owner = state.teacherByPhone(phone);
        if (owner != null && owner != t) throw new StandInServer.Fail(Codes.BAD_REQUEST, "该手机号已绑定其他账号");
        t.phone = phone;
        state.checkedPhones.remove(phone);
        return "";
    }

    private Object resetPwd(StandInServer.Req req) {
        String phone = req.need("phone");
        String password = req.need("password");
        State.Teacher t = state.teacherByPhone(phone);
        if (t == null) throw new StandInServer.Fail(Codes.PHONE_NOT_BOUND, NOT_BOUND);
        needChecked(phone);
        t.password = password;
        state.checkedPhones.remove(phone);
        return "";
    }

    private Object resetPwdByPwd(StandInServer.Req req) {
        State.Teacher me = signedIn(state, req);
        State.Teacher t = state.teacher(req.need("account"));
        String password = req.need("password");
        if (t != me) throw new StandInServer.Fail(Codes.BAD_REQUEST, "只能修改自己的密码");
        if (!t.password.equals(req.params.getOrDefault("old_password", ""))) {
            throw new StandInServer.Fail(Codes.WRONG_PASSWORD, "原密码错误");
        }
        t.password = password;
        return "";
    }
}
