/*
 * Tests the flea-market screens against the shop server. It covers the crowdfunding list with its
 * category and area filters, the two keyword-search screens with their stored history, the search
 * results, a listing's detail with its quote dialog and call button, and the purchase form on the
 * main screen. These screens load over background requests and run delayed or layout-driven work.
 * Every check therefore waits through the local await, which advances the main looper 20 ms per
 * poll so spinners report picks and posted work runs. Chained spinners in the category and address
 * dialogs are driven with pick, which waits until each answer has filled the next spinner.
 */
package com.teldabex.silingnongpin.ui.crowdfund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldabex.silingnongpin.MainFragmentManager;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.ShopTestSupport;
import com.teldabex.silingnongpin.bean.BuyOrderList;
import com.teldabex.silingnongpin.bean.CityList;
import com.teldabex.silingnongpin.bean.SellList;
import com.teldabex.silingnongpin.bean.VarietyList;
import com.teldabex.silingnongpin.common.DatabaseHelperSearchShangJI;
import com.teldabex.silingnongpin.custom.BaoJiaDialog;
import com.teldabex.silingnongpin.custom.MyAddress;
import com.teldabex.silingnongpin.custom.MyVariety;
import com.teldabex.silingnongpin.ui.mine.BuyOrderActivity;
import com.teldabex.silingnongpin.ui.mine.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class FleaTest {

    @Before
    public void setUp() {
        // a Spinner reports a pick once, on layout, as on a device (Robolectric's default also reports it at once)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ShopTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ShopTestSupport.finish();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static int rows(ListView lv) {
        // The adapter counts header and footer views, so they are subtracted: 10 listings plus a
        // footer give an adapter count of 11 and a result of 10.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static Object row(ListView lv, int row) {
        // Shifts past the headers so that row 0 is the first listing.
        return lv.getItemAtPosition(row + lv.getHeaderViewsCount());
    }

    private static String name(ListView lv, int row) {
        // Works only for lists whose items are SellList objects.
        return ((SellList) row(lv, row)).getGoods_name();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(View v, int id, String value) {
        ((EditText) v.findViewById(id)).setText(value);
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void awaitToast(String expected) {
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The footer's "load more", as a user taps it; the screens wait a second before asking. */
    private static void loadMore(ListView lv) {
        lv.findViewById(R.id.xlistview_footer_content).performClick();
        // Advances the looper one second of time so the delayed request is sent.
        idle(1000);
    }

    private static String item(Spinner s, int pos) {
        if (s.getAdapter() == null || s.getAdapter().getCount() <= pos) {
            return null;
        }
        Object o = s.getAdapter().getItem(pos);
        // Any entry that is not a CityList is taken to be a VarietyList.
        return o instanceof CityList ? ((CityList) o).getArea_name() : ((VarietyList) o).getGc_name();
    }

    /** Waits for what the user would see, letting the screen lay out meanwhile (spinners report picks then). */
    private static void await(BooleanSupplier done) {
        ShopTestSupport.await(() -> {
            // The 20 ms idle runs before every check, so layout passes keep running while the
            // condition is still false.
            idle(20);
            return done.getAsBoolean();
        });
    }

    /**
     * Picks the entry once the spinner holds it. In the address dialog each pick asks the server for the
     * levels below: given the last level, waits until it is filled (anew), so no answer is still on its way.
     */
    private static void pick(Spinner s, int pos, String expected, Spinner last) {
        // Waits until the entry at pos is the expected one and, when a last spinner is given,
        // until that spinner has been filled once.
        await(() -> expected.equals(item(s, pos)) && (last == null || last.getAdapter() != null));
        // The last spinner's current adapter is remembered so that a replacement can be told apart
        // from it.
        Object before = last == null ? null : last.getAdapter();
        s.setSelection(pos);
        // A new adapter on the last spinner means every request set off by this pick has answered;
        // with no last spinner this returns at once.
        await(() -> last == null || last.getAdapter() != before);
        // Lets the picked entry's own selection callback and layout run before the next step.
        idle(100);
    }

    private static <T> T awaitDialog(Class<T> type) {
        // The dialog must be the newest one and showing, so an earlier dismissed dialog of the
        // same type is not returned.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static View crowdFund() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CrowdFundFragment f = new CrowdFundFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // Running the transaction now makes the fragment's view exist before getView is called.
        a.getSupportFragmentManager().executePendingTransactions();
        return f.getView();
    }

    private static <A extends Activity> A open(Class<A> screen, String typeExtra, String type, String keyword) {
        // Every intent gets area and category ids of 0 and the keyword; gc_name repeats the
        // keyword.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(typeExtra, type).putExtra("area_idInfo", "0")
                .putExtra("cate_idInfo", "0").putExtra("keyword", keyword).putExtra("gc_name", keyword);
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    @Test
    public void crowdFundListsPagesAndFiltersByCategoryAndArea() throws Exception {
        View v = crowdFund();
        ListView lv = (ListView) v.findViewById(R.id.crow_listViewID);
        // The first page holds 10 listings, and 11 are shown after load more, so the server has
        // one more.
        await(() -> rows(lv) == 10);
        assertEquals("求购鸭梨", name(lv, 0));
        loadMore(lv);
        await(() -> rows(lv) == 11);

        v.findViewById(R.id.crowd_city).performClick();
        // Without a login, the area filter shows a login toast instead of opening.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        // a filter chosen after 查看更多 lists its own first page
        v.findViewById(R.id.crow_variety).performClick();
        MyVariety variety = awaitDialog(MyVariety.class);
        assertEquals("全部", item(variety.gc_name, 0));
        // Index 0 is the all entry, so index 2 is the second real category; picking it fills the
        // middle spinner, and picking that spinner's index 1 fills the third.
        pick(variety.gc_name, 2, "水果", null);
        pick(variety.parentId, 1, "仁果类", null);
        assertEquals("苹果", item(variety.id, 1));
        variety.btu_on.performClick();
        // Confirming the middle category filters the list down to 4 rows, and its name replaces
        // the filter label.
        await(() -> rows(lv) == 4);
        assertEquals("仁果类", text(v, R.id.crow_variety));

        v.findViewById(R.id.sell).performClick();
        // Switching to the sell list with the same filters leaves 2 rows.
        await(() -> rows(lv) == 2);
        assertEquals("宁波奉化苹果礼盒", name(lv, 0));

        ShopTestSupport.loginAs("farmer01");
        v.findViewById(R.id.crowd_city).performClick();
        MyAddress address = awaitDialog(MyAddress.class);
        // Passing the district spinner as last makes pick wait until the province and city answers
        // have both arrived.
        pick(address.spinner_shengID, 2, "山东", address.spinner_quID);
        assertEquals("济南", item(address.spinner_shiID, 1));
        address.btu_on.performClick();
        await(() -> rows(lv) == 1);
        assertEquals("烟台红富士苹果", name(lv, 0));
        assertEquals("山东", text(v, R.id.crowd_city));

        SharedPreferences sp = v.getContext().getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
        // The chosen area id 2 and category id 21 are saved in the userLoginInfo preferences.
        assertEquals("2", sp.getString("area_idInfo", null));
        assertEquals("21", sp.getString("cate_idInfo", null));
        View again = crowdFund();
        ListView lv2 = (ListView) again.findViewById(R.id.crow_listViewID);
        // A new fragment reads those saved ids back and shows the same labels, while its rows
        // differ from the sell list shown earlier.
        await(() -> rows(lv2) == 2);
        assertEquals("山东", text(again, R.id.crowd_city));
        assertEquals("仁果类", text(again, R.id.crow_variety));
        assertEquals("求购冰糖心苹果", name(lv2, 0));
        assertEquals("求购砀山梨", name(lv2, 1));

        // Clicks the first listing past any header; the detail intent is read from the
        // application, where Robolectric records starts from any activity.
        shadowOf(lv2).performItemClick(lv2.getHeaderViewsCount());
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SellGoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("15", detail.getStringExtra("goods_id"));
        assertEquals("2", detail.getStringExtra("flea_type"));

        // a middle category with nothing under it filters by itself
        ShopServer.get().table("flea_class").put(new JSONObject().put("gc_id", 13).put("gc_name", "瓜类").put("gc_parent_id", 1));
        again.findViewById(R.id.crow_variety).performClick();
        MyVariety melons = awaitDialog(MyVariety.class);
        pick(melons.gc_name, 1, "蔬菜", null);
        pick(melons.parentId, 3, "瓜类", null);
        melons.btu_on.performClick();
        assertEquals("瓜类", text(again, R.id.crow_variety));
        // Confirming with no third level saves the middle category's id, 13, as the filter.
        assertEquals("13", sp.getString("cate_idInfo", null));
    }

    @Test
    public void searchKeepsSqliteHistoryRefusesEmptyAndOpensResults() {
        SearchShangJIActivity a = open(SearchShangJIActivity.class, "flea_type", "1", null);
        a.findViewById(R.id.textSearchButton).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty keyword is refused with a toast, and no screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a.getWindow().getDecorView(), R.id.editSearch, "苹果");
        a.findViewById(R.id.textSearchButton).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchShangJiListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("苹果", list.getStringExtra("keyword"));
        assertEquals("1", list.getStringExtra("flea_type"));
        // A search starts the results screen with the keyword and this screen's type, then closes
        // this screen.
        assertTrue(a.isFinishing());

        SearchShangJIActivity b = open(SearchShangJIActivity.class, "flea_type", "2", null);
        ListView history = (ListView) b.findViewById(R.id.searchListView);
        // The history is read from storage, so a new screen of type 2 still shows the keyword
        // saved by the type 1 screen.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("苹果", text(history.getAdapter().getView(0, null, history), R.id.searchKeyWord));
        shadowOf(history).performItemClick(0);
        // Picking a history entry searches again with the new screen's type, 2.
        Intent again = shadowOf(b).getNextStartedActivity();
        assertEquals("苹果", again.getStringExtra("keyword"));
        assertEquals("2", again.getStringExtra("flea_type"));

        SearchShangJIActivity c = open(SearchShangJIActivity.class, "flea_type", "2", null);
        c.findViewById(R.id.search_clean).performClick();
        assertEquals(0, ((ListView) c.findViewById(R.id.searchListView)).getAdapter().getCount());
        SearchShangJIActivity d = open(SearchShangJIActivity.class, "flea_type", "2", null);
        // A fresh screen after clearing still shows nothing, so clearing removed the stored rows
        // and not only the list's items.
        assertEquals(0, ((ListView) d.findViewById(R.id.searchListView)).getAdapter().getCount());
    }

    @Test
    public void searchWithOrmLiteHistory() {
        SearchShangJIActivity2 a = open(SearchShangJIActivity2.class, "sell_flea_type", "1", null);
        a.findViewById(R.id.textSearchButton).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(a.getWindow().getDecorView(), R.id.editSearch, "大米");
        a.findViewById(R.id.textSearchButton).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchShangJiListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("大米", list.getStringExtra("keyword"));
        assertEquals("1", list.getStringExtra("sell_flea_type"));

        SearchShangJIActivity2 b = open(SearchShangJIActivity2.class, "sell_flea_type", "1", null);
        ListView history = (ListView) b.findViewById(R.id.searchListView);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("大米", text(history.getAdapter().getView(0, null, history), R.id.searchKeyWord));
        b.findViewById(R.id.search_clean).performClick();
        // Clearing here also empties the adapter already shown.
        assertEquals(0, history.getAdapter().getCount());
        SearchShangJIActivity2 c = open(SearchShangJIActivity2.class, "sell_flea_type", "1", null);
        assertEquals(0, ((ListView) c.findViewById(R.id.searchListView)).getAdapter().getCount());

        // the results take their type from sell_flea_type
        SearchShangJiListActivity results = Robolectric.buildActivity(SearchShangJiListActivity.class, list).setup().get();
        // sell_flea_type 1 gives the same title that flea_type 1 gives on the results screen
        // below.
        assertEquals("买家列表", text(results.getWindow().getDecorView(), R.id.title));

        // a later version of the history database keeps a (new, empty) history table
        DatabaseHelperSearchShangJI upgraded = new DatabaseHelperSearchShangJI(c, "teldabex_shangji.db", null, 2);
        assertEquals(0, upgraded.getSearchDataDaoShangJi().queryForAll().size());
        upgraded.close();
    }

    @Test
    public void searchResultsPageForChineseKeywordAndSayWhenNoneMatch() throws Exception {
        SearchShangJiListActivity a = open(SearchShangJiListActivity.class, "flea_type", "2", "求购");
        assertEquals("卖家列表", text(a.getWindow().getDecorView(), R.id.title));
        ListView lv = (ListView) a.findViewById(R.id.searchShangjiListView);
        await(() -> rows(lv) == 10);
        loadMore(lv);
        // Ten listings on page one and one more after load more, so the eleventh listing is row
        // 10.
        await(() -> rows(lv) == 11);
        assertEquals("求购黄心土豆", name(lv, 10));
        shadowOf(lv).performItemClick(lv.getHeaderViewsCount());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SellGoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The click passes the listing's goods_id, 16, to the detail screen.
        assertEquals("16", detail.getStringExtra("goods_id"));

        SearchShangJiListActivity c = open(SearchShangJiListActivity.class, "flea_type", "1", "苹果");
        assertEquals("买家列表", text(c.getWindow().getDecorView(), R.id.title));
        ListView found = (ListView) c.findViewById(R.id.searchShangjiListView);
        await(() -> rows(found) == 2);
        assertEquals("宁波奉化苹果礼盒", name(found, 0));
        assertEquals("烟台红富士苹果", name(found, 1));

        JSONArray flea = ShopServer.get().table("flea");
        // Copies the first listing under id 17, with a name containing an ampersand.
        flea.put(new JSONObject(flea.getJSONObject(0).toString()).put("goods_id", 17).put("goods_name", "苹果&梨礼盒"));
        SearchShangJiListActivity mixed = open(SearchShangJiListActivity.class, "flea_type", "1", "苹果&梨");
        ListView both = (ListView) mixed.findViewById(R.id.searchShangjiListView);
        // Exactly one match shows the ampersand reached the server as part of the keyword rather
        // than splitting the query.
        await(() -> rows(both) == 1);
        assertEquals("苹果&梨礼盒", name(both, 0));

        SearchShangJiListActivity b = open(SearchShangJiListActivity.class, "flea_type", "1", "榴莲");
        // A keyword with no match shows a toast and leaves the list empty.
        awaitToast("没有搜索到相关的商机");
        assertEquals(0, rows((ListView) b.findViewById(R.id.searchShangjiListView)));
    }

    @Test
    public void listingDetailQuoteAndCall() throws Exception {
        // The quote below needs a logged-in member.
        ShopTestSupport.loginAs("buyer02");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SellGoodsDetailsActivity.class)
                .putExtra("goods_id", "2").putExtra("flea_type", "1");
        SellGoodsDetailsActivity a = Robolectric.buildActivity(SellGoodsDetailsActivity.class, in).setup().get();
        View v = a.getWindow().getDecorView();
        // Waits for the detail answer; the texts below come from the listing with goods_id 2.
        await(() -> "五常稻花香大米".equals(text(v, R.id.goodsNameID)));
        assertEquals("￥6.50", text(v, R.id.goodsPriceID));
        assertEquals("已有31人看过", text(v, R.id.goodsClickID));
        assertEquals("起订量： 100 斤", text(v, R.id.flea_quantityID));
        assertEquals("黑龙江 哈尔滨 五常市", text(v, R.id.addressID));
        assertEquals("商家： 老农", text(v, R.id.specNameID));
        assertEquals("联系方式： 13800000001", text(v, R.id.callNumID));
        assertEquals("我想买，现在下单", text(v, R.id.sell_buyStepID));

        a.findViewById(R.id.sell_buyStepID).performClick();
        BaoJiaDialog quote = awaitDialog(BaoJiaDialog.class);
        assertEquals("我想买，现在下单", quote.title.getText().toString());
        // Each pair is the toast for the first empty field and the value then typed into it;
        // fields lists the inputs in the same order.
        String[][] steps = {{"价格不能为空", "6.00"}, {"名字不能为空", "王经理"}, {"联系方式不能为空", "13800000002"}, {"描述不能为空", "先要200斤"}};
        EditText[] fields = {quote.baojiaPrice, quote.baojiaName, quote.baojiaPhone, quote.baojiaText};
        for (int i = 0; i < steps.length; i++) {
            quote.baojia_btn_on.performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
            // A refused submit keeps the dialog open.
            assertTrue(quote.isShowing());
            fields[i].setText(steps[i][1]);
        }
        quote.baojia_btn_on.performClick();
        awaitToast("提交成功");
        assertFalse(quote.isShowing());

        Intent orders = new Intent(RuntimeEnvironment.getApplication(), BuyOrderActivity.class).putExtra("flea_type", "2");
        BuyOrderActivity o = Robolectric.buildActivity(BuyOrderActivity.class, orders).setup().get();
        ListView lv = (ListView) o.findViewById(R.id.listViewID);
        // The buy-order list for type 2 shows three orders, with the quote just sent first.
        await(() -> rows(lv) == 3);
        BuyOrderList mine = (BuyOrderList) row(lv, 0);
        assertEquals("五常稻花香大米", mine.getGoods_name());
        assertEquals("6.00", mine.getFlea_order_price());
        assertEquals("先要200斤", mine.getFlea_order_note());

        a.findViewById(R.id.callID).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping call only asks for confirmation; no call is started yet.
        assertNull(shadowOf(a).getNextStartedActivity());
        // On this dialog, the negative button is the one that places the call.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the tasks posted by the click before the started intent is read.
        idle(0);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        assertEquals("13800000001", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void purchaseFormReportsFirstMissingThenPublishesToBuyList() throws Exception {
        MainFragmentManager main = ShopTestSupport.mainScreen().get();
        main.findViewById(R.id.btnClassID).performClick();
        View v = main.getWindow().getDecorView();
        v.findViewById(R.id.ll_addressbuy).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // Tapping the address row without a login both shows the toast and starts the login
        // screen; the address dialog still opens and is dismissed here.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        awaitDialog(MyAddress.class).dismiss();

        ShopTestSupport.loginAs("farmer01");
        // Switching to another tab and back shows the form again after the login.
        main.findViewById(R.id.btnHomeID).performClick();
        main.findViewById(R.id.btnClassID).performClick();
        v.findViewById(R.id.btn_commitbuy).performClick();
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
        type(v, R.id.edt_productNamebuy, "东北大米");
        v.findViewById(R.id.btn_commitbuy).performClick();
        assertEquals("产品分类不能为空", ShadowToast.getTextOfLatestToast());

        // a first-level category with nothing under it is the product's type
        ShopServer.get().table("flea_class").put(new JSONObject().put("gc_id", 4).put("gc_name", "茶叶").put("gc_parent_id", 0));
        v.findViewById(R.id.ll_typeBuy).performClick();
        MyVariety variety = awaitDialog(MyVariety.class);
        // The category added above comes after the seeded ones, at index 4, and confirming it with
        // nothing picked below sets the type.
        pick(variety.gc_name, 4, "茶叶", null);
        variety.btu_on.performClick();
        assertEquals("茶叶", text(v, R.id.edt_typebuy));

        Object tea = variety.gc_name.getAdapter();
        v.findViewById(R.id.ll_typeBuy).performClick();
        // Reopening reloads the categories; waiting for a new adapter keeps pick from matching the
        // old list.
        await(() -> variety.gc_name.getAdapter() != tea);
        pick(variety.gc_name, 3, "粮油", null);
        pick(variety.parentId, 1, "谷物", null);
        // Three levels are picked, top, middle and leaf, and the leaf's name becomes the type.
        pick(variety.id, 1, "大米", null);
        variety.btu_on.performClick();
        assertEquals("大米", text(v, R.id.edt_typebuy));
        v.findViewById(R.id.btn_commitbuy).performClick();
        assertEquals("货源地不能为空", ShadowToast.getTextOfLatestToast());

        v.findViewById(R.id.ll_addressbuy).performClick();
        // Once logged in, the address row opens its dialog without starting the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        MyAddress address = awaitDialog(MyAddress.class);
        pick(address.spinner_shengID, 1, "浙江", address.spinner_quID);
        pick(address.spinner_shiID, 1, "杭州", address.spinner_quID);
        pick(address.spinner_quID, 2, "余杭区", null);
        address.btu_on.performClick();
        // The three picked names are joined with tabs.
        assertEquals("浙江\t杭州\t余杭区", text(v, R.id.addressbuy));

        // Each step holds the expected toast, the id name of the field it refers to, and the value
        // then typed into that field.
        String[][] steps = {{"采购量不能为空", "edt_amountbuy", "500"}, {"单位不能为空", "edt_unitbuy", "斤"},
                {"价格不能为空", "minPrice", "4.00"}, {"备注不能为空", "edt_explainbuy", "要今年新米"},
                {"名字不能为空", "edt_peopleNamebuy", "老农"}, {"手机号码不能为空", "edt_phoneNobuy", "13800000001"},
                {"联系地址不能为空", "edt_contactAddressbuy", "杭州市余杭区"}};
        for (String[] step : steps) {
            v.findViewById(R.id.btn_commitbuy).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // getIdentifier turns the id name into its R.id value at run time.
            type(v, main.getResources().getIdentifier(step[1], "id", main.getPackageName()), step[2]);
        }
        v.findViewById(R.id.btn_commitbuy).performClick();
        awaitToast("发布成功");

        main.findViewById(R.id.btnCrowdfundingID).performClick();
        ListView lv = (ListView) v.findViewById(R.id.crow_listViewID);
        // The new purchase is at the top of the crowdfunding list, with the price typed into
        // minPrice.
        await(() -> rows(lv) == 10 && "东北大米".equals(name(lv, 0)));
        assertEquals("4.00", ((SellList) row(lv, 0)).getGoods_store_price());
    }
}
