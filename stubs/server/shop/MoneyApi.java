// Part of the project's stand-in shop server (stubs/): points, pre-deposit and recharge-card answers.
package shop;

import static shop.Tables.memberRows;
import static shop.Tables.money;
import static shop.Tables.now;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * member_points/points_log and predeposit pd_log_list, rcb_log_list, recharge_add, pd_cash_add,
 * rechargecard_add. Balances live in "accounts" (one row a member), logs in "points_log", "pd_log"
 * and "rcb_log", recharge orders in "recharges", withdrawals in "pd_cash", cards in "rechargecards".
 */
final class MoneyApi {

    private MoneyApi() {
    }

    static void register(ShopServer s) {
        s.on("member_points", "points_log", r -> {
            JSONObject m = r.requireMember();
            JSONObject account = account(s, m);
            JSONArray rows = newestFirst(s.table("points_log"), "pl_memberid", m, "pl_id");
            return Reply.paged(rows, "list_log", r).withData("total_points", String.valueOf(account.optInt("member_points")));
        });
        s.on("predeposit", "pd_log_list", r -> {
            JSONObject m = r.requireMember();
            JSONObject account = account(s, m);
            JSONObject total = new JSONObject()
                    .put("available_predeposit", account.getString("available_predeposit"))
                    .put("freeze_predeposit", account.getString("freeze_predeposit"));
            JSONArray rows = newestFirst(s.table("pd_log"), "lg_member_id", m, "lg_id");
            return Reply.paged(rows, "pdlist", r).withData("total", total);
        });
        s.on("predeposit", "rcb_log_list", r -> {
            JSONObject m = r.requireMember();
            JSONObject account = account(s, m);
            JSONObject total = new JSONObject()
                    .put("available_rc_balance", account.getString("available_rc_balance"))
                    .put("freeze_rc_balance", account.getString("freeze_rc_balance"));
            JSONArray rows = newestFirst(s.table("rcb_log"), "member_id", m, "id");
            return Reply.paged(rows, "rcblist", r).withData("total", total);
        });
        s.on("predeposit", "recharge_add", r -> {
            JSONObject m = r.requireMember();
            BigDecimal amount = amount(r.param("pdr_amount"));
            if (amount == null) {
                return Reply.error(201, "请输入正确的充值金额");
            }
            int id = s.nextId("recharges", "pdr_id");
            long now = now();
            String sn = sn(now, m, id);
            s.table("recharges").put(new JSONObject()
                    .put("pdr_id", id)
                    .put("pdr_sn", sn)
                    .put("pdr_member_id", m.getInt("member_id"))
                    .put("pdr_member_name", m.getString("member_name"))
                    .put("pdr_amount", money(amount))
                    .put("pdr_payment_state", "0")
                    .put("pdr_add_time", now));
            return Reply.ok(new JSONObject().put("pay_sn", sn));
        });
        s.on("predeposit", "pd_cash_add", r -> {
            JSONObject m = r.requireMember();
            BigDecimal amount = amount(r.param("pdc_amount"));
            if (amount == null) {
                return Reply.error(201, "请输入正确的提现金额");
            }
            String bankName = r.param("pdc_bank_name", "").trim();
            String bankNo = r.param("pdc_bank_no", "").trim();
            String bankUser = r.param("pdc_bank_user", "").trim();
            if (bankName.isEmpty() || bankNo.isEmpty() || bankUser.isEmpty()) {
                return Reply.error(201, "请填写完整的收款信息");
            }
            JSONObject account = account(s, m);
            BigDecimal available = new BigDecimal(account.getString("available_predeposit"));
            if (amount.compareTo(available) > 0) {
                return Reply.error(201, "预存款余额不足");
            }
            BigDecimal freeze = new BigDecimal(account.getString("freeze_predeposit"));
            account.put("available_predeposit", money(available.subtract(amount)));
            account.put("freeze_predeposit", money(freeze.add(amount)));
            int id = s.nextId("pd_cash", "pdc_id");
            long now = now();
            String sn = sn(now, m, id);
            s.table("pd_cash").put(new JSONObject()
                    .put("pdc_id", id)
                    .put("pdc_sn", sn)
                    .put("pdc_member_id", m.getInt("member_id"))
                    .put("pdc_member_name", m.getString("member_name"))
                    .put("pdc_amount", money(amount))
                    .put("pdc_bank_name", bankName)
                    .put("pdc_bank_no", bankNo)
                    .put("pdc_bank_user", bankUser)
                    .put("pdc_payment_state", "0")
                    .put("pdc_add_time", now));
            s.table("pd_log").put(new JSONObject()
                    .put("lg_id", s.nextId("pd_log", "lg_id"))
                    .put("lg_member_id", m.getInt("member_id"))
                    .put("lg_member_name", m.getString("member_name"))
                    .put("lg_type", "cash_apply")
                    .put("lg_av_amount", "-" + money(amount))
                    .put("lg_freeze_amount", money(amount))
                    .put("lg_desc", "申请提现，冻结预存款，提现单号: " + sn)
                    .put("lg_add_time", String.valueOf(now)));
            return Reply.ok("1");
        });
        s.on("predeposit", "rechargecard_add", r -> {
            JSONObject m = r.requireMember();
            String sn = r.param("rc_sn", "").trim();
            if (sn.isEmpty()) {
                return Reply.error(201, "请输入充值卡卡号");
            }
            JSONObject card = null;
            JSONArray cards = s.table("rechargecards");
            for (int i = 0; i < cards.length(); i++) {
                if (sn.equals(cards.getJSONObject(i).getString("sn"))) {
                    card = cards.getJSONObject(i);
                }
            }
            if (card == null) {
                return Reply.error(201, "充值卡卡号不存在");
            }
            if (card.optInt("member_id") != 0) {
                return Reply.error(201, "该充值卡已被使用");
            }
            long now = now();
            BigDecimal denomination = new BigDecimal(card.getString("denomination"));
            card.put("member_id", m.getInt("member_id"));
            card.put("member_name", m.getString("member_name"));
            card.put("tsused", now);
            JSONObject account = account(s, m);
            BigDecimal available = new BigDecimal(account.getString("available_rc_balance"));
            account.put("available_rc_balance", money(available.add(denomination)));
            s.table("rcb_log").put(new JSONObject()
                    .put("id", s.nextId("rcb_log", "id"))
                    .put("member_id", m.getInt("member_id"))
                    .put("member_name", m.getString("member_name"))
                    .put("type", "recharge")
                    .put("available_amount", money(denomination))
                    .put("freeze_amount", "0.00")
                    .put("description", "充值卡充值，卡号: " + sn)
                    .put("add_time", String.valueOf(now)));
            return Reply.ok("1");
        });
    }

