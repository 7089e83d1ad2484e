// Part of the project's stand-in shop server (stubs/): the answer envelope the app reads.
package shop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Reply {

    /** Thrown by a handler to answer at once with a refusal. */
    public static final class Refused extends Exception {
        final Reply reply;

        public Refused(Reply reply) {
            super(reply.toString());
            this.reply = reply;
        }
    }

    private final JSONObject body = new JSONObject();

    private Reply(int code, Object datas) {
        try {
            body.put("code", code);
            body.put("datas", datas);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"code":200,"datas":datas}: datas is a JSONObject, a JSONArray or a bare word such as "1". */
    public static Reply ok(Object datas) {
        return new Reply(200, datas);
    }

    /** {"code":code,"datas":{"error":message}}. */
    public static Reply error(int code, String message) {
        try {
            return new Reply(code, new JSONObject().put("error", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page of rows that curpage (1-based) and page (rows a page, 10 by default) ask for. */
    public static Reply paged(JSONArray rows, String listName, Request r) {
        int size = Math.max(1, r.intParam("page", 10));
        int total = Math.max(1, (rows.length() + size - 1) / size);
        int cur = Math.max(1, r.intParam("curpage", 1));
        JSONArray slice = new JSONArray();
        for (int i = (cur - 1) * size; i < Math.min(rows.length(), cur * size); i++) {
            slice.put(rows.opt(i));
        }
        try {
            Reply reply = ok(new JSONObject().put(listName, slice));
            reply.body.put("hasmore", cur < total);
            reply.body.put("page_total", total);
            return reply;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a field beside the list in datas (a total shown above a paged log). */
    public Reply withData(String name, Object value) {
        try {
            body.getJSONObject("datas").put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
