// Part of the project's stand-in shop server (stubs/): the act/op answers of one area.
package shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商机 (flea market) answers: listings by category, area, type and keyword (flea_class), the
 * category tree (flea), areas (member_address/area_list), a listing's detail and quotes
 * (flea_goods), a member's quote orders (member_flea/flea_orderlist) and purchase requests
 * published from the 发布 form (member_flea/flea_add).
 * State: "area" (area_id, area_name, area_parent_id), "flea_class" (gc_id, gc_name,
 * gc_parent_id), "flea" (listings; flea_type "1" offers goods, "2" asks for goods) and
 * "flea_order" (quotes on listings).
 */
final class FleaApi {

    private FleaApi() {
    }

    static void register(ShopServer s) {
        s.on("flea_class", null, r -> listings(s, r));
        s.on("flea", null, r -> Reply.ok(categories(s, 0)));
        s.on("member_address", "area_list", r -> areas(s, r));
        s.on("flea_goods", "info", r -> info(s, r));
        s.on("flea_goods", "baojiaDone", r -> quote(s, r));
        s.on("member_flea", "flea_orderlist", r -> orders(s, r));
        s.on("member_flea", "flea_add", r -> publish(s, r));
    }

    /** Listings of one flea_type under a category and an area (either "0" = all), newest first. */
    private static Reply listings(ShopServer s, Request r) throws JSONException {
        String type = r.param("flea_type", "");
        int cate = number(r.param("cate_id", r.param("data_id")));
        int area = number(r.param("area_id"));
        String keyword = r.param("key_input", "").trim();
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray flea = s.table("flea");
        for (int i = 0; i < flea.length(); i++) {
            JSONObject g = flea.getJSONObject(i);
            if ((type.equals("1") || type.equals("2")) && !type.equals(g.getString("flea_type"))) {
                continue;
            }
            if (cate > 0 && !under(s, "flea_class", "gc_id", "gc_parent_id", g.getInt("gc_id"), cate)) {
                continue;
            }
            if (area > 0 && !under(s, "area", "area_id", "area_parent_id", g.getInt("area_id"), area)) {
                continue;
            }
            if (!keyword.isEmpty() && !g.getString("goods_name").contains(keyword)) {
                continue;
            }
            found.add(g);
        }
        if (found.isEmpty()) {
            // the app reads a null list as "nothing found"
            return Reply.ok(new JSONObject().put("listgoods", JSONObject.NULL));
        }
        found.sort((a, b) -> Long.compare(b.optLong("goods_add_time"), a.optLong("goods_add_time")));
        JSONArray rows = new JSONArray();
        for (JSONObject g : found) {
            rows.put(new JSONObject()
                    .put("goods_id", String.valueOf(g.get("goods_id")))
                    .put("goods_name", g.getString("goods_name"))
                    .put("goods_store_price", g.getString("goods_store_price"))
                    .put("goods_image", g.getString("goods_image"))
                    .put("image_url", g.getString("goods_image"))
                    .put("member_id", String.valueOf(g.get("member_id"))));
        }
        return Reply.paged(rows, "listgoods", r);
    }

    /** The categories under parent, each led by an "全部" entry with id "0", children in "son". */
    private static JSONArray categories(ShopServer s, int parent) throws JSONException {
        JSONArray level = new JSONArray();
        level.put(node("0", "全部", parent, new JSONArray()));
        JSONArray cls = s.table("flea_class");
        for (int i = 0; i < cls.length(); i++) {
            JSONObject c = cls.getJSONObject(i);
            if (c.getInt("gc_parent_id") == parent) {
                boolean leaf = !hasChild(cls, "gc_parent_id", c.getInt("gc_id"));
                level.put(node(String.valueOf(c.getInt("gc_id")), c.getString("gc_name"), parent,
                        leaf ? new JSONArray() : categories(s, c.getInt("gc_id"))));
            }
        }
        return level;
    }

    private static JSONObject node(String id, String name, int parent, JSONArray son) throws JSONException {
        return new JSONObject().put("id", id).put("gc_name", name).put("parentId", String.valueOf(parent)).put("son", son);
    }

    /** The areas whose parent is area_id ("0": the provinces), led by an "全部" entry with id "0". */
    private static Reply areas(ShopServer s, Request r) throws Exception {
        r.requireMember();
        int parent = number(r.param("area_id"));
        JSONArray list = new JSONArray();
        list.put(new JSONObject().put("area_id", "0").put("area_name", "全部"));
        JSONArray area = s.table("area");
        for (int i = 0; i < area.length(); i++) {
            JSONObject a = area.getJSONObject(i);
            if (a.getInt("area_parent_id") == parent) {
                list.put(new JSONObject().put("area_id", String.valueOf(a.getInt("area_id"))).put("area_name", a.getString("area_name")));
            }
        }
        return Reply.ok(new JSONObject().put("area_list", list));
    }

    /** One listing's detail; each look counts as a view. */
    private static Reply info(ShopServer s, Request r) throws JSONException {
        JSONObject g = Tables.find(s, "flea", "goods_id", r.param("goods_id"));
        if (g == null) {
            return Reply.error(200, "商机不存在");
        }
        g.put("goods_click", g.optInt("goods_click") + 1);
        JSONObject owner = Tables.find(s, "members", "member_id", g.get("member_id"));
        return Reply.ok(new JSONObject()
                .put("goods_id", String.valueOf(g.get("goods_id")))
                .put("goods_name", g.getString("goods_name"))
                .put("goods_store_price", g.getString("goods_store_price"))
                .put("flea_quantity", g.getString("flea_quantity"))
                .put("flea_meas", g.getString("flea_meas"))
                .put("goods_click", String.valueOf(g.getInt("goods_click")))
                .put("flea_pname", g.getString("flea_pname"))
                .put("flea_pphone", g.getString("flea_pphone"))
                .put("flea_area_name", areaName(s, g.getInt("area_id")))
                .put("member_avatar", owner == null ? "" : owner.optString("member_avatar"))
                .put("goods_image", g.getString("goods_image"))
                .put("goods_description", g.getString("goods_description")));
    }

