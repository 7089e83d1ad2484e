/*
 * Robolectric tests for the member's order screens against a fresh `ShopServer`, logged in as
 * farmer01 unless a test switches member. They cover the order list with its state tabs, supply
 * and purchase trade orders, vouchers, favourites, and the return list and return form. Paged
 * lists show 10 rows at a time; more rows come from a footer tap or a pull gesture, each followed
 * by one second of main-looper time so the delayed request runs. Row texts are read by asking the
 * unwrapped adapter to bind each row. Some tests add or change server rows first, to reach a
 * second page or to move an order to another state.
 */
package com.teldabex.silingnongpin.ui.mine;

import static com.teldabex.silingnongpin.ShopTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.ShopTestSupport;
import com.teldabex.silingnongpin.custom.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** Order lists, supply/purchase orders, vouchers, favourites and returns against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Fresh for each test. Tests change its tables in place to shape what the next load returns.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.startServer();
        ShopTestSupport.loginAs("farmer01");
    }

    @After
    public void tearDown() throws Exception {
        ShopTestSupport.finish();
    }

    private static ListAdapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // Unwrapping the `HeaderViewListAdapter` makes counts and positions cover data rows only,
        // with no header or footer.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The text of one view in each row, as the row's adapter binds it. */
    private static List<String> texts(ListView lv, int id) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows(lv).getCount(); i++) {
            // Binds each row into a fresh view with a null `convertView`. The list must already
            // have loaded, or the result is empty.
            out.add(((TextView) rows(lv).getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static boolean footerShown(XListView lv) {
        // The footer is hidden once the last page has loaded, so visibility shows whether more
        // rows remain.
        return lv.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
    }

    /** Taps the "load more" footer; the screens load after a one-second delay. */
    private static void loadMore(XListView lv) {
        lv.findViewById(R.id.xlistview_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the list down past its header and lets go. */
    private static void pullToRefresh(XListView lv) {
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp. Moving from y 0 to 600 drags the header down well past
        // its height.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 600, 0));
        // Releasing after the drag starts the refresh. The idle below lets its delayed reload run.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void orderListShowsAllOrdersInPagesAndEachFilter() {
        Activity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        XListView all = a.findViewById(R.id.listViewID);
        // farmer01 has 14 orders, newest first: page one runs from ...014, and the second page
        // ends at ...001 in position 13.
        await(() -> rows(all).getCount() == 10);
        assertEquals("订单号：800000000014", texts(all, R.id.textOrderSN).get(0));
        assertTrue(footerShown(all));

        loadMore(all);
        await(() -> rows(all).getCount() == 14);
        assertEquals("订单号：800000000001", texts(all, R.id.textOrderSN).get(13));
        assertTrue("last page reached", !footerShown(all));

        a.findViewById(R.id.ll_waitPayID).performClick();
        XListView pay = a.findViewById(R.id.lv_payID);
        // Switching tabs changes which list is visible right away, while each tab's list loads
        // asynchronously.
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals(View.GONE, all.getVisibility());
        await(() -> rows(pay).getCount() == 4);
        assertTrue(texts(pay, R.id.textOrderSuccess).stream().allMatch("待付款"::equals));

        a.findViewById(R.id.ll_waitReceiveID).performClick();
        XListView receive = a.findViewById(R.id.lv_receiveID);
        await(() -> rows(receive).getCount() == 3);
        assertTrue(texts(receive, R.id.textOrderSuccess).stream().allMatch("待收货"::equals));

        a.findViewById(R.id.ll_waitEvaluateID).performClick();
        XListView evaluate = a.findViewById(R.id.lv_evaluateID);
        await(() -> rows(evaluate).getCount() == 3);
        // The evaluate tab holds three orders, newest first.
        assertEquals(List.of("订单号：800000000012", "订单号：800000000011", "订单号：800000000010"),
                texts(evaluate, R.id.textOrderSN));
        assertEquals(View.GONE, a.findViewById(R.id.text_no_order).getVisibility());
    }

    @Test
    public void orderListOpensOnItsStateSaysNoOrderAndRefreshes() throws Exception {
        ShopTestSupport.loginAs("buyer02");
        // State 2 opens the screen straight on the wait-receive list.
        Intent intent = new Intent().putExtra("state", 2);
        Activity a = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        XListView receive = a.findViewById(R.id.lv_receiveID);
        assertEquals(View.VISIBLE, receive.getVisibility());
        TextView noOrder = a.findViewById(R.id.text_no_order);
        await(() -> noOrder.getVisibility() == View.VISIBLE);
        assertEquals("暂无订单", noOrder.getText().toString());

        // the seller ships buyer02's unpaid order 15; a pull on the list shows it
        JSONArray orders = server.table("orders");
        // Changes the server row in place. The screen sees it only after a reload, which the pull
        // gesture triggers.
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getInt("order_id") == 15) {
                orders.getJSONObject(i).put("order_state", "30");
            }
        }
        pullToRefresh(receive);
        // After the refresh, order 15 appears and the "no order" text is hidden again.
        await(() -> rows(receive).getCount() == 1);
        assertEquals("订单号：800000000015", texts(receive, R.id.textOrderSN).get(0));
        assertEquals(View.GONE, noOrder.getVisibility());
    }

    @Test
    public void buyOrderShowsSupplyOrdersInPagesAndPurchaseOrders() throws Exception {
        // nine more quotes from buyer02 on farmer01's rice listing: eleven supply orders in all
        JSONArray quotes = server.table("flea_order");
        for (int i = 1; i <= 9; i++) {
            // Copies the first quote by serializing and re-parsing it, so each added row is
            // independent. The `put` calls change only the copy.
            JSONObject q = new JSONObject(quotes.getJSONObject(0).toString());
            // Ids 101–109 with times that fall as `i` rises put 客户9 last, at position 10 after the
            // two seeded quotes.
            quotes.put(q.put("flea_order_id", 100 + i).put("flea_order_username", "客户" + i)
                    .put("flea_order_ctime", String.valueOf(1765000000 - i)));
        }
        Activity a = Robolectric.buildActivity(BuyOrderActivity.class,
                new Intent().putExtra("flea_type", "1")).setup().get();
        assertEquals("供应订单", ((TextView) a.findViewById(R.id.order_title)).getText().toString());
        XListView lv = a.findViewById(R.id.listViewID);
        await(() -> rows(lv).getCount() == 10);
        assertEquals(List.of("留言：可供3000斤", "留言：先要50斤"), texts(lv, R.id.sell_text).subList(0, 2));
        loadMore(lv);
        await(() -> rows(lv).getCount() == 11);
        assertEquals("报价人：客户9", texts(lv, R.id.people_name).get(10));
        assertTrue("last page reached", !footerShown(lv));

        // Switching member before building the second screen makes it load buyer02's trades.
        ShopTestSupport.loginAs("buyer02");
        Activity b = Robolectric.buildActivity(BuyOrderActivity.class,
                new Intent().putExtra("flea_type", "2")).setup().get();
        assertEquals("采购订单", ((TextView) b.findViewById(R.id.order_title)).getText().toString());
        XListView bought = b.findViewById(R.id.listViewID);
        await(() -> rows(bought).getCount() == 10); // buyer02 buys in all eleven trades: first page
        assertEquals(List.of("求购东北大米", "五常稻花香大米"), texts(bought, R.id.goods_name).subList(0, 2));
        assertEquals("报价：￥4.10", texts(bought, R.id.sell_price).get(0));
    }

    @Test
    public void voucherAndFavouriteListsShowTheMembersOwn() {
        Activity v = Robolectric.buildActivity(VoucherListActivity.class).setup().get();
        ListView vouchers = v.findViewById(R.id.listViewID);
        await(() -> rows(vouchers).getCount() == 2);
        // Only farmer01's own vouchers, favourite goods and favourite stores appear, in the
        // server's order.
        assertEquals(List.of("绿源果蔬店 新春代金券", "丰收粮油铺 粮油满减券"), texts(vouchers, R.id.voucher_title));
        assertEquals(List.of("￥10", "￥20"), texts(vouchers, R.id.voucherPriceID));
        assertEquals("满199元可用", texts(vouchers, R.id.textVoucher).get(1));

        Activity g = Robolectric.buildActivity(FavGoodsListActivity.class).setup().get();
        ListView goods = g.findViewById(R.id.listViewID);
        await(() -> rows(goods).getCount() == 2);
        assertEquals(List.of("有机苹果 5斤装", "东北大米 10kg"), texts(goods, R.id.textGoodsName));
        assertEquals(List.of("￥39.90", "￥68.00"), texts(goods, R.id.textGoodsPrice));

        Activity s = Robolectric.buildActivity(FavStoreListActivity.class).setup().get();
        ListView stores = s.findViewById(R.id.listViewID);
        await(() -> rows(stores).getCount() == 1);
        assertEquals(List.of("绿源果蔬店"), texts(stores, R.id.storeNameID));
        assertEquals(View.GONE, s.findViewById(R.id.noDataTVID).getVisibility());
    }

    @Test
    public void returnListRowOpensTheReturnScreenForThatGoods() throws Exception {
        // six more finished orders of farmer01 (ids 101..106, older) make the list two pages long
        JSONArray orders = server.table("orders");
        for (int i = 1; i <= 6; i++) {
            // Copies row 9, a finished order. Each copy gets an id of 101–106, order number
            // "91"–"96" and an older `add_time` of 1001–1006.
            JSONObject o = new JSONObject(orders.getJSONObject(9).toString());
            orders.put(o.put("order_id", 100 + i).put("order_sn", "9" + i).put("add_time", String.valueOf(1000 + i)));
        }
        Activity a = Robolectric.buildActivity(GoodsReturnListActivity.class).setup().get();
        XListView lv = a.findViewById(R.id.listViewID);
        await(() -> rows(lv).getCount() == 10);
        loadMore(lv);
        // The 5 seeded finished orders plus 6 copies give 11. The oldest copy, "91", lands last,
        // at position 10.
        await(() -> rows(lv).getCount() == 11);
        assertEquals("订单号：91", texts(lv, R.id.textOrderSN).get(10));
        assertTrue("last page reached", !footerShown(lv));
        assertTrue(texts(lv, R.id.textOrderSuccess).stream().allMatch("交易完成"::equals));
        // order 11 (4th, newest first) holds eggs and apples; return the apples
        ViewGroup goods = rows(lv).getView(3, null, lv).findViewById(R.id.goodsListLayoutID);
        // The goods layout has one child per goods line, so child 1 is the apples.
        assertEquals(2, goods.getChildCount());
        goods.getChildAt(1).findViewById(R.id.buttonReturn).performClick();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsReturnActivity.class.getName(), started.getComponent().getClassName());
        // The return screen receives the order and goods details as string extras.
        assertEquals("11", started.getStringExtra("order_id"));
        assertEquals("800000000011", started.getStringExtra("order_sn"));
        assertEquals("39.90", started.getStringExtra("goods_price"));
        assertEquals("101", started.getStringExtra("goods_id"));
    }

    @Test
    public void completeReturnIsStoredAndIncompleteOneRefused() throws Exception {
        // The extras match those the return list sends, so the form can open without going through
        // the list.
        Intent intent = new Intent().putExtra("order_id", "11").putExtra("order_sn", "800000000011")
                .putExtra("goods_price", "39.90").putExtra("goods_id", "101");
        Activity a = Robolectric.buildActivity(GoodsReturnActivity.class, intent).setup().get();
        View commit = a.findViewById(R.id.return_commit);

        commit.performClick();
        // Submitting an empty form is refused at once; the toast is read without waiting.
        assertEquals("请输入退款原因。", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.d_arrow_buttom).performClick();
        // The arrow opens a popup window, and its first cause is stored below as the reason text.
        View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.cause1).performClick();
        ((EditText) a.findViewById(R.id.money_edt)).setText("39.90");
        ((EditText) a.findViewById(R.id.explan_edt)).setText("苹果有碰伤");
        commit.performClick(); // no return type chosen
        await(() -> "请选择退款类型".equals(ShadowToast.getTextOfLatestToast()));
        // A form with no refund type chosen stores nothing.
        assertEquals(0, server.table("refunds").length());

        // Choosing `type2` is what makes the stored `refund_type` "2".
        a.findViewById(R.id.type2).performClick();
        commit.performClick();
        await(() -> "提交成功。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // The refund is stored for member 1 with the order, goods, amount and message from the
        // form.
        JSONObject refund = server.table("refunds").getJSONObject(0);
        assertEquals(11, refund.getInt("order_id"));
        assertEquals("101", refund.getString("goods_id"));
        assertEquals("商品质量问题", refund.getString("reason_info"));
        assertEquals("39.90", refund.getString("refund_amount"));
        assertEquals("2", refund.getString("refund_type"));
        assertEquals("苹果有碰伤", refund.getString("buyer_message"));
        assertEquals(1, refund.getInt("member_id"));
    }
}
