/*
 * Robolectric tests for a member's money screens: points, pre-deposit with its income and expense
 * tabs, recharge orders, withdrawals and recharge-card balance. Each test runs against a fresh
 * `ShopServer` and starts logged in as farmer01. Lists are paged, 10 rows to a page, and the "load
 * more" footer fires its request only after a one-second delay on the main looper. Row counts and
 * row texts are read straight from each `ListView`'s adapter, skipping header and footer views.
 * Several tests add rows to server tables before opening a screen, which pushes a log onto a
 * second page. Others pause and resume the screen to make it reload after a change.
 */
package com.teldabex.silingnongpin.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.ShopTestSupport;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.startServer();
        // Every test starts as farmer01; the recharge-card test switches to buyer02 on top of
        // this.
        ShopTestSupport.loginAs("farmer01");
    }

    @After
    public void tearDown() throws Exception {
        ShopTestSupport.finish();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(ListView lv) {
        // The adapter counts the list's header and footer too. For example, 1 header, 10 data rows
        // and 1 footer give 12 − 1 − 1 = 10.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String rowText(ListView lv, int row, int id) {
        // Data row 0 sits after the headers in the adapter. A null `convertView` makes the adapter
        // bind a fresh row view.
        View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String expected) {
        ShopTestSupport.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The footer's "load more", as a user taps it; the screens wait a second before asking. */
    private static void loadMore(ListView lv) {
        lv.findViewById(R.id.xlistview_footer_content).performClick();
        // Advances the main looper's clock so the delayed load actually runs; without this the
        // request never fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void pointsTotalLogPagingAndRules() {
        PointActivity a = Robolectric.setupActivity(PointActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.p_listViewID);
        // Page one holds 10 of farmer01's point log rows. The total, 120, comes from the same
        // load.
        ShopTestSupport.await(() -> rows(lv) == 10);
        assertEquals("120", text(a, R.id.p_money));
        assertEquals("会员登录", rowText(lv, 0, R.id.p_iten_particulars));
        assertEquals("5", rowText(lv, 0, R.id.p_iten_money));
        assertEquals("-20", rowText(lv, 1, R.id.p_iten_money));

        loadMore(lv);
        // The second page adds the last 4 rows, and "load more" is hidden once the last page is
        // in.
        ShopTestSupport.await(() -> rows(lv) == 14);
        assertEquals("会员注册", rowText(lv, 13, R.id.p_iten_particulars));
        // the last page hides "load more"
        assertEquals(View.GONE, lv.findViewById(R.id.xlistview_footer_content).getVisibility());

        // The points heading opens `RuleActivity`.
        a.findViewById(R.id.p_money_mgs).performClick();
        assertEquals(RuleActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preDepositTotalsAndIncomeExpenseSplitFromPageOne() throws Exception {
        // six older expenses, so that the log has a second page
        for (int i = 0; i < 6; i++) {
            // Each row has `lg_id` 0, −1, …, −5 and an older time, so all six sort after the 5
            // seeded rows. The log becomes 11 rows: page one holds 10, page two holds 1.
            server.table("pd_log").put(new JSONObject().put("lg_id", -i).put("lg_member_id", 1).put("lg_type", "order_pay")
                    .put("lg_av_amount", "-1.00").put("lg_freeze_amount", "0.00").put("lg_desc", "下单").put("lg_add_time", "1765000000"));
        }
        PreDepositActivity a = Robolectric.setupActivity(PreDepositActivity.class);
        ListView all = (ListView) a.findViewById(R.id.listviewID_predeposit);
        ShopTestSupport.await(() -> rows(all) == 10);
        // The totals come from the member's balances, not from the log, so the six −1.00 rows
        // leave available at the 270.50 the withdraw test also starts from.
        assertEquals("可用金额：￥270.50", text(a, R.id.available_predeposit));
        assertEquals("冻结金额：￥100.00", text(a, R.id.freeze_predeposit));
        loadMore(all);
        ShopTestSupport.await(() -> rows(all) == 11);

        // Page one splits into 2 income and 8 expense rows, which together make its 10 rows. The
        // eleventh row from page two is in neither tab.
        a.findViewById(R.id.pre_Income).performClick();
        ListView income = (ListView) a.findViewById(R.id.listviewID_predepositIncome);
        ShopTestSupport.await(() -> rows(income) == 2);
        assertEquals(View.VISIBLE, income.getVisibility());
        assertEquals(View.GONE, all.getVisibility());
        assertEquals("58.50", rowText(income, 0, R.id.textPreDepositMoney));
        assertEquals("500.00", rowText(income, 1, R.id.textPreDepositMoney));

        a.findViewById(R.id.pre_Pay).performClick();
        ListView pay = (ListView) a.findViewById(R.id.listviewID_predepositPry);
        ShopTestSupport.await(() -> rows(pay) == 8);
        assertEquals("-60.00", rowText(pay, 0, R.id.textPreDepositMoney));
        assertEquals("-100.00", rowText(pay, 1, R.id.textPreDepositMoney));
        assertEquals("-128.00", rowText(pay, 2, R.id.textPreDepositMoney));
    }

    @Test
    public void rechargeRefusesEmptyAndZeroThenCreatesOrder() throws Exception {
        PreDepositActivity pre = Robolectric.setupActivity(PreDepositActivity.class);
        pre.findViewById(R.id.btn_recharge).performClick();
        // The recharge button starts `RechargeActivity`. It is built from that intent so it gets
        // whatever extras the caller passed.
        Intent started = shadowOf(pre).getNextStartedActivity();
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, started).setup().get();

        a.findViewById(R.id.commit_btn).performClick();
        // Empty and zero amounts are refused at once; the toasts are read without waiting, and no
        // recharge row is created.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_money, "0");
        a.findViewById(R.id.commit_btn).performClick();
        assertEquals("充值金额必须大于0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("recharges").length());

        type(a, R.id.edt_money, "100");
        a.findViewById(R.id.commit_btn).performClick();
        ShopTestSupport.await(a::isFinishing);
        JSONArray orders = server.table("recharges");
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        // Typing "100" is stored as "100.00" for member 1. The toast quotes the order's `pdr_sn`.
        assertEquals("100.00", order.getString("pdr_amount"));
        assertEquals(1, order.getInt("pdr_member_id"));
        assertEquals("充值订单已生成，订单号：" + order.getString("pdr_sn"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawRefusesMoreThanAvailableThenLogAndTotalsChange() {
        ActivityController<PreDepositActivity> c = Robolectric.buildActivity(PreDepositActivity.class).setup();
        PreDepositActivity pre = c.get();
        ListView all = (ListView) pre.findViewById(R.id.listviewID_predeposit);
        // Waiting for page one means the later count of 6 can only come from the new withdrawal.
        ShopTestSupport.await(() -> rows(all) == 5);
        pre.findViewById(R.id.btn_tixian).performClick();
        Intent started = shadowOf(pre).getNextStartedActivity();
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class, started).setup().get();

        // 270.51 is one cent over the available 270.50, so the server refuses it and the screen
        // stays open.
        type(a, R.id.edt_money, "270.51");
        type(a, R.id.bank_name, "农业银行");
        type(a, R.id.bank_num, "6228480000000000001");
        type(a, R.id.trueNameID, "张农");
        a.findViewById(R.id.commit_btn).performClick();
        awaitToast("预存款余额不足");
        assertFalse(a.isFinishing());

        // Only the amount changes; the bank fields typed above are sent again.
        type(a, R.id.edt_money, "70.50");
        a.findViewById(R.id.commit_btn).performClick();
        awaitToast("提现申请已提交");
        assertTrue(a.isFinishing());

        // Pause and resume reload the screen. Available becomes 270.50 − 70.50 = 200.00, and
        // frozen becomes 100.00 + 70.50 = 170.50. The withdrawal is the newest log row.
        c.pause().resume();
        ShopTestSupport.await(() -> rows(all) == 6);
        assertEquals("可用金额：￥200.00", text(pre, R.id.available_predeposit));
        assertEquals("冻结金额：￥170.50", text(pre, R.id.freeze_predeposit));
        assertEquals("-70.50", rowText(all, 0, R.id.textPreDepositMoney));
        pre.findViewById(R.id.pre_Pay).performClick();
        ListView pay = (ListView) pre.findViewById(R.id.listviewID_predepositPry);
        // The expense tab now holds the 3 earlier expenses plus the withdrawal.
        ShopTestSupport.await(() -> rows(pay) == 4);
    }

    @Test
    public void rcBalanceAndLog() throws Exception {
        // ten older rows, so that the log has a second page
        for (int i = 0; i < 10; i++) {
            // Ten older −1.00 rows with ids 0…−9 follow the 3 seeded rows, so the log reaches 13
            // rows over two pages.
            server.table("rcb_log").put(new JSONObject().put("id", -i).put("member_id", 1).put("type", "order_pay")
                    .put("available_amount", "-1.00").put("freeze_amount", "0.00").put("description", "下单").put("add_time", "1765000000"));
        }
        ActivityController<AvailableRcBalanceActivity> c =
                Robolectric.buildActivity(AvailableRcBalanceActivity.class).setup();
        AvailableRcBalanceActivity a = c.get();
        ListView lv = (ListView) a.findViewById(R.id.listviewID_availableRcBalance);
        ShopTestSupport.await(() -> rows(lv) == 10);
        assertEquals("可用金额：￥45.00", text(a, R.id.availableRcBalance));
        assertEquals("冻结金额：￥20.00", text(a, R.id.freeze_availableRcBalance));
        assertEquals("-20.00", rowText(lv, 0, R.id.textPreDepositMoney));
        assertEquals("-35.00", rowText(lv, 1, R.id.textPreDepositMoney));
        assertEquals("充值卡充值，卡号: RC2025000001", rowText(lv, 2, R.id.textPreDepositType));
        loadMore(lv);
        ShopTestSupport.await(() -> rows(lv) == 13);
        // coming back to the screen shows page 1 again
        c.pause().resume();
        // Resuming drops the loaded second page and shows only page one again.
        ShopTestSupport.await(() -> rows(lv) == 10);
    }

    @Test
    public void firstCardRefusesUnknownAndUsedCardsThenBalanceAndLogShow() throws Exception {
        ShopTestSupport.loginAs("buyer02");
        ActivityController<AvailableRcBalanceActivity> c =
                Robolectric.buildActivity(AvailableRcBalanceActivity.class).setup();
        AvailableRcBalanceActivity rcb = c.get();
        ListView lv = (ListView) rcb.findViewById(R.id.listviewID_availableRcBalance);
        View noData = rcb.findViewById(R.id.noDataTvID);
        // buyer02 has no recharge-card log, so the screen shows its no-data view in place of the
        // list.
        ShopTestSupport.await(() -> noData.getVisibility() == View.VISIBLE);
        rcb.findViewById(R.id.btn_rechargeKa).performClick();
        Intent started = shadowOf(rcb).getNextStartedActivity();
        AvailableRcBalanceRechargeActivity a =
                Robolectric.buildActivity(AvailableRcBalanceRechargeActivity.class, started).setup().get();

        type(a, R.id.rechargeable_Num, "RC9999999999");
        a.findViewById(R.id.commit_btn).performClick();
        // An unknown card number and a card already used (the one in farmer01's log) are both
        // refused, and the screen stays open.
        awaitToast("充值卡卡号不存在");
        type(a, R.id.rechargeable_Num, "RC2025000001");
        a.findViewById(R.id.commit_btn).performClick();
        awaitToast("该充值卡已被使用");
        assertFalse(a.isFinishing());

        type(a, R.id.rechargeable_Num, "RC2026000102");
        a.findViewById(R.id.commit_btn).performClick();
        awaitToast("充值成功");
        assertTrue(a.isFinishing());

        c.pause().resume();
        ShopTestSupport.await(() -> rows(lv) == 1);
        // The new card adds 100.00 to buyer02's balance and creates one log row. The list comes
        // back in place of the no-data view.
        assertEquals("可用金额：￥100.00", text(rcb, R.id.availableRcBalance));
        assertEquals("100.00", rowText(lv, 0, R.id.textPreDepositMoney));
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
    }
}
