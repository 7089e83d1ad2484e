/*
 * Robolectric tests that drive the member screens against a `ShopServer` started fresh for each
 * test: the Mine tab as guest and as a member, registration, forgotten login password, payment
 * password, settings and logout. Every test gets the server from `ShopTestSupport.startServer()`
 * in `setUp` and releases it through `ShopTestSupport.finish()` in `tearDown`. Screens are opened
 * either directly or through `next`, which takes the intent the previous screen queued. Results
 * are checked three ways: by reading view text, by polling the latest toast, and by reading the
 * server's tables. The login key held by the application shows the shared login state.
 */
package com.teldabex.silingnongpin.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldabex.silingnongpin.MainFragmentManager;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.ShopTestSupport;
import com.teldabex.silingnongpin.common.MyShopApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** The Mine tab, registration, forgotten and payment password, settings. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Fresh for each test. Tests seed its `state()` and `table()` data before opening a screen,
     * and read those tables afterwards to see what the app sent.
     */
    private ShopServer server;
    /**
     * Read only for `getLoginKey()`. It is non-empty after a successful login and empty after
     * logout.
     */
    private MyShopApplication app;

    @Before
    public void setUp() {
        // Runs before any activity is built, because the screens ask the server for data as soon
        // as they start.
        server = ShopTestSupport.startServer();
        app = (MyShopApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when a test fails, so the next test never inherits this test's server or
        // login.
        ShopTestSupport.finish();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Also works for `EditText` and buttons, since both extend `TextView`; `toString()` turns
        // the `CharSequence` into a comparable `String`.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity started next by a, launched with that intent. */
    private static <T extends Activity> T next(Activity a, Class<T> cls) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so each call moves
        // on to the next started screen. If nothing was started, the following line fails the test
        // with a `NullPointerException`.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the captured intent gives the new screen the extras the caller put in.
        // `setup()` runs it through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void awaitToast(String text) {
        // Compares only the latest toast. A matching toast that a later one replaced never
        // satisfies the wait.
        ShopTestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private MainFragmentManager showMine() {
        MainFragmentManager main = ShopTestSupport.mainScreen().get();
        // Switches to the Mine tab, which triggers that tab's data load.
        main.findViewById(R.id.btnMineID).performClick();
        return main;
    }

    @Test
    public void guestMineSendsMemberEntriesToLogin() {
        MainFragmentManager main = showMine();
        // With no login, the name field shows the login prompt and the favourites counter is "0".
        assertEquals("点击登录", text(main, R.id.loginNameID));
        assertEquals("0", text(main, R.id.goodsCollects));
        main.findViewById(R.id.loginNameID).performClick();
        // `next` also asserts the class, so both the name and the wait-pay entry must route a
        // guest to `LoginActivity`.
        next(main, LoginActivity.class);
        main.findViewById(R.id.ll_waitPayID).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void mineShowsCountersFromMemberIndex() throws Exception {
        // The favourite points at the first real goods row, so the counter counts an existing
        // item.
        JSONObject goods = server.table("goods").getJSONObject(0);
        server.state().put("favorites", new JSONArray().put(new JSONObject()
                .put("fav_id", 1).put("member_id", 1).put("goods_id", goods.get("goods_id"))));
        // Member 1 has two orders in state "10", which must show as wait-pay "2". The member-2 row
        // must not leak into member 1's counters.
        server.state().put("orders", new JSONArray()
                .put(new JSONObject().put("member_id", 1).put("order_state", "10"))
                .put(new JSONObject().put("member_id", 1).put("order_state", "10"))
                .put(new JSONObject().put("member_id", 2).put("order_state", "30")));
        ShopTestSupport.loginAs("farmer01");
        MainFragmentManager main = showMine();
        // Member data arrives asynchronously, so the name change marks the moment the counters are
        // filled in.
        ShopTestSupport.await(() -> text(main, R.id.loginNameID).equals("farmer01"));
        assertEquals("1", text(main, R.id.goodsCollects));
        assertEquals("2", text(main, R.id.waitPayNum));
        assertEquals(View.VISIBLE, main.findViewById(R.id.waitPayNum).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.waitSendGoodsNum).getVisibility());
        // For a member, the header is disabled and tapping the name starts nothing.
        assertFalse(main.findViewById(R.id.userLayoutID).isEnabled());
        main.findViewById(R.id.loginNameID).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void registerNewPhoneThenLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registeredID).performClick();
        RegisteredActivity reg = next(login, RegisteredActivity.class);

        // This number is already taken (it is the phone later expected for farmer01), so the
        // server refuses it and records no SMS code.
        type(reg, R.id.editPhoneNo, "13800000001");
        reg.findViewById(R.id.btntVerification).performClick();
        awaitToast("该手机号已被注册");
        assertNull(server.smsCode("13800000001"));

        type(reg, R.id.editPhoneNo, "13900000009");
        reg.findViewById(R.id.btntVerification).performClick();
        // `smsCode` stands in for the user reading the SMS. The wait covers the asynchronous send.
        ShopTestSupport.await(() -> server.smsCode("13900000009") != null);
        type(reg, R.id.editVerificationCode, server.smsCode("13900000009"));
        type(reg, R.id.editPassWord, "abc123");
        type(reg, R.id.editRePassWord, "abc123");
        reg.findViewById(R.id.registeredID).performClick();
        // A successful registration finishes the screen and starts `LoginActivity`.
        ShopTestSupport.await(reg::isFinishing);
        next(reg, LoginActivity.class);

        // Logs in with the new account through `LoginTest`'s helper. The login screen finishing
        // and the key being set together show success.
        LoginActivity again = LoginTest.login("13900000009", "abc123");
        ShopTestSupport.await(again::isFinishing);
        assertFalse(app.getLoginKey().isEmpty());
    }

    /** ForgetPassWord's two steps then ChangePassWord; returns ChangePassWord with the new password sent. */
    private ChangePassWord newPassword(ForgetPassWord forget, String password) {
        // Always works on farmer01's phone, so the password reset here changes that member's
        // password.
        type(forget, R.id.edt_fpw_number, "13800000001");
        forget.findViewById(R.id.btn_Verification).performClick();
        ShopTestSupport.await(() -> server.smsCode("13800000001") != null);
        String code = server.smsCode("13800000001");
        // Picks a code that cannot equal the real one. For example, if the real code is "482913",
        // "000000" is typed; only a real "000000" gives "111111".
        type(forget, R.id.edt_Ems, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.btn_next).performClick();
        // The wrong code must be refused before the real one is tried.
        awaitToast("验证码错误");
        type(forget, R.id.edt_Ems, code);
        forget.findViewById(R.id.btn_next).performClick();
        // `peek` leaves the intent in the queue, so `next` can still take it and check its class.
        ShopTestSupport.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ChangePassWord change = next(forget, ChangePassWord.class);
        type(change, R.id.edt_fpw_number, password);
        type(change, R.id.edt_fpw_ConfirmPassword, password);
        // Returns without waiting, because callers expect different outcomes: a login-password
        // toast or a payment-password finish.
        change.findViewById(R.id.btn_FPW_sure).performClick();
        return change;
    }

    @Test
    public void forgottenPasswordThenOnlyNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_PassWord).performClick();
        ForgetPassWord forget = next(login, ForgetPassWord.class);
        type(forget, R.id.edt_fpw_number, "1380000000");
        forget.findViewById(R.id.btn_Verification).performClick();
        // Ten digits are refused at once; the toast is read without waiting, so no server round
        // trip comes first.
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());

        ChangePassWord change = newPassword(forget, "newpass1");
        awaitToast("修改密码成功");
        change.findViewById(R.id.btn_FPW_sure).performClick(); // the code was used up: the server's refusal shows
        awaitToast("请先验证手机");

        // After the reset the old password must fail, and only the new one may log in.
        LoginTest.login("farmer01", "123456");
        awaitToast("用户名或密码错误");
        LoginActivity ok = LoginTest.login("farmer01", "newpass1");
        ShopTestSupport.await(ok::isFinishing);
    }

    @Test
    public void settingsOpenAccountScreensAndSetPaymentPassword() throws Exception {
        ShopTestSupport.loginAs("farmer01");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.manInfoID).performClick();
        // These two entries start their screens synchronously, so the intents are read without
        // waiting.
        assertEquals(AcountSettingActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.bindingPhoneNumID).performClick();
        assertEquals(BindingPhoneNumActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.modifyPWDID).performClick();
        // The change-password entry starts its screen only after an asynchronous step, and passes
        // the member's phone as `phoneNo`.
        ShopTestSupport.await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals("13800000001", shadowOf(setting).getNextStartedActivity().getStringExtra("phoneNo"));

        setting.findViewById(R.id.paymentCodeSetID).performClick();
        ForgetPassWord forget = next(setting, ForgetPassWord.class);
        // The same `ForgetPassWord` screen is reused, titled for setting the payment password.
        assertEquals("设置支付密码", text(forget, R.id.title));
        ChangePassWord change = newPassword(forget, "pay123");
        ShopTestSupport.await(change::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // The new payment password is stored on the first members row, which belongs to the
        // logged-in farmer01.
        assertEquals("pay123", server.table("members").getJSONObject(0).getString("member_paypwd"));
        // The verification code was used up, so a second submit gets the server's refusal.
        change.findViewById(R.id.btn_FPW_sure).performClick();
        awaitToast("请先验证手机");
    }

    @Test
    public void logoutReturnsMineToGuest() throws Exception {
        ShopTestSupport.loginAs("farmer01");
        // The controller is kept so the main screen can be paused and resumed around the logout.
        ActivityController<MainFragmentManager> main = ShopTestSupport.mainScreen();
        main.get().findViewById(R.id.btnMineID).performClick();
        ShopTestSupport.await(() -> text(main.get(), R.id.loginNameID).equals("farmer01"));

        // Pausing first means the later `resume()` redraws the Mine tab from the new login state.
        main.pause();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.buttonOutID).performClick();
        ShopTestSupport.await(setting::isFinishing);
        assertTrue(app.getLoginKey().isEmpty());
        // Logout also clears the member's `key` on the server, not just the app's copy.
        assertFalse(server.table("members").getJSONObject(0).has("key"));
        main.resume();
        // Read right after `resume()`, so the guest display is restored without waiting.
        assertEquals("点击登录", text(main.get(), R.id.loginNameID));
    }
}
