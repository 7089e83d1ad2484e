// Part of the project's stand-in shop server (stubs/): row helpers the areas' answers share.
package shop;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Tables {

    private Tables() {
    }

    /** Two ids or texts are the same whether stored as number or string; a missing one never is. */
    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** The first row of the table whose field holds this value, or null. */
    static JSONObject find(ShopServer s, String table, String field, Object value) {
        JSONArray t = s.table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (same(row.opt(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of the table whose memberField is the member's member_id, in table order. */
    static List<JSONObject> memberRows(JSONArray table, String memberField, JSONObject m) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.optJSONObject(i);
            if (same(row.opt(memberField), m.opt("member_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row of the table with this id if it is the member's (its member_id), or null. */
    static JSONObject memberRow(ShopServer s, String table, String idField, Object id, JSONObject m) {
        JSONObject row = find(s, table, idField, id);
        return row != null && same(row.opt("member_id"), m.opt("member_id")) ? row : null;
    }

    /** Takes this very row out of the table. */
    static void remove(JSONArray t, JSONObject row) {
        for (int i = 0; i < t.length(); i++) {
            if (t.opt(i) == row) {
                t.remove(i);
                return;
            }
        }
    }

    /** An amount with two decimals: "12.50". */
    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Now in unix seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
