/*
 * Shared helpers for the Robolectric tests that talk to the in-process ShopServer. startServer
 * resets the server's data, and loginAs puts a fresh key on both a member row and the application.
 * await and the private settle drive the main looper while RemoteDataHandler's pool answers on
 * background threads, and finish tears everything down after a test. Screens opened through
 * mainScreen stay in a static list until finish closes them, so every test that calls mainScreen
 * must end with finish.
 */
package com.teldabex.silingnongpin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shop.ShopServer;

/** Starts the shop server of stubs/ for a test and waits for the app's requests to come back. */
public final class ShopTestSupport {

    /**
     * Static, so it is shared by every test in the JVM; only finish empties it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private ShopTestSupport() {
    }

    /** The main screen, shown as the app shows it; {@link #finish()} closes it again. */
    public static ActivityController<MainFragmentManager> mainScreen() {
        ActivityController<MainFragmentManager> main = Robolectric.buildActivity(MainFragmentManager.class).setup();
        screens.add(main);
        return main;
    }

    /**
     * Ends what a test left running, so that nothing answers into the next test: lets the open
     * screens take the answers still on their way, closes the main screens (their banner thread
     * stops posting), stops image loading and takes every window off the screen, so that a late
     * answer can no longer lay out a view of this test. Then checks how the app asked the shop
     * server during the test: each request over TLS, and no login key in an address.
     */
    public static void finish() throws Exception {
        // The first settle delivers pending answers while the screens are still alive, before they
        // are destroyed.
        settle();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        // Settling again lets work still running when the screens closed complete before the
        // windows are taken down.
        settle();
        ImageLoader.getInstance().stop();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        for (String request : ShopServer.get().requests()) {
            // Each recorded request must begin with "https " and carry no key parameter after a
            // space or an ampersand; for example, an entry ending in &key=abc fails the check.
            if (!request.startsWith("https ") || request.matches(".*[ &]key=.*")) {
                throw new AssertionError("the shop server was asked with " + request);
            }
        }
    }

    /** Waits until no request is in flight and the main looper has had nothing to run for a moment. */
    private static void settle() throws Exception {
        // The executor is read by reflection from RemoteDataHandler's static EXECUTOR field, so
        // renaming that field or making it non-static breaks every caller of settle.
        Field field = RemoteDataHandler.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
        // Returns after 300 ms with no running or queued request and an idle looper, or after 15 s
        // even if work remains, without failing.
        long end = System.currentTimeMillis() + 15000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() < end) {
            if (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                // Any sign of work restarts the quiet window, so an answer arriving at 250 ms
                // pushes the earliest return to 550 ms.
                quiet = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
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
            // The looper is idled before the first check, so a condition made true by already
            // posted work passes on the first round.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition has failed, so a condition that
            // turns true on the last poll still passes.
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
                // Writing the new key onto the member row is what lets the server accept it; only
                // the first member with that name is used.
                String key = server.newKey();
                m.put("key", key);
                MyShopApplication app = (MyShopApplication) RuntimeEnvironment.getApplication();
                // The app gets the same key, name and member id, so later requests carry this
                // login without going through the login screen.
                app.setLoginKey(key);
                app.setUserName(memberName);
                app.setMemberID(m.getString("member_id"));
                return key;
            }
        }
        throw new AssertionError("no seeded member " + memberName);
    }
}