    /** Stores the signed-in member's quote (order) on a listing. */
    private static Reply quote(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONObject g = Tables.find(s, "flea", "goods_id", r.param("id"));
        if (g == null) {
            return Reply.error(200, "商机不存在");
        }
        String type = r.param("ordertype", "");
        if (!type.equals("1") && !type.equals("2")) {
            type = g.getString("flea_type");
        }
        s.table("flea_order").put(new JSONObject()
                .put("flea_order_id", s.nextId("flea_order", "flea_order_id"))
                .put("goods_id", g.getInt("goods_id"))
                .put("member_id", m.getInt("member_id"))
                .put("flea_order_type", type)
                .put("flea_order_price", r.param("price", ""))
                .put("flea_order_username", r.param("username", ""))
                .put("flea_order_phone", r.param("phone", ""))
                .put("flea_order_note", r.param("note", ""))
                .put("flea_order_ctime", String.valueOf(System.currentTimeMillis() / 1000)));
        return Reply.ok("succ");
    }

    /**
     * Stores the signed-in member's purchase request as a listing of flea_type "2", placed under
     * its category and its district (or its city, where the district is 全部).
     */
    private static Reply publish(ShopServer s, Request r) throws Exception {
        JSONObject m = r.requireMember();
        JSONObject g = new JSONObject();
        for (String field : new String[] {"goods_name", "cate_id", "flea_quantity", "flea_meas", "goods_store_price",
                "goods_description", "flea_pname", "flea_pphone", "flea_paddress"}) {
            String value = r.param(field, "").trim();
            if (value.isEmpty()) {
                return Reply.error(201, "请填写完整的采购信息");
            }
            g.put(field, value);
        }
        int area = number(r.param("area_id")) > 0 ? number(r.param("area_id")) : number(r.param("city_id"));
        if (Tables.find(s, "area", "area_id", area) == null) {
            return Reply.error(201, "请选择货源地");
        }
        g.remove("cate_id");
        s.table("flea").put(g
                .put("goods_id", s.nextId("flea", "goods_id"))
                .put("member_id", m.getInt("member_id"))
                .put("flea_type", "2")
                .put("gc_id", number(r.param("cate_id")))
                .put("area_id", area)
                .put("goods_click", 0)
                .put("goods_image", "")
                .put("goods_add_time", Tables.now()));
        return Reply.ok("succ");
    }

    /**
     * The member's orders, newest first: flea_type "2" those where the member buys (quotes on
     * offers, and quotes on the member's own requests), "1" those where the member supplies.
     */
    private static Reply orders(ShopServer s, Request r) throws Exception {
        int me = r.requireMember().getInt("member_id");
        boolean buyer = "2".equals(r.param("flea_type"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = s.table("flea_order");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            JSONObject g = Tables.find(s, "flea", "goods_id", o.get("goods_id"));
            if (g == null) {
                continue;
            }
            boolean quoterBuys = o.getString("flea_order_type").equals("1");
            int buyerId = quoterBuys ? o.getInt("member_id") : g.getInt("member_id");
            int sellerId = quoterBuys ? g.getInt("member_id") : o.getInt("member_id");
            if ((buyer ? buyerId : sellerId) == me) {
                found.add(o);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("flea_order_ctime"), a.optLong("flea_order_ctime")));
        JSONArray rows = new JSONArray();
        for (JSONObject o : found) {
            JSONObject g = Tables.find(s, "flea", "goods_id", o.get("goods_id"));
            rows.put(new JSONObject()
                    .put("goods_image", g.getString("goods_image"))
                    .put("goods_name", g.getString("goods_name"))
                    .put("goods_description", g.getString("goods_description"))
                    .put("flea_order_note", o.getString("flea_order_note"))
                    .put("flea_order_phone", o.getString("flea_order_phone"))
                    .put("flea_order_username", o.getString("flea_order_username"))
                    .put("flea_order_price", o.getString("flea_order_price"))
                    .put("flea_order_ctime", o.getString("flea_order_ctime")));
        }
        return Reply.paged(rows, "listorder", r);
    }

    /** "浙江 杭州 西湖区": the names from the province down to the area. */
    private static String areaName(ShopServer s, int areaId) throws JSONException {
        String name = "";
        for (int id = areaId; id > 0; ) {
            JSONObject a = Tables.find(s, "area", "area_id", id);
            if (a == null) {
                break;
            }
            name = name.isEmpty() ? a.getString("area_name") : a.getString("area_name") + " " + name;
            id = a.getInt("area_parent_id");
        }
        return name;
    }

    /** Whether id is ancestor or ancestor's descendant through the parent field. */
    private static boolean under(ShopServer s, String table, String idField, String parentField, int id, int ancestor)
            throws JSONException {
        for (int cur = id; cur > 0; ) {
            if (cur == ancestor) {
                return true;
            }
            JSONObject row = Tables.find(s, table, idField, cur);
            cur = row == null ? 0 : row.getInt(parentField);
        }
        return false;
    }

    private static boolean hasChild(JSONArray table, String parentField, int id) throws JSONException {
        for (int i = 0; i < table.length(); i++) {
            if (table.getJSONObject(i).getInt(parentField) == id) {
                return true;
            }
        }
        return false;
    }

    private static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
