// Part of the project's stand-in shop server (stubs/): the account settings, phone binding, login
// password change (member_security) and feedback answers.
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountApi {

    static final String AVATAR_PATH = "/data/upload/avatar/";

    private AccountApi() {
    }

    static void register(ShopServer s) {
        // Account settings: nickname (nicheng), sex (1 男, 2 女, 3 保密), birthday and avatar URL.
        s.on("member_information", "index", r -> {
            JSONObject m = r.requireMember();
            String birthday = m.optString("birthday");
            String nicheng = m.optString("nicheng");
            return Reply.ok(new JSONObject()
                    .put("nicheng", nicheng.isEmpty() ? JSONObject.NULL : nicheng)
                    .put("member_sex", m.optString("member_sex", "3"))
                    .put("birthday", birthday.isEmpty() ? JSONObject.NULL : birthday)
                    .put("member_avatar", m.optString("member_avatar")));
        });
        s.on("member_information", "member", r -> {
            JSONObject m = r.requireMember();
            m.put("nicheng", r.param("nicheng", ""));
            m.put("member_sex", r.param("member_sex", "3"));
            m.put("birthday", r.param("birthday", ""));
            byte[] avatar = r.file("avatar");
            if (avatar != null && avatar.length > 0) {
                String path = AVATAR_PATH + "avatar_" + m.optInt("member_id") + "_" + System.currentTimeMillis() + ".jpg";
                s.keepUpload(path, avatar);
                m.put("member_avatar", "http://www.shop.example" + path);
            }
            return Reply.ok("1");
        });

        // The bound phone, or the refusal that tells the app to bind one first.
        s.on("member_security", "requ_mobile", r -> {
            JSONObject m = r.requireMember();
            String mobile = m.optString("member_mobile");
            return mobile.isEmpty() ? Reply.error(201, "请先绑定手机号码") : Reply.ok(mobile);
        });
        // A code to the bound phone (the mobile parameter must be that phone).
        s.on("member_security", "send_auth_code", r -> {
            JSONObject m = r.requireMember();
            String bound = m.optString("member_mobile");
            if (bound.isEmpty()) {
                return Reply.error(201, "请先绑定手机号码");
            }
            String mobile = r.param("mobile");
            if (mobile != null && !mobile.equals(bound)) {
                return Reply.error(201, "请输入绑定的手机号码");
            }
            s.sendSms(bound);
            m.put("auth_mobile", bound);
            return Reply.ok("1");
        });
        // A code to a new phone that no other member has bound.
        s.on("member_security", "send_modify_mobile", r -> {
            JSONObject m = r.requireMember();
            String mobile = r.param("mobile", "");
            Reply refused = checkNewMobile(s, m, mobile);
            if (refused != null) {
                return refused;
            }
            s.sendSms(mobile);
            m.put("auth_mobile", mobile);
            return Reply.ok("1");
        });
        // The code sent last for this member: the phone it went to becomes the bound one, and the
        // member may then set a new login password.
        s.on("member_security", "check_auth_code", r -> {
            JSONObject m = r.requireMember();
            String phone = m.optString("auth_mobile");
            if (phone.isEmpty()) {
                return Reply.error(201, "请先获取验证码");
            }
            if (!r.param("code", "").equals(s.smsCode(phone))) {
                return Reply.error(201, "验证码错误");
            }
            m.put("member_mobile", phone);
            m.remove("auth_mobile");
            m.put("modify_pwd_checked", true);
            return Reply.ok("1");
        });
        // Binding a phone with the code sent to it by send_modify_mobile.
        s.on("member_security", "modify_mobile", r -> {
            JSONObject m = r.requireMember();
            String mobile = r.param("mobile", "");
            Reply refused = checkNewMobile(s, m, mobile);
            if (refused != null) {
                return refused;
            }
            if (!mobile.equals(m.optString("auth_mobile")) || !r.param("vcode", "").equals(s.smsCode(mobile))) {
                return Reply.error(201, "验证码错误");
            }
            m.put("member_mobile", mobile);
            m.remove("auth_mobile");
            return Reply.ok("手机号绑定成功");
        });
        s.on("member_security", "modify_pwd", r -> {
            JSONObject m = r.requireMember();
            String password = r.param("password", "");
            if (!m.optBoolean("modify_pwd_checked")) {
                return Reply.error(201, "请先验证手机");
            }
            if (password.length() < 6) {
                return Reply.error(201, "密码不能少于6位");
            }
            if (!password.equals(r.param("confirm_password"))) {
                return Reply.error(201, "密码和确认密码不一致");
            }
            m.put("member_passwd", password);
            m.remove("modify_pwd_checked");
            return Reply.ok("1");
        });

        s.on("member_feedback", "feedback_add", r -> {
            JSONObject m = r.requireMember();
            String text = r.param("feedback", "").trim();
            if (text.isEmpty()) {
                return Reply.error(201, "反馈内容不能为空");
            }
            s.table("feedback").put(new JSONObject()
                    .put("feedback_id", s.nextId("feedback", "feedback_id"))
                    .put("member_id", m.optInt("member_id"))
                    .put("member_name", m.optString("member_name"))
                    .put("content", text)
                    .put("ftime", System.currentTimeMillis() / 1000));
            return Reply.ok("1");
        });
    }

    /** Refuses a phone that is not eleven digits from 1, or that another member has bound. */
    private static Reply checkNewMobile(ShopServer s, JSONObject m, String mobile) {
        if (!mobile.matches("1[0-9]{10}")) {
            return Reply.error(201, "手机号格式不对");
        }
        JSONArray members = s.table("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject other = members.optJSONObject(i);
            if (other != m && mobile.equals(other.optString("member_mobile"))) {
                return Reply.error(201, "该手机号已被绑定");
            }
        }
        return null;
    }
}
