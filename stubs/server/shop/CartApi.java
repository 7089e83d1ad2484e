// Part of the project's stand-in shop server (stubs/): the act/op answers of one area.
//
// Cart and checkout. Table "cart" (seed stubs/data/cart.json), one row per cart line:
//   {"cart_id": 1, "member_id": 1, "goods_id": 101, "goods_num": "2"}, joined with "goods" and "stores".
// The cart's favourites go to OrderApi's "favorites" table, its orders to OrderApi's "orders" table.
package shop;

import static shop.Tables.find;
import static shop.Tables.memberRow;
import static shop.Tables.memberRows;
import static shop.Tables.money;
import static shop.Tables.now;
import static shop.Tables.remove;
import static shop.Tables.same;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class CartApi {

    private CartApi() {
    }

    static void register(ShopServer s) {
        s.on("member_cart", "cart_list", r -> cartList(s, r));
        s.on("member_cart", "cart_edit_quantity", r -> cartEditQuantity(s, r));
        s.on("member_cart", "cart_del", r -> cartDel(s, r));
        s.on("member_cart", "cart_delall", r -> cartDelAll(s, r));
        s.on("member_favorites", "favorites_addall", r -> favoritesAddAll(s, r));
        s.on("member_buy", "buy_step1", r -> buyStep1(s, r));
        s.on("member_buy", "buy_step2", r -> buyStep2(s, r));
    }

    /** The member's cart lines with the goods' name, price and picture. */
    private static Reply cartList(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONArray rows = new JSONArray();
        for (JSONObject line : memberRows(s.table("cart"), "member_id", m)) {
            JSONObject goods = find(s, "goods", "goods_id", line.opt("goods_id"));
            if (goods != null) {
                rows.put(lineRow(line, goods));
            }
        }
        return Reply.ok(new JSONObject().put("cart_list", rows));
    }

    /** Sets a line's quantity; answers the quantity, unit price and the line's new total. */
    private static Reply cartEditQuantity(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONObject line = memberLine(s, m, r.param("cart_id"));
        int quantity = r.intParam("quantity", 0);
        if (line == null) {
            return Reply.ok(new JSONObject().put("error", "购物车中没有该商品"));
        }
        if (quantity < 1) {
            return Reply.ok(new JSONObject().put("error", "商品数量不正确"));
        }
        line.put("goods_num", String.valueOf(quantity));
        JSONObject goods = find(s, "goods", "goods_id", line.opt("goods_id"));
        String price = goods.optString("goods_price");
        return Reply.ok(new JSONObject()
                .put("quantity", String.valueOf(quantity))
                .put("goods_price", price)
                .put("total_price", money(new BigDecimal(price).multiply(BigDecimal.valueOf(quantity)))));
    }

    /** Removes one of the member's lines: "1". */
    private static Reply cartDel(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONObject line = memberLine(s, m, r.param("cart_id"));
        if (line == null) {
            return Reply.ok(new JSONObject().put("error", "购物车中没有该商品"));
        }
        remove(s.table("cart"), line);
        return Reply.ok("1");
    }

    /** Removes the member's lines named in cart_id "1,2,3": "1". */
    private static Reply cartDelAll(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        for (String id : r.param("cart_id", "").split(",")) {
            JSONObject line = memberLine(s, m, id.trim());
            if (line != null) {
                remove(s.table("cart"), line);
            }
        }
        return Reply.ok("1");
    }

    /** Adds the goods of goods_id "101,102" to the member's favourites (once each): "1". */
    private static Reply favoritesAddAll(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONArray favorites = s.table("favorites");
        for (String id : r.param("goods_id", "").split(",")) {
            JSONObject goods = find(s, "goods", "goods_id", id.trim());
            if (goods == null) {
                return Reply.error(201, "商品不存在");
            }
            boolean already = false;
            for (JSONObject f : memberRows(favorites, "member_id", m)) {
                already |= same(f.opt("goods_id"), goods.opt("goods_id"));
            }
            if (!already) {
                favorites.put(new JSONObject()
                        .put("fav_id", s.nextId("favorites", "fav_id"))
                        .put("member_id", m.opt("member_id"))
                        .put("goods_id", goods.opt("goods_id")));
            }
        }
        return Reply.ok("1");
    }

    /** The order to confirm: the lines of cart_id "id|num,…" grouped by store, and the total. */
    private static Reply buyStep1(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        List<JSONObject> lines = new ArrayList<JSONObject>();
        String error = readLines(s, m, r.param("cart_id", ""), lines);
        if (error != null) {
            return Reply.ok(new JSONObject().put("error", error));
        }
        JSONArray stores = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject store : groupByStore(s, lines).values()) {
            stores.put(store);
            total = total.add(new BigDecimal(store.getString("store_goods_total")));
        }
        return Reply.ok(new JSONObject().put("store_cart_list", stores).put("total_price", money(total)));
    }

    /** Places one order per store, awaiting payment, and takes the bought lines out of the cart. */
    private static Reply buyStep2(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        List<JSONObject> lines = new ArrayList<JSONObject>();
        String error = readLines(s, m, r.param("cart_id", ""), lines);
        if (error != null) {
            return Reply.ok(new JSONObject().put("error", error));
        }
        JSONArray orders = s.table("orders");
        String paySn = null;
        String now = String.valueOf(now());
        for (JSONObject store : groupByStore(s, lines).values()) {
            int orderId = s.nextId("orders", "order_id");
            if (paySn == null) {
                paySn = String.format("7%011d", orderId);
            }
            JSONArray orderGoods = new JSONArray();
            JSONArray goodsList = store.getJSONArray("goods_list");
            for (int i = 0; i < goodsList.length(); i++) {
                JSONObject g = goodsList.getJSONObject(i);
                orderGoods.put(new JSONObject()
                        .put("goods_id", g.opt("goods_id"))
                        .put("goods_name", g.getString("goods_name"))
                        .put("goods_price", g.getString("goods_price"))
                        .put("goods_num", g.getString("goods_num"))
                        .put("goods_image_url", g.getString("goods_image_url")));
            }
            orders.put(new JSONObject()
                    .put("order_id", orderId)
                    .put("order_sn", String.format("8%011d", orderId))
                    .put("pay_sn", paySn)
                    .put("member_id", m.opt("member_id"))
                    .put("store_id", store.opt("store_id"))
                    .put("store_name", store.getString("store_name"))
                    .put("add_time", now)
                    .put("order_amount", store.getString("store_goods_total"))
                    .put("shipping_fee", "0.00")
                    .put("order_state", "10")
                    .put("evaluation_state", "0")
                    .put("order_goods", orderGoods));
        }
        for (JSONObject line : lines) {
            remove(s.table("cart"), line.getJSONObject("line"));
        }
        return Reply.ok(new JSONObject().put("pay_sn", paySn));
    }

    /** Reads "id|num,…" into {"line": cart row, "num": n}; answers an error message or null. */
    private static String readLines(ShopServer s, JSONObject m, String cartIds, List<JSONObject> out) throws Exception {
        for (String item : cartIds.split(",")) {
            String[] idNum = item.split("\\|");
            JSONObject line = memberLine(s, m, idNum[0].trim());
            if (line == null) {
                return "购物车中没有该商品";
            }
            int num;
            try {
                num = Integer.parseInt(idNum.length > 1 ? idNum[1].trim() : "");
            } catch (NumberFormatException e) {
                num = 0;
            }
            if (num < 1) {
                return "商品数量不正确";
            }
            out.add(new JSONObject().put("line", line).put("num", num));
        }
        return null;
    }

    /** The lines grouped by the goods' store, in cart order: store_id, store_name, store_goods_total, goods_list. */
    private static Map<String, JSONObject> groupByStore(ShopServer s, List<JSONObject> lines) throws Exception {
        Map<String, JSONObject> stores = new LinkedHashMap<String, JSONObject>();
        for (JSONObject item : lines) {
            JSONObject line = item.getJSONObject("line");
            int num = item.getInt("num");
            JSONObject goods = find(s, "goods", "goods_id", line.opt("goods_id"));
            String storeId = String.valueOf(goods.opt("store_id"));
            JSONObject store = stores.get(storeId);
            if (store == null) {
                JSONObject info = find(s, "stores", "store_id", goods.opt("store_id"));
                store = new JSONObject()
                        .put("store_id", goods.opt("store_id"))
                        .put("store_name", info == null ? "" : info.optString("store_name"))
                        .put("store_goods_total", "0.00")
                        .put("goods_list", new JSONArray());
                stores.put(storeId, store);
            }
            BigDecimal goodsTotal = new BigDecimal(goods.optString("goods_price")).multiply(BigDecimal.valueOf(num));
            JSONObject row = lineRow(line, goods).put("goods_num", String.valueOf(num)).put("goods_total", money(goodsTotal));
            store.getJSONArray("goods_list").put(row);
            store.put("store_goods_total", money(new BigDecimal(store.getString("store_goods_total")).add(goodsTotal)));
        }
        return stores;
    }

    private static JSONObject lineRow(JSONObject line, JSONObject goods) throws Exception {
        return new JSONObject()
                .put("cart_id", line.opt("cart_id"))
                .put("goods_id", goods.opt("goods_id"))
                .put("goods_name", goods.optString("goods_name"))
                .put("goods_price", goods.optString("goods_price"))
                .put("goods_num", line.optString("goods_num"))
                .put("goods_image_url", goods.optString("goods_image_url"));
    }

    /** The member's cart line with this cart_id, or null. */
    private static JSONObject memberLine(ShopServer s, JSONObject m, String cartId) {
        return memberRow(s, "cart", "cart_id", cartId, m);
    }
}