    /** The member's balances, made (all zero) when the seed has none for this member. */
    private static JSONObject account(ShopServer s, JSONObject member) throws Exception {
        JSONArray accounts = s.table("accounts");
        int id = member.getInt("member_id");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getInt("member_id") == id) {
                return accounts.getJSONObject(i);
            }
        }
        JSONObject a = new JSONObject()
                .put("member_id", id)
                .put("available_predeposit", "0.00")
                .put("freeze_predeposit", "0.00")
                .put("available_rc_balance", "0.00")
                .put("freeze_rc_balance", "0.00")
                .put("member_points", 0);
        accounts.put(a);
        return a;
    }

    /** The member's rows of a log table, newest (largest id) first. */
    private static JSONArray newestFirst(JSONArray table, String memberField, JSONObject m, String idField) {
        List<JSONObject> rows = memberRows(table, memberField, m);
        rows.sort((a, b) -> Integer.compare(b.optInt(idField), a.optInt(idField)));
        return new JSONArray(rows);
    }

    /** A positive amount of money with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        if (text == null) {
            return null;
        }
        try {
            BigDecimal a = new BigDecimal(text.trim());
            if (a.signum() <= 0 || a.scale() > 2) {
                return null;
            }
            return a;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A recharge or withdrawal number: the time, the member and the row's id. */
    private static String sn(long now, JSONObject m, int id) throws Exception {
        return String.format("%d%03d%04d", now, m.getInt("member_id") % 1000, id % 10000);
    }

}
