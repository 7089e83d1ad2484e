package com.teldabex.silingnongpin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teldabex.silingnongpin.common.MyShopApplication;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** Starts the shop server of stubs/ for a test and waits for the app's requests to come back. */
public final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** The running shop server, with its state put back to the seed. */
    public static ShopServer startServer() {
        ShopServer server = ShopServer.get();
        server.reset();
        return server;
    }

    /** Idles the main looper until the condition holds (requests answer on background threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the shop server's answer");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the member in on the server and the app, as a finished LoginActivity leaves them. */
    public static String loginAs(String memberName) throws Exception {
        ShopServer server = ShopServer.get();
        JSONArray members = server.table("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (memberName.equals(m.getString("member_name"))) {
                String key = server.newKey();
                m.put("key", key);
                MyShopApplication app = (MyShopApplication) RuntimeEnvironment.getApplication();
                app.setLoginKey(key);
                app.setUserName(memberName);
                app.setMemberID(m.getString("member_id"));
                return key;
            }
        }
        throw new AssertionError("no seeded member " + memberName);
    }
}
