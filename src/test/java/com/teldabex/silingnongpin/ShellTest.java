/*
 * Robolectric tests that drive the start-up screens and the main tab shell against the test server
 * started in setUp. They cover the lead guide and its first-run flag, the welcome delay, tab
 * switching and the show-mine broadcast, and the services grid and its banner thread. They also
 * check the WeChat registration receiver, the async task executor, the barcode result handler and
 * the auto-scroll adapter directly. Helpers drain the main looper and read the class of the next
 * started activity.
 */
package com.teldabex.silingnongpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.teldabex.silingnongpin.adapter.AutoScrollViewPagerAdapter;
import com.teldabex.silingnongpin.bracode.task.AsyncTaskExecManager;
import com.teldabex.silingnongpin.bracode.task.ResultHandler;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.ui.cart.CartFragment;
import com.teldabex.silingnongpin.ui.mine.LoginActivity;
import com.teldabex.silingnongpin.ui.server.CostActivity;
import com.teldabex.silingnongpin.ui.server.ServerFragment;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app starts: guide, welcome, main tabs, services tab, and the parts nothing calls. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void setUp() {
        ShopTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ShopTestSupport.finish();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so page changes and broadcasts take effect
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> next(android.app.Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one,
        // and null means nothing more was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int dot(ImageView v) {
        // Gives the drawable resource the image was created from, which tells white dots from gray
        // ones.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstRunShowsGuideAndClearsFlagOnLastPage() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = lead.findViewById(R.id.lead_VewPager);
        TextView skip = lead.findViewById(R.id.lead_skip);
        int[] dots = {R.id.lead_img0, R.id.lead_img1, R.id.lead_img2, R.id.lead_img3};
        SharedPreferences sp = lead.getSharedPreferences("setting", Context.MODE_PRIVATE);
        assertEquals(4, pager.getAdapter().getCount());
        // On each page only the dot at that index is white, and the skip text shows only on page
        // 3. The isFirstRun flag keeps its true default until page 3; on page 2 it still reads
        // true.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            idle();
            for (int d = 0; d < 4; d++) {
                assertEquals(d == page ? R.drawable.white_dot : R.drawable.gray_dot,
                        dot(lead.findViewById(dots[d])));
            }
            assertEquals(page == 3 ? View.VISIBLE : View.GONE, skip.getVisibility());
            assertEquals(page < 3, sp.getBoolean("isFirstRun", true));
        }
        skip.performClick();
        assertEquals(WelcomeActivity.class, next(lead));
        assertTrue(lead.isFinishing());
    }

    @Test
    public void laterRunGoesThroughWelcomeToMainScreen() {
        // With the flag already false, LeadActivity inflates no pager and goes straight to the
        // welcome screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        assertNull(lead.findViewById(R.id.lead_VewPager));
        assertEquals(WelcomeActivity.class, next(lead));
        assertTrue(lead.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing starts before the delay; advancing the looper by 3 seconds fires the switch to
        // the main screen.
        assertNull(next(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainFragmentManager.class, next(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainScreenTabsCheckLoginAndShowMineOnBroadcast() throws Exception {
        // Logged in first, so the class tab's login check passes.
        ShopTestSupport.loginAs("farmer01");
        MainFragmentManager main = ShopTestSupport.mainScreen().get();
        FrameLayout content = main.findViewById(R.id.content);
        assertTrue(((RadioButton) main.findViewById(R.id.btnHomeID)).isChecked());
        // The home tab is checked by default and shows the services grid.
        assertTrue(content.findViewById(R.id.gridServerViewID).isShown());

        main.findViewById(R.id.btnCrowdfundingID).performClick();
        idle();
        assertTrue(content.findViewById(R.id.crow_listViewID).isShown());

        // MessageFragment reads the login key only in IsCheckLogin: a member is not sent to login.
        main.findViewById(R.id.btnClassID).performClick();
        idle();
        content.findViewById(R.id.ll_addressbuy).performClick();
        assertNotEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));

        // The SHOW_Mine_URL broadcast moves the shell to the mine tab, which also hides the
        // services grid.
        main.sendBroadcast(new Intent(Constants.SHOW_Mine_URL));
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.btnMineID)).isChecked());
        assertTrue(content.findViewById(R.id.userLayoutID).isShown());
        assertFalse(content.findViewById(R.id.gridServerViewID).isShown());

        main.findViewById(R.id.myCartID).performClick();
        assertEquals(CartFragment.class, next(main));
    }

    private static Set<Thread> bannerThreads() {
        // Matches threads whose class is declared inside ServerFragment, such as an inner or
        // anonymous Thread subclass.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getEnclosingClass() == ServerFragment.class).collect(Collectors.toSet());
    }

    @Test
    public void bannerPointerFollowsPageAndItsThreadEndsWithTheScreen() {
        // This snapshot is taken first, so threads left by earlier tests are not counted.
        Set<Thread> others = bannerThreads();
        ActivityController<MainFragmentManager> screen = Robolectric.buildActivity(MainFragmentManager.class).setup();
        MainFragmentManager main = screen.get();
        idle();
        ViewPager pager = main.findViewById(R.id.server_viewpager);
        LinearLayout pointers = main.findViewById(R.id.server_pointer);
        // There is one pointer view per banner page. After moving to page 2, only the third
        // pointer is enabled.
        assertEquals(pager.getAdapter().getCount(), pointers.getChildCount());
        pager.setCurrentItem(2);
        for (int i = 0; i < pointers.getChildCount(); i++) {
            assertEquals(i == 2, pointers.getChildAt(i).isEnabled());
        }

        Set<Thread> banner = bannerThreads();
        banner.removeAll(others);
        // Exactly one new banner thread starts with the screen; after destroy, the test waits for
        // that thread to stop.
        assertEquals(1, banner.size());
        screen.pause().stop().destroy();
        ShopTestSupport.await(() -> !banner.iterator().next().isAlive());
    }

    @Test
    public void guestTapAsksToLogIn() {
        // No loginAs here, so the grid treats the user as a guest.
        MainFragmentManager main = ShopTestSupport.mainScreen().get();
        GridView grid = main.findViewById(R.id.gridServerViewID);
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(12, grid.getChildCount()); // every row is laid out inside the scroll view
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button leads to LoginActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class, next(main));
    }

    @Test
    public void memberTapOnMobileRechargeOpensCostPage() throws Exception {
        ShopTestSupport.loginAs("farmer01");
        MainFragmentManager main = ShopTestSupport.mainScreen().get();
        GridView grid = main.findViewById(R.id.gridServerViewID);
        // For a member, item 1 opens nothing: no dialog and no new activity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(main));
        // Item 0 starts CostActivity. Building it from that same intent shows the WebView loading
        // URL_COST.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CostActivity.class, classOf(intent));
        CostActivity cost = Robolectric.buildActivity(CostActivity.class, intent).setup().get();
        WebView web = cost.findViewById(R.id.cost);
        assertEquals(Constants.URL_COST, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void appRegisterRegistersWithWeChatOnItsBroadcast() {
        // The earlier count is kept, so the check holds whatever other tests registered.
        int before = WXAPIFactory.registeredAppIds.size();
        // Sending the WeChat refresh action to the application reaches a receiver that registers
        // Constants.APP_ID once.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        assertEquals(before + 1, WXAPIFactory.registeredAppIds.size());
        assertEquals(Constants.APP_ID, WXAPIFactory.registeredAppIds.get(before));
    }

    @Test
    public void asyncTaskExecManagerRunsTaskInBackground() {
        AtomicReference<String> done = new AtomicReference<>();
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... args) {
                // The suffix records which thread ran the work, and "@pool" means it ran off the
                // main looper.
                return args[0] + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@pool");
            }

            @Override
            protected void onPostExecute(String result) {
                done.set(result);
            }
        };
        new AsyncTaskExecManager().build().execute(task, "ran");
        // The test waits for onPostExecute, since the work finishes on another thread.
        ShopTestSupport.await(() -> done.get() != null);
        assertEquals("ran@pool", done.get());
    }

    @Test
    public void resultHandlerDropsCarriageReturns() {
        // Carriage returns are dropped, so "\r\n" in the scanned text becomes a plain newline.
        ResultHandler handler = new ResultHandler(ResultParser.parseResult(
                new Result("第一行\r\n第二行", null, null, BarcodeFormat.QR_CODE)));
        assertEquals("第一行\n第二行", handler.getDisplayContents().toString());
    }

    @Test
    public void autoScrollAdapterWrapsPositionsOntoImages() {
        Context context = RuntimeEnvironment.getApplication();
        // Positions wrap by image count. With three URLs, 7 and 4 both map to index 1 (7 % 3 = 4 %
        // 3 = 1), and getItem(10) gives the second URL.
        AutoScrollViewPagerAdapter adapter = new AutoScrollViewPagerAdapter(context,
                Arrays.asList("http://shop.example/a.jpg", "http://shop.example/b.jpg", "http://shop.example/c.jpg"));
        FrameLayout container = new FrameLayout(context);
        View seven = (View) adapter.instantiateItem(container, 7);
        View four = (View) adapter.instantiateItem(container, 4);
        assertEquals(1, seven.getTag());
        assertEquals(1, four.getTag());
        // Each instantiateItem call builds a fresh view, even for the same index.
        assertNotSame(seven, four);
        assertEquals("http://shop.example/b.jpg", adapter.getItem(10));

        // With four URLs after setRecipes, position 7 maps to 7 % 4 = 3.
        adapter.setRecipes(Arrays.asList("http://shop.example/d.jpg", "http://shop.example/e.jpg",
                "http://shop.example/f.jpg", "http://shop.example/g.jpg"));
        assertEquals(3, ((View) adapter.instantiateItem(container, 7)).getTag());
    }
}
