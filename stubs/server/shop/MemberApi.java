// Part of the project's stand-in shop server (stubs/): login, registration, logout, the member
// centre's counters (member_index) and the forgotten / payment password steps.
package shop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MemberApi {

    private MemberApi() {
    }

    static void register(ShopServer s) {
        // act=login, client=android: username + password → a new key for the member.
        s.on("login", null, r -> {
            JSONObject m = byField(s, "member_name", r.param("username"));
            if (m == null || !m.optString("member_passwd").equals(r.param("password"))) {
                return Reply.error(201, "用户名或密码错误");
            }
            String key = s.newKey();
            m.put("key", key);
            return Reply.ok(new JSONObject()
                    .put("username", m.optString("member_name"))
                    .put("userid", String.valueOf(m.optInt("member_id")))
                    .put("key", key));
        });

        s.on("logout", null, r -> {
            JSONObject m = r.requireMember();
            m.remove("key");
            return Reply.ok("1");
        });

        // The member centre: name, avatar, favourites and order counters, all from the state.
        s.on("member_index", null, r -> {
            JSONObject m = r.requireMember();
            int id = m.optInt("member_id");
            JSONObject info = new JSONObject()
                    .put("user_name", m.optString("member_name"))
                    .put("avator", m.optString("member_avatar"))
                    .put("fagoodscunt", String.valueOf(countFavorites(s, m, true)))
                    .put("fstorecount", String.valueOf(countFavorites(s, m, false)))
                    .put("fmaicunt", String.valueOf(countFleaOrders(s, true, id)))
                    .put("fbuycunt", String.valueOf(countFleaOrders(s, false, id)))
                    .put("daifukuan", String.valueOf(countOrders(s, m, "10", false)))
                    .put("daishouhuo", String.valueOf(countOrders(s, m, "30", false)))
                    .put("daipinjia", String.valueOf(countOrders(s, m, "40", true)));
            return Reply.ok(new JSONObject().put("member_info", info));
        });

        // Registration by phone: sendMessageRes asks whether the phone is free, sendMsgMobile
        // sends the code, register checks it and adds the member (its name is the phone).
        s.on("login", "sendMessageRes", r -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1[0-9]{10}")) {
                return Reply.error(201, "手机号格式不对");
            }
            if (byField(s, "member_mobile", phone) != null || byField(s, "member_name", phone) != null) {
                return Reply.error(201, "该手机号已被注册");
            }
            return Reply.ok("1");
        });
        s.on("login", "sendMsgMobile", r -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1[0-9]{10}")) {
                return Reply.error(201, "手机号格式不对");
            }
            if (byField(s, "member_mobile", phone) != null || byField(s, "member_name", phone) != null) {
                return Reply.error(201, "该手机号已被注册");
            }
            s.sendSms(phone);
            return Reply.ok("1");
        });
        s.on("login", "register", r -> {
            String phone = r.param("phone", "");
            String password = r.param("password", "");
            if (byField(s, "member_mobile", phone) != null || byField(s, "member_name", phone) != null) {
                return Reply.error(201, "该手机号已被注册");
            }
            String code = s.smsCode(phone);
            if (code == null || !code.equals(r.param("mobileCode"))) {
                return Reply.error(201, "验证码错误");
            }
            if (password.length() < 6 || !password.equals(r.param("password_confirm"))) {
                return Reply.error(201, "密码和确认密码不一致");
            }
            JSONObject m = new JSONObject()
                    .put("member_id", s.nextId("members", "member_id"))
                    .put("member_name", phone)
                    .put("member_passwd", password)
                    .put("member_mobile", phone)
                    .put("member_avatar", "")
                    .put("member_sex", "3")
                    .put("nicheng", "")
                    .put("birthday", "")
                    .put("member_paypwd", "");
            s.table("members").put(m);
            return Reply.ok("1");
        });

        // Forgotten login password: the username is the bound phone.
        s.on("fgtpwd", "sendMsgMobile", r -> {
            JSONObject m = byField(s, "member_mobile", r.param("username"));
            if (m == null) {
                return Reply.error(201, "该手机号未注册");
            }
            s.sendSms(m.optString("member_mobile"));
            return Reply.ok("1");
        });
        s.on("fgtpwd", "newpass_save", r -> {
            JSONObject m = byField(s, "member_mobile", r.param("username"));
            if (m == null) {
                return Reply.error(200, "该手机号未注册");
            }
            return checkCode(s, m, r.param("mobileCode"), "fgtpwd_checked");
        });
        s.on("fgtpwd", "fgt_next", r -> {
            JSONObject m = byField(s, "member_mobile", r.param("username"));
            if (m == null || !m.optBoolean("fgtpwd_checked")) {
                return Reply.error(200, "请先验证手机");
            }
            return newPassword(m, r, "member_passwd", "fgtpwd_checked");
        });

        // Payment password: the signed-in member, through the code sent to its bound phone.
        s.on("paypwd", "sendMsgMobile", r -> {
            JSONObject m = r.requireMember();
            if (!m.optString("member_mobile").equals(r.param("username"))) {
                return Reply.error(201, "请输入绑定的手机号码");
            }
            s.sendSms(m.optString("member_mobile"));
            return Reply.ok("1");
        });
        s.on("paypwd", "pass_save", r -> {
            JSONObject m = r.requireMember();
            if (!m.optString("member_mobile").equals(r.param("username"))) {
                return Reply.error(200, "请输入绑定的手机号码");
            }
            return checkCode(s, m, r.param("mobileCode"), "paypwd_checked");
        });
        s.on("paypwd", "fgt_next", r -> {
            JSONObject m = r.requireMember();
            if (!m.optBoolean("paypwd_checked")) {
                return Reply.error(200, "请先验证手机");
            }
            return newPassword(m, r, "member_paypwd", "paypwd_checked");
        });
    }

    /** "next" when the code is the last one sent to the member's phone; the member is marked. */
    private static Reply checkCode(ShopServer s, JSONObject m, String code, String mark) throws JSONException {
        String sent = s.smsCode(m.optString("member_mobile"));
        if (sent == null || !sent.equals(code)) {
            return Reply.error(200, "验证码错误");
        }
        m.put(mark, true);
        return Reply.ok("next");
    }

    private static Reply newPassword(JSONObject m, Request r, String field, String mark) throws JSONException {
        String password = r.param("password", "");
        if (password.length() < 6) {
            return Reply.error(200, "密码不能少于6位");
        }
        if (!password.equals(r.param("password_confirm"))) {
            return Reply.error(200, "密码和确认密码不一致");
        }
        m.put(field, password);
        m.remove(mark);
        return Reply.ok("true");
    }

    private static JSONObject byField(ShopServer s, String field, String value) {
        return value == null || value.isEmpty() ? null : Tables.find(s, "members", field, value);
    }

    /**
     * The member's favourites as its lists show them: "favorites" rows joined with "goods", or
     * "store_favorites" rows joined with "stores".
     */
    private static int countFavorites(ShopServer s, JSONObject m, boolean goods) {
        String table = goods ? "goods" : "stores";
        String field = goods ? "goods_id" : "store_id";
        int n = 0;
        for (JSONObject f : Tables.memberRows(s.table(goods ? "favorites" : "store_favorites"), "member_id", m)) {
            if (Tables.find(s, table, field, f.opt(field)) != null) {
                n++;
            }
        }
        return n;
    }

    /** The member's orders in this state; with unevaluated, only those not yet evaluated. */
    private static int countOrders(ShopServer s, JSONObject m, String orderState, boolean unevaluated) {
        int n = 0;
        for (JSONObject o : Tables.memberRows(s.table("orders"), "member_id", m)) {
            if (orderState.equals(o.optString("order_state")) && !(unevaluated && o.optInt("evaluation_state") != 0)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The member's flea orders as member_flea/flea_orderlist counts them: a quote of type "1"
     * buys from the listing's owner, any other quote sells to it.
     */
    private static int countFleaOrders(ShopServer s, boolean buyer, int memberId) {
        JSONArray t = s.table("flea_order");
        int n = 0;
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.optJSONObject(i);
            JSONObject g = Tables.find(s, "flea", "goods_id", o.opt("goods_id"));
            if (g == null) {
                continue;
            }
            boolean quoterBuys = "1".equals(o.optString("flea_order_type"));
            int buyerId = quoterBuys ? o.optInt("member_id") : g.optInt("member_id");
            int sellerId = quoterBuys ? g.optInt("member_id") : o.optInt("member_id");
            if ((buyer ? buyerId : sellerId) == memberId) {
                n++;
            }
        }
        return n;
    }
}
