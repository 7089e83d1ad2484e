// Part of the project's stand-in shop server (stubs/): the act/op answers of one area.
//
// Orders, returns, vouchers and favourites. Table "orders" (seed stubs/data/orders.json), one row per
// order; other areas append rows in this form (the cart's buy_step2) and count them (member_index):
//   {"order_id": 1 (number), "order_sn": "text", "pay_sn": "text", "member_id": 1 (number, the buyer),
//    "store_id": 1, "store_name": "text", "add_time": "unix seconds", "order_amount": "84.90" (goods
//    plus shipping), "shipping_fee": "0.00",
//    "order_state": "10" awaiting payment | "20" paid, awaiting shipment | "30" shipped, awaiting
//                   receipt | "40" finished,
//    "evaluation_state": "0" not reviewed | "1" reviewed,
//    "order_goods": [{"goods_id": 101, "goods_name": "text", "goods_price": "39.90", "goods_num": "1",
//                     "goods_image_url": "url"}]}
// order_list's state_type: none = all, state_new = "10", state_shoufa = "30",
// state_noeval = "40" not reviewed, state_success = "40".
// Other tables: "refunds" (add_refund), "vouchers" {voucher_id, member_id, store_id, voucher_title,
// voucher_price, voucher_limit, voucher_end_date (unix seconds)}, "favorites" {fav_id, member_id,
// goods_id} joined with "goods", "store_favorites" {member_id, store_id} joined with "stores".
package shop;

import static shop.Tables.find;
import static shop.Tables.memberRow;
import static shop.Tables.memberRows;
import static shop.Tables.now;
import static shop.Tables.same;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderApi {

    private OrderApi() {
    }

    static void register(ShopServer s) {
        s.on("member_order", "order_list", r -> orderList(s, r));
        s.on("member_order", "order_shoufa", r -> orderList(s, r));
        s.on("member_refund", "add_refund", r -> addRefund(s, r));
        s.on("member_voucher", "voucher_list", r -> voucherList(s, r));
        s.on("member_favorites", "favorites_list", r -> favoritesList(s, r));
        s.on("member_favorites", "favorites_store_list", r -> favoritesStoreList(s, r));
    }

    private static boolean matches(JSONObject order, String stateType) {
        String state = order.optString("order_state");
        switch (stateType) {
            case "state_new":
                return state.equals("10");
            case "state_shoufa":
                return state.equals("30");
            case "state_noeval":
                return state.equals("40") && order.optString("evaluation_state").equals("0");
            case "state_success":
                return state.equals("40");
            default:
                return true;
        }
    }

    private static String stateDesc(String state) {
        switch (state) {
            case "10":
                return "待付款";
            case "20":
                return "待发货";
            case "30":
                return "待收货";
            case "40":
                return "交易完成";
            default:
                return "已取消";
        }
    }

    /** The member's orders in the state_type, newest first, paged as order_group_list. */
    private static Reply orderList(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        String stateType = r.param("state_type", "");
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject o : memberRows(s.table("orders"), "member_id", m)) {
            if (matches(o, stateType)) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> {
            int t = Long.compare(b.optLong("add_time"), a.optLong("add_time"));
            return t != 0 ? t : Long.compare(b.optLong("order_id"), a.optLong("order_id"));
        });
        JSONArray rows = new JSONArray();
        for (JSONObject o : mine) {
            JSONObject row = new JSONObject(o.toString());
            row.remove("member_id");
            row.put("state_desc", stateDesc(o.optString("order_state")));
            rows.put(row);
        }
        return Reply.paged(rows, "order_group_list", r);
    }

    /** Stores a return of one goods line of the member's finished order; refuses an incomplete one. */
    private static Reply addRefund(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONObject order = memberRow(s, "orders", "order_id", r.param("order_id"), m);
        if (order == null || !order.optString("order_state").equals("40")) {
            return Reply.error(201, "订单不存在或未完成");
        }
        JSONObject goods = null;
        JSONArray lines = order.optJSONArray("order_goods");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            if (same(lines.getJSONObject(i).opt("goods_id"), r.param("goods_id"))) {
                goods = lines.getJSONObject(i);
            }
        }
        if (goods == null) {
            return Reply.error(201, "订单中没有该商品");
        }
        String type = r.param("refund_type", "");
        if (!type.equals("1") && !type.equals("2")) {
            return Reply.error(201, "请选择退款类型");
        }
        String reason = r.param("reason_info", "").trim();
        if (reason.isEmpty()) {
            return Reply.error(201, "请输入退款原因");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.param("refund_amount", "").trim());
        } catch (NumberFormatException e) {
            return Reply.error(201, "请输入正确的退款金额");
        }
        double max = goods.optDouble("goods_price", 0) * goods.optDouble("goods_num", 1);
        if (amount <= 0 || amount > max + 0.001) {
            return Reply.error(201, "退款金额不能超过" + String.format("%.2f", max) + "元");
        }
        JSONObject refund = new JSONObject();
        refund.put("refund_id", s.nextId("refunds", "refund_id"));
        refund.put("member_id", m.opt("member_id"));
        refund.put("order_id", order.opt("order_id"));
        refund.put("order_sn", order.optString("order_sn"));
        refund.put("goods_id", goods.opt("goods_id"));
        refund.put("refund_amount", String.format("%.2f", amount));
        refund.put("refund_type", type);
        refund.put("reason_info", reason);
        refund.put("buyer_message", r.param("buyer_message", ""));
        refund.put("add_time", String.valueOf(now()));
        s.table("refunds").put(refund);
        return Reply.ok("nc_common_save_succ");
    }

    /** The member's vouchers with their store's name. */
    private static Reply voucherList(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONArray rows = new JSONArray();
        for (JSONObject v : memberRows(s.table("vouchers"), "member_id", m)) {
            JSONObject row = new JSONObject(v.toString());
            JSONObject store = find(s, "stores", "store_id", v.opt("store_id"));
            row.put("store_name", store == null ? "" : store.optString("store_name"));
            rows.put(row);
        }
        return Reply.ok(new JSONObject().put("voucher_list", rows));
    }

    /** The member's favourite goods, with the goods' name, price and picture. */
    private static Reply favoritesList(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONArray rows = new JSONArray();
        for (JSONObject f : memberRows(s.table("favorites"), "member_id", m)) {
            JSONObject goods = find(s, "goods", "goods_id", f.opt("goods_id"));
            if (goods != null) {
                rows.put(new JSONObject()
                        .put("fav_id", f.opt("fav_id"))
                        .put("goods_id", goods.opt("goods_id"))
                        .put("goods_name", goods.optString("goods_name"))
                        .put("goods_price", goods.optString("goods_price"))
                        .put("goods_image_url", goods.optString("goods_image_url")));
            }
        }
        return Reply.ok(new JSONObject().put("favorites_list", rows));
    }

    /** The member's favourite stores. */
    private static Reply favoritesStoreList(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONArray rows = new JSONArray();
        for (JSONObject f : memberRows(s.table("store_favorites"), "member_id", m)) {
            JSONObject store = find(s, "stores", "store_id", f.opt("store_id"));
            if (store != null) {
                rows.put(new JSONObject()
                        .put("store_id", store.opt("store_id"))
                        .put("store_name", store.optString("store_name")));
            }
        }
        return Reply.ok(new JSONObject().put("favorites_list", rows));
    }
}
