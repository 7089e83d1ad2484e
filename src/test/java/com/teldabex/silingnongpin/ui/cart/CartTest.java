/*
 * Tests the cart screen and checkout against the shop server's seeded cart for member_id 1. That
 * cart has three lines whose amounts are 79.80 (2 x 39.90), 45.00 and 89.50, giving 214.30 with
 * everything selected. Rows are read through the list adapter, which builds a fresh row view for
 * each look so it reflects the current state. Server state is read straight from the cart table.
 * Every test ends in ShopTestSupport.finish, which also fails the test if a request went out
 * without TLS or with the key in its address.
 */
package com.teldabex.silingnongpin.ui.cart;

import static com.teldabex.silingnongpin.ShopTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.ShopTestSupport;
import com.teldabex.silingnongpin.ui.mine.FavGoodsListActivity;
import com.teldabex.silingnongpin.ui.mine.OrderListActivity;
import com.teldabex.silingnongpin.ui.type.BuyStep1Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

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

/** The cart (CartFragment, an Activity) and checkout (BuyStep1Activity) against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private ShopServer server;
    /**
     * Set by openCart or by the guest test; every helper below reads from it.
     */
    private Activity cart;

    @Before
    public void setUp() {
        server = ShopTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ShopTestSupport.finish();
    }

    /** Signs farmer01 in and opens the cart with its three seeded lines (101 x2, 102 x1, 104 x1). */
    private void openCart() throws Exception {
        ShopTestSupport.loginAs("farmer01");
        cart = Robolectric.buildActivity(CartFragment.class).setup().get();
        // Waits for three rows because the list is filled from a server answer after setup
        // returns.
        await(() -> rows().getCount() == 3);
    }

    private ListAdapter rows() {
        return rows(cart.findViewById(R.id.listViewCartID));
    }

    private static ListAdapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // When the list has header or footer views, the adapter is a wrapper; unwrapping it keeps
        // index 0 on the first cart line.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private View row(int i) {
        // A null convertView makes the adapter inflate and bind a new row on each call, so clicks
        // go through the adapter's listeners for that line.
        return rows().getView(i, null, (ListView) cart.findViewById(R.id.listViewCartID));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void tick(int i) {
        row(i).findViewById(R.id.cartCheakBoxID).performClick();
    }

    private String total() {
        // Searched from the content view, since the total sits outside the list.
        return text(cart.findViewById(android.R.id.content), R.id.allPriceID);
    }

    private CheckBox all() {
        return cart.findViewById(R.id.allCheackCartID);
    }

    /** farmer01's cart lines on the server, as "cart_id:goods_num". */
    private List<String> serverCart() {
        List<String> out = new ArrayList<String>();
        JSONArray t = server.table("cart");
        for (int i = 0; i < t.length(); i++) {
            JSONObject line = t.optJSONObject(i);
            // Lines of any other member are skipped.
            if (line.optInt("member_id") == 1) {
                out.add(line.optInt("cart_id") + ":" + line.optString("goods_num"));
            }
        }
        return out;
    }

    /** Taps a row's delete and waits for the cart to be loaded again (after CartFragment's callback). */
    private void delete(int i, int left) {
        List<Object> before = new ArrayList<Object>();
        for (int k = 0; k < rows().getCount(); k++) {
            before.add(rows().getItem(k));
        }
        row(i).findViewById(R.id.cartEditID).performClick();
        // The count alone can drop before the reload. Requiring a new first item object and a
        // shorter server cart shows the list was fetched again after the delete.
        await(() -> rows().getCount() == left && !before.contains(rows().getItem(0)) && serverCart().size() == left);
    }

    @Test
    public void guestSeesTheEmptyCart() {
        cart = Robolectric.buildActivity(CartFragment.class).setup().get();
        // A guest has no key, so the cart shows its empty view; waiting for that view lets the
        // request finish first.
        await(() -> cart.findViewById(R.id.cartNoDataID).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.cartYesDataID).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.tv_editID).getVisibility());
    }

    @Test
    public void memberSeesLinesAndSelectingUpdatesTheTotal() throws Exception {
        openCart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cartYesDataID).getVisibility());
        assertEquals("有机苹果 5斤装", text(row(0), R.id.textGoodsName));
        assertEquals("￥39.90", text(row(0), R.id.textGoodsPrice));
        assertEquals("2", text(row(0), R.id.goodsNumID));
        assertEquals("压榨花生油 5L", text(row(2), R.id.textGoodsName));

        tick(0);
        // Row 0 alone is 2 x 39.90 = 79.80.
        assertEquals("￥79.80", total());
        all().performClick();
        assertEquals("￥214.30", total());
        // Select-all ticks every row, including rows that were not ticked by hand.
        assertTrue(((CheckBox) row(1).findViewById(R.id.cartCheakBoxID)).isChecked());
        all().performClick();
        assertEquals("￥0.00", total());
        assertFalse(((CheckBox) row(0).findViewById(R.id.cartCheakBoxID)).isChecked());
    }

    @Test
    public void plusAndMinusChangeTheQuantityOnTheServerAndTheTotal() throws Exception {
        openCart();
        tick(1);
        row(1).findViewById(R.id.cartPlusID).performClick();
        await(() -> text(row(1), R.id.goodsNumID).equals("2"));
        assertEquals(Arrays.asList("1:2", "2:2", "3:1"), serverCart());
        // Row 1, the only selected line, is now 2 x 45.00 = 90.00, and the server records cart 2
        // with quantity 2.
        assertEquals("￥90.00", total());

        row(0).findViewById(R.id.cartMinusID).performClick();
        await(() -> text(row(0), R.id.goodsNumID).equals("1"));
        assertEquals(Arrays.asList("1:1", "2:2", "3:1"), serverCart());
        assertEquals("an unselected line leaves the total", "￥90.00", total());
    }

    @Test
    public void deleteUnticksAndRemovesTheLine() throws Exception {
        openCart();
        tick(1);
        row(1).findViewById(R.id.cartEditID).performClick();
        // before the server answers, settling no longer takes the removed line
        cart.findViewById(R.id.settlementID).performClick();
        assertEquals("您还没有选择购买的商品", ShadowToast.getTextOfLatestToast());
        await(() -> rows().getCount() == 2 && serverCart().size() == 2);
        assertEquals(Arrays.asList("1:2", "3:1"), serverCart());
        assertEquals("压榨花生油 5L", text(row(1), R.id.textGoodsName));
    }

    @Test
    public void editModeAddsSelectedLinesToFavouritesAndDeletesThem() throws Exception {
        openCart();
        cart.findViewById(R.id.tv_editID).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.deleteID).getVisibility());
        // Edit mode swaps the settle button for the delete button.
        assertEquals(View.GONE, cart.findViewById(R.id.settlementID).getVisibility());
        tick(1);
        tick(2);

        cart.findViewById(R.id.addFavID).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity fav = Robolectric.buildActivity(FavGoodsListActivity.class).setup().get();
        ListView favList = fav.findViewById(R.id.listViewID);
        List<String> favNames = new ArrayList<String>();
        // Waits for four favourites, then checks that both goods added here are among them.
        await(() -> favList.getAdapter().getCount() == 4);
        for (int i = 0; i < 4; i++) {
            favNames.add(((Map<?, ?>) favList.getAdapter().getItem(i)).get("goods_name").toString());
        }
        assertTrue(favNames.containsAll(Arrays.asList("新鲜土鸡蛋 30枚", "压榨花生油 5L")));

        cart.findViewById(R.id.deleteID).performClick();
        // Deleting in edit mode removes both ticked lines (rows 1 and 2), leaving only cart 1.
        await(() -> "成功移出购物车".equals(ShadowToast.getTextOfLatestToast()) && rows().getCount() == 1);
        assertEquals(Arrays.asList("1:2"), serverCart());
        assertEquals("有机苹果 5斤装", text(row(0), R.id.textGoodsName));
    }

    @Test
    public void settlingWithNothingSelectedSaysSo() throws Exception {
        openCart();
        cart.findViewById(R.id.settlementID).performClick();
        assertEquals("您还没有选择购买的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void settlingShowsTheOrderAndSubmittingPlacesItAwaitingPayment() throws Exception {
        openCart();
        tick(0);
        tick(2);
        cart.findViewById(R.id.settlementID).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(BuyStep1Activity.class.getName(), intent.getComponent().getClassName());
        // ifcart 1 marks a purchase from the cart. cart_id lists cart_id|goods_num pairs joined by
        // commas, and they are compared as a set because their order is not fixed.
        assertEquals("1", intent.getStringExtra("ifcart"));
        assertEquals(new HashSet<String>(Arrays.asList("1|2", "3|1")),
                new HashSet<String>(Arrays.asList(intent.getStringExtra("cart_id").split(","))));

        Activity buy = Robolectric.buildActivity(BuyStep1Activity.class, intent).setup().get();
        LinearLayout stores = buy.findViewById(R.id.storeCartListID);
        await(() -> stores.getChildCount() == 2);
        // With rows 0 and 2 ticked, the total is 79.80 + 89.50 = 169.30, and the two lines appear
        // as two store blocks.
        assertEquals("￥169.30", text(buy.findViewById(android.R.id.content), R.id.textviewAllPrice));
        View apples = stores.getChildAt(0);
        assertEquals("绿源果蔬店", text(apples, R.id.storeNameID));
        assertEquals("有机苹果 5斤装", text(apples, R.id.goodsNameID));
        assertEquals("x2", text(apples, R.id.goodsNumID));
        assertEquals("压榨花生油 5L", text(stores.getChildAt(1), R.id.goodsNameID));

        buy.findViewById(R.id.commitID).performClick();
        await(() -> buy.isFinishing());
        // Submitting removes the ordered carts 1 and 3 from the server, leaving cart 2.
        assertEquals(Arrays.asList("2:1"), serverCart());
        Intent orders = shadowOf(buy).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(OrderListActivity.class, orders).setup().get();
        ListView pay = list.findViewById(R.id.lv_payID);
        assertEquals(View.VISIBLE, pay.getVisibility());
        await(() -> rows(pay).getCount() == 6);
        ListAdapter payRows = rows(pay);
        List<String> sns = new ArrayList<String>();
        for (int i = 0; i < payRows.getCount(); i++) {
            View v = payRows.getView(i, null, pay);
            sns.add(text(v, R.id.textOrderSN) + " " + text(v, R.id.textOrderSuccess));
        }
        // The failure message shows all six rows, and both new order numbers must be listed as
        // awaiting payment.
        assertTrue(sns.toString(), sns.containsAll(Arrays.asList("订单号：800000000017 待付款", "订单号：800000000018 待付款")));
    }

    @Test
    public void ruleTotalWithMixedSelections() throws Exception {
        openCart();
        all().performClick();
        tick(1);
        assertFalse("one line off unticks select-all", all().isChecked());
        // Select-all followed by unticking row 1 leaves 214.30 - 45.00 = 169.30, and select-all
        // turns off.
        assertEquals("￥169.30", total());
        assertTrue(((CheckBox) row(0).findViewById(R.id.cartCheakBoxID)).isChecked());
        tick(1);
        assertTrue("every line on ticks select-all", all().isChecked());
        assertEquals("￥214.30", total());
    }

    @Test
    public void ruleSelectAllAfterADelete() throws Exception {
        openCart();
        all().performClick();
        delete(1, 2);
        assertTrue(all().isChecked());
        // Deleting the selected row 1 leaves 79.80 + 89.50 = 169.30, with select-all still on.
        assertEquals("￥169.30", total());

        tick(0);
        assertFalse(all().isChecked());
        delete(0, 1);
        assertTrue("the one line left is selected", all().isChecked());
        // After row 0 is unticked and deleted, only the 89.50 line is left; it is still selected,
        // so select-all comes back on.
        assertEquals("￥89.50", total());
    }

    @Test
    public void ruleQuantityChangeOfASelectedLine() throws Exception {
        openCart();
        tick(0);
        tick(2);
        row(0).findViewById(R.id.cartPlusID).performClick();
        await(() -> text(row(0), R.id.goodsNumID).equals("3"));
        // Row 0 goes to 3 x 39.90 = 119.70, and adding 89.50 for row 2 gives 209.20; the later
        // delete of the unselected row 1 leaves this total unchanged.
        assertEquals("￥209.20", total());
        delete(1, 2);
        assertEquals("￥209.20", total());
        cart.findViewById(R.id.settlementID).performClick();
        // The settle intent carries the new quantity 3 for cart 1.
        assertEquals(new HashSet<String>(Arrays.asList("1|3", "3|1")), new HashSet<String>(
                Arrays.asList(shadowOf(cart).getNextStartedActivity().getStringExtra("cart_id").split(","))));
    }

    @Test
    public void ruleEmptySelection() throws Exception {
        openCart();
        tick(0);
        tick(0);
        tick(1);
        // Clicking edit twice enters and then leaves edit mode; leaving it drops the one tick
        // left, on row 1.
        cart.findViewById(R.id.tv_editID).performClick();
        cart.findViewById(R.id.tv_editID).performClick();
        assertEquals("finishing edit mode clears the selection", "￥0.00", total());
        assertFalse(((CheckBox) row(1).findViewById(R.id.cartCheakBoxID)).isChecked());
        cart.findViewById(R.id.settlementID).performClick();
        assertEquals("您还没有选择购买的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }
}
