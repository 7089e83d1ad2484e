/*
 * Drives the account screens in the "mine" section against a local shop server and checks both
 * what each screen shows and what ends up in the server's tables. Each test starts the server and
 * signs in as farmer01 before it runs, and shuts everything down after. Most tests fill in fields,
 * press buttons and then wait for a condition, because answers from the server do not arrive at
 * once. Results are checked through toasts, started intents and the member row the test holds as
 * farmer.
 */
package com.teldabex.silingnongpin.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.ShopTestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started again for every test, so no table changes carry over from one test to the next.
     */
    private ShopServer server;
    /**
     * First row of the members table. The tests change its fields to set up a screen, and read it
     * back to see what the server saved.
     */
    private JSONObject farmer;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.startServer();
        ShopTestSupport.loginAs("farmer01");
        // The tests expect farmer01 to be this first row, and later read and write it directly.
        farmer = server.table("members").getJSONObject(0);
    }

    @After
    public void tearDown() throws Exception {
        ShopTestSupport.finish();
    }

    /**
     * Reads a TextView's current text, so asserts compare plain strings.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String expected) {
        ShopTestSupport.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Hands a started screen's result back to the caller, as the system does. */
    private static void finishInto(Activity caller, Intent request, Activity started) {
        // Reads the result code and intent that the started screen set before it finished.
        ShadowActivity s = shadowOf(started);
        // A result reaches the caller only from a screen that is finishing, so the screen must
        // have finished first.
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(request, s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void accountSettingsLoadEditAndSave() throws Exception {
        // The nickname is blank, so an empty nickname text cannot show that loading is done. The
        // wait therefore watches the sex field, where "1" is shown as 男.
        farmer.put("nicheng", "").put("member_sex", "1");
        Activity unnamed = Robolectric.setupActivity(AcountSettingActivity.class);
        ShopTestSupport.await(() -> text(unnamed, R.id.tv_sex).equals("男"));
        assertEquals("", text(unnamed, R.id.tv_nickname));

        farmer.put("nicheng", "老农").put("birthday", "1980-05-06");
        // Kept so the test can later show that saving replaced the avatar.
        String seedAvatar = farmer.optString("member_avatar");
        Activity a = Robolectric.setupActivity(AcountSettingActivity.class);
        ShopTestSupport.await(() -> text(a, R.id.tv_nickname).equals("老农"));
        assertEquals("男", text(a, R.id.tv_sex));
        assertEquals("1980-05-06", text(a, R.id.tv_birthday));

        a.findViewById(R.id.rl_nickname).performClick();
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        // The settings screen's request intent starts the edit screen, just as the system would
        // pass it on.
        Activity name = Robolectric.buildActivity(ModifyNameActivity.class, req).setup().get();
        ((EditText) name.findViewById(R.id.edt_name)).setText(" 新 昵称&1 ");
        // Saving " 新 昵称&1 " should give "新 昵称&1": the outer spaces are trimmed, and the inner
        // space and & are kept.
        name.findViewById(R.id.textOKId).performClick();
        finishInto(a, req, name);

        a.findViewById(R.id.rl_Sex).performClick();
        req = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity sex = Robolectric.buildActivity(ModifySexActivity.class, req).setup().get();
        // Choosing rl_woman here later shows as 女 and is saved as member_sex "2".
        sex.findViewById(R.id.rl_woman).performClick();
        sex.findViewById(R.id.textOKID).performClick();
        finishInto(a, req, sex);

        a.findViewById(R.id.rl_birthday).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) pop.getContentView().findViewById(R.id.datePicker)).updateDate(1990, 2, 15);
        pop.getContentView().findViewById(R.id.date_commit).performClick();

        // avatar from the album: the picker hands back where the chosen picture is
        a.findViewById(R.id.rl_portrait).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog click posted to the main looper, so the picker request has been
        // started before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Puts a real image file behind the content Uri, so the settings screen can read and
        // upload its bytes.
        shadowOf(a.getContentResolver()).registerInputStream(chosen,
                new FileInputStream("src/main/res/drawable/selected_state.png"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        // None of the edits is sent yet; they only change the screen until textOKID is pressed.
        assertEquals("新 昵称&1", text(a, R.id.tv_nickname));
        assertEquals("女", text(a, R.id.tv_sex));
        assertEquals("1990-03-15", text(a, R.id.tv_birthday));
        a.findViewById(R.id.textOKID).performClick();
        // The screen finishes once the save is done, so this marks when the server row can be
        // checked.
        ShopTestSupport.await(a::isFinishing);
        assertEquals("2", farmer.getString("member_sex"));
        assertEquals("新 昵称&1", farmer.getString("nicheng"));
        assertNotEquals(seedAvatar, farmer.getString("member_avatar"));
        assertTrue(farmer.getString("member_avatar").startsWith("http://www.shop.example/data/upload/avatar/"));
        // the uploaded picture is served at that address, so the new avatar shows
        assertArrayEquals(Files.readAllBytes(new File("src/main/res/drawable/selected_state.png").toPath()),
                new URL(farmer.getString("member_avatar")).openStream().readAllBytes());

        // A fresh screen loads from the server, which shows the changes were stored and not just
        // left on the old screen.
        Activity again = Robolectric.setupActivity(AcountSettingActivity.class);
        ShopTestSupport.await(() -> text(again, R.id.tv_nickname).equals("新 昵称&1"));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("1990-03-15", text(again, R.id.tv_birthday));
    }

    @Test
    public void changeBoundPhoneWithCode() throws Exception {
        Activity a = Robolectric.setupActivity(BindingPhoneNumActivity.class);
        // The title 修改绑定手机 (change bound phone) shows that farmer01 already has a number, and that
        // number fills the field.
        ShopTestSupport.await(() -> text(a, R.id.titleID).equals("修改绑定手机"));
        assertEquals("13800000001", text(a, R.id.edt_numberID));
        ((EditText) a.findViewById(R.id.edt_numberID)).setText("13900000009");
        a.findViewById(R.id.btn_Verification).performClick();
        // The server records the code it sends for each number, so the test can read the right
        // code and also make a wrong one.
        ShopTestSupport.await(() -> server.smsCode("13900000009") != null);
        ((EditText) a.findViewById(R.id.edt_Ems)).setText(wrong(server.smsCode("13900000009")));
        a.findViewById(R.id.commitID).performClick();
        awaitToast("验证码错误");
        // A wrong code leaves the stored mobile number as it was.
        assertEquals("13800000001", farmer.getString("member_mobile"));

        ((EditText) a.findViewById(R.id.edt_Ems)).setText(server.smsCode("13900000009"));
        a.findViewById(R.id.commitID).performClick();
        awaitToast("绑定成功");
        // After a successful bind the screen closes and the new number is in the member row.
        assertTrue(a.isFinishing());
        assertEquals("13900000009", farmer.getString("member_mobile"));
    }

    @Test
    public void bindPhoneWhenNoneBound() throws Exception {
        // With no mobile number in the row, the screen opens with the plain 绑定手机 (bind phone)
        // title.
        farmer.remove("member_mobile");
        Activity a = Robolectric.setupActivity(BindingPhoneNumActivity.class);
        ShopTestSupport.await(() -> text(a, R.id.titleID).equals("绑定手机"));
        EditText phone = (EditText) a.findViewById(R.id.edt_numberID);
        phone.setText("13800000002"); // buyer02's phone
        a.findViewById(R.id.btn_Verification).performClick();
        // A number already held by another member is refused when a code is asked for, before any
        // code is sent.
        awaitToast("该手机号已被绑定");

        phone.setText("13900000007");
        a.findViewById(R.id.btn_Verification).performClick();
        ShopTestSupport.await(() -> server.smsCode("13900000007") != null);
        ((EditText) a.findViewById(R.id.edt_Ems)).setText(server.smsCode("13900000007"));
        a.findViewById(R.id.commitID).performClick();
        awaitToast("手机号绑定成功");
        assertEquals("13900000007", farmer.getString("member_mobile"));
    }

    @Test
    public void changeLoginPasswordAfterCode() throws Exception {
        // The phoneNo extra says which number the reset code goes to; the later smsCode lookups
        // use the same number.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ModifyPWDActivity.class).putExtra("phoneNo", "13800000001");
        Activity a = Robolectric.buildActivity(ModifyPWDActivity.class, in).setup().get();
        a.findViewById(R.id.btn_NextID).performClick();
        // Pressing Next with no code gives this toast at once, with no wait, so the check is made
        // on the phone before any request.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_VerificationID).performClick();
        ShopTestSupport.await(() -> server.smsCode("13800000001") != null);
        ((EditText) a.findViewById(R.id.edt_EmsID)).setText(wrong(server.smsCode("13800000001")));
        a.findViewById(R.id.btn_NextID).performClick();
        awaitToast("验证码错误");
        // After a wrong code no next screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.edt_EmsID)).setText(server.smsCode("13800000001"));
        a.findViewById(R.id.btn_NextID).performClick();
        // peek leaves the intent in the queue, so getNextStartedActivity can still take it on the
        // next line.
        ShopTestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyPassWordActivity.class.getName(), next.getComponent().getClassName());

        Activity p = Robolectric.buildActivity(ModifyPassWordActivity.class, next).setup().get();
        EditText pwd = (EditText) p.findViewById(R.id.edt_fpw_number);
        EditText confirm = (EditText) p.findViewById(R.id.edt_fpw_ConfirmPassword);
        pwd.setText("abc12");
        confirm.setText("abc12");
        p.findViewById(R.id.btn_FPW_sure).performClick();
        // "abc12" is five characters, one short of the six needed, so it is refused before the two
        // fields are compared.
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        pwd.setText("abc123");
        confirm.setText("abc124");
        p.findViewById(R.id.btn_FPW_sure).performClick();
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        // Both refused tries leave the stored password at its first value.
        assertEquals("123456", farmer.getString("member_passwd"));

        confirm.setText("abc123");
        p.findViewById(R.id.btn_FPW_sure).performClick();
        awaitToast("修改密码成功");
        // A successful change sends the user to LoginActivity to sign in again.
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // The old password no longer works (201) and the new one does (200), which shows the
        // server really changed it.
        assertEquals(201, login("123456").getInt("code"));
        assertEquals(200, login("abc123").getInt("code"));
    }

    /**
     * Posts a form login for farmer01 and returns the JSON body, whose "code" field is what the
     * assertions check.
     */
    private static JSONObject login(String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.shop.example/mobile/index.php?act=login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("username=farmer01&client=android&password=" + password).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String wrong(String code) {
        // Always returns a six-digit code that differs from the real one: "111111" when the real
        // code is "000000", and "000000" otherwise.
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void feedbackRefusesEmptyAndStoresSent() throws Exception {
        Activity help = Robolectric.setupActivity(Holp_and_feekActivity.class);
        help.findViewById(R.id.feedback).performClick();
        // Feedback is opened from the help screen with the intent that screen started.
        Activity a = Robolectric.buildActivity(FeekBaskActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.more_feedback_content)).setText("   ");
        a.findViewById(R.id.textFavritesEditButton).performClick();
        // Input of only spaces counts as empty, and this toast appears at once.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.more_feedback_content)).setText("希望增加化肥品种");
        a.findViewById(R.id.textFavritesEditButton).performClick();
        awaitToast("提交成功，感谢您的反馈");
        assertTrue(a.isFinishing());
        JSONArray rows = server.table("feedback");
        assertEquals(1, rows.length());
        assertEquals("希望增加化肥品种", rows.getJSONObject(0).getString("content"));
        // Exactly one row is stored, with the text as typed and the member_id 1.
        assertEquals(1, rows.getJSONObject(0).getInt("member_id"));
    }

    @Test
    public void customerServiceCallsAfterConfirm() {
        Activity a = Robolectric.setupActivity(Holp_and_feekActivity.class);
        a.findViewById(R.id.customer_service_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The number is shown in the dialog, but no call starts until the user confirms.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("400-555-0100"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The negative button is the one that confirms the call on this dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dashes from the shown number are dropped in the tel URI.
        assertEquals("tel:4005550100", call.getDataString());
    }

    @Test
    public void aboutAndRulesShowTheirText() {
        Activity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("农品商城", text(about, R.id.txt_appname));
        assertTrue(text(about, R.id.txt_version).contains("1.0"));
        assertEquals(about.getString(R.string.copyright), text(about, R.id.txt_copyright));
        assertFalse(text(about, R.id.txt_copyright).isEmpty());

        Activity rule = Robolectric.setupActivity(RuleActivity.class);
        // Searches all text in the rule screen's window rather than one view.
        assertTrue(shadowOf(rule.getWindow().getDecorView()).innerText().contains("积分"));
    }
}
