/*
 * Covers signing in through LoginActivity: a successful login that stores the member key, a wrong
 * password reported by the server, and the checks on the form before anything is sent. Each test
 * starts a fresh shop server. The application object is kept so the stored key and saved
 * preferences can be read after a login.
 */
package com.teldabex.silingnongpin.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.teldabex.silingnongpin.MainFragmentManager;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.ShopTestSupport;
import com.teldabex.silingnongpin.common.MyShopApplication;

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

/** Signing in through LoginActivity against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ShopServer server;
    /**
     * Cast to MyShopApplication so getLoginKey can be read.
     */
    private MyShopApplication app;

    @Before
    public void setUp() {
        server = ShopTestSupport.startServer();
        app = (MyShopApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        ShopTestSupport.finish();
    }

    /** Types name and password into LoginActivity and presses 登录. */
    static LoginActivity login(String name, String password) {
        // Leaves 记住密码 (remember password) unticked.
        return login(name, password, false);
    }

    static LoginActivity login(String name, String password, boolean remember) {
        // Sets the checkbox before typing and pressing submit, so the remember choice applies to
        // this login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_remerber_pwd)).setChecked(remember);
        ((EditText) login.findViewById(R.id.loginNameID)).setText(name);
        ((EditText) login.findViewById(R.id.loginPassWordID)).setText(password);
        login.findViewById(R.id.submitID).performClick();
        return login;
    }

    @Test
    public void loginStoresKeyAndMineShowsMember() throws Exception {
        // The main screen is opened before login, so the later start of the main screen comes back
        // to this one.
        ActivityController<MainFragmentManager> main = ShopTestSupport.mainScreen();
        LoginActivity login = login("farmer01", "123456", true);
        ShopTestSupport.await(() -> login.isFinishing());

        // The key the app stores must equal the key the server holds for farmer01.
        assertEquals(server.table("members").getJSONObject(0).getString("key"), app.getLoginKey());
        // LoginActivity's start of the main screen brings this one back rather than a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, MainFragmentManager.class), 0).launchMode);
        // Switching to the mine tab should show the logged-in name after the screen loads it.
        main.get().findViewById(R.id.btnMineID).performClick();
        TextView name = (TextView) main.get().findViewById(R.id.loginNameID);
        ShopTestSupport.await(() -> "farmer01".equals(name.getText().toString()));

        // 记住密码: the next LoginActivity comes filled in, its button enabled
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("123456", ((EditText) again.findViewById(R.id.loginPassWordID)).getText().toString());
        // The button is enabled because the filled-in name and password already meet the form's
        // checks.
        assertTrue(again.findViewById(R.id.submitID).isEnabled());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        LoginActivity login = login("farmer01", "999999");
        ShopTestSupport.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login keeps the screen open and stores no key.
        assertFalse(login.isFinishing());
        assertTrue(app.getLoginKey().isEmpty());
        // 记住密码 unticked: the password is not kept
        assertEquals("", app.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void emptyNameIsRefusedAndButtonWaitsForSixCharacters() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) login.findViewById(R.id.loginPassWordID);
        password.setText("123456");
        // Typing a password while the name is empty shows this toast right away, and the button
        // stays disabled.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.submitID).isEnabled());

        ((EditText) login.findViewById(R.id.loginNameID)).setText("farmer01");
        password.setText("12345");
        // "12345" is five characters, so the button stays off; the sixth character turns it on.
        assertFalse(login.findViewById(R.id.submitID).isEnabled());
        password.setText("123456");
        assertTrue(login.findViewById(R.id.submitID).isEnabled());
    }
}
