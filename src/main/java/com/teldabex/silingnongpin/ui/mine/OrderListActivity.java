/*
 * Shows the signed-in user's orders in four views: all orders, awaiting payment, awaiting receipt
 * and awaiting evaluation. Each view has its own XListView, adapter and backing list, and only one
 * is visible at a time. judgeState is the single switch point: it shows the list and header marker
 * for the current state, then starts the matching loader. The loader posts the page number and
 * login key, and on a 200 response appends the parsed order groups. Header clicks, pull-to-refresh
 * and load-more all set pageno before calling judgeState, so the four views share one page
 * counter.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.OrderGroupListViewAdapter;
import com.teldabex.silingnongpin.bean.OrderGroupList;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.custom.XListView;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 全部订单的界面 
 * 待付款，待收货，待评价
 */
public class OrderListActivity extends Activity implements
View.OnClickListener, XListView.IXListViewListener{
    /**
     * One list view per header button. After judgeState runs, only the one matching state is
     * VISIBLE and the other three are GONE.
     */
    private XListView lv_allID, lv_payID, lv_receiveID, lv_evaluateID;
    /**
     * Each adapter is handed the matching list below through setOrderLists, so a loader appends to
     * that list and calls notifyDataSetChanged to redraw.
     */
    private OrderGroupListViewAdapter adapter, adapterWaitPay, adapterWaitReceive, adapterWaitEvaluate;
    /**
     * Posts the refresh and load-more work after a one-second delay. It is created in initViewID
     * during onCreate, so those Runnables run on the main thread.
     */
    private Handler mXLHandler;
    /**
     * Backing lists that accumulate pages: a page-1 response clears the list, and any later page
     * appends to it.
     */
    private ArrayList<OrderGroupList> allOrderLists, waitPayLists, waitReceiveLists, waitEvaluateLists;
    private MyShopApplication myApplication;
    /**
     * One page counter shared by all four views. A header click, a refresh or the payment
     * broadcast resets it to 1, load-more adds one, and a failed later page takes the one back
     * off.
     */
    public int pageno = 1;
    /**
     * The currently selected view, first read from the "state" extra. judgeState compares it
     * against 0, 1 and 2, and any other value selects the evaluate branch.
     */
    private int state;
    /**
     * Header buttons: clicking one changes state and reloads that view from page 1.
     */
    private LinearLayout ll_allOrderID, ll_waitPayID, ll_waitReceiveID, ll_waitEvaluateID;
    /**
     * Markers under the header buttons. The selected one is VISIBLE and the rest INVISIBLE, so
     * each keeps its layout space.
     */
    private ImageView img_allOrderID, img_waitPayID, img_waitReceiveID, img_waitEvaluateID;
    /**
     * Empty-list notice. judgeState hides it before every load, and a loader shows it again only
     * when its list is still empty after parsing a page.
     */
    private TextView text_no_order;
    /**
     * Values compared with state in judgeState and onClick; they are also the values accepted
     * through the "state" extra.
     */
    private int STATE_ALLORDER = 0, STATE_PAYORDER = 1,
            STATE_RECEIVE = 2, STATE_EVALUATE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_view);
        // The starting view must be known before initViewID, because initViewID ends by calling
        // judgeState, which loads that view straight away.
        state = getIntent().getIntExtra("state", STATE_ALLORDER);
        myApplication = (MyShopApplication) getApplicationContext();
        initViewID();
    }

    /**
     * Binds the views, builds the lists and adapters, and attaches each adapter to its list view.
     * It then calls judgeState, so the first request is sent before the click and scroll listeners
     * are attached.
     */
    public void initViewID() {
        lv_allID = (XListView) findViewById(R.id.listViewID);
        lv_payID = (XListView) findViewById(R.id.lv_payID);
        lv_receiveID = (XListView) findViewById(R.id.lv_receiveID);
        lv_evaluateID = (XListView) findViewById(R.id.lv_evaluateID);
        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        ll_allOrderID = (LinearLayout) findViewById(R.id.ll_allOrderID);
        img_allOrderID = (ImageView) findViewById(R.id.img_allOrderID);
        ll_waitPayID = (LinearLayout) findViewById(R.id.ll_waitPayID);
        img_waitPayID = (ImageView) findViewById(R.id.img_waitPayID);
        ll_waitReceiveID = (LinearLayout) findViewById(R.id.ll_waitReceiveID);
        img_waitReceiveID = (ImageView) findViewById(R.id.img_waitReceiveID);
        ll_waitEvaluateID = (LinearLayout) findViewById(R.id.ll_waitEvaluateID);
        img_waitEvaluateID = (ImageView) findViewById(R.id.img_waitEvaluateID);

        // The lists must exist before judgeState starts a loader, because its callback clears them
        // or appends to them.
        allOrderLists = new ArrayList<OrderGroupList>();
        waitPayLists = new ArrayList<OrderGroupList>();
        waitReceiveLists = new ArrayList<OrderGroupList>();
        waitEvaluateLists = new ArrayList<OrderGroupList>();

        adapter = new OrderGroupListViewAdapter(this);
        adapterWaitPay = new OrderGroupListViewAdapter(this);
        adapterWaitReceive = new OrderGroupListViewAdapter(this);
        adapterWaitEvaluate = new OrderGroupListViewAdapter(this);
        mXLHandler = new Handler();
        lv_allID.setAdapter(adapter);
        lv_payID.setAdapter(adapterWaitPay);
        lv_receiveID.setAdapter(adapterWaitReceive);
        lv_evaluateID.setAdapter(adapterWaitEvaluate);
        text_no_order = (TextView) findViewById(R.id.text_no_order);
        // Loads the first page of the view chosen in onCreate; pageno is still at its initial
        // value of 1 here.
        judgeState();
        // 设置监听器
        lv_allID.setXListViewListener(this);
        lv_payID.setXListViewListener(this);
        lv_receiveID.setXListViewListener(this);
        lv_evaluateID.setXListViewListener(this);

        imageBack.setOnClickListener(this);
        ll_allOrderID.setOnClickListener(this);
        ll_waitPayID.setOnClickListener(this);
        ll_waitReceiveID.setOnClickListener(this);
        ll_waitEvaluateID.setOnClickListener(this);
    }

    // 加载数据，全部订单类型的
    public void loadingListData() {
        // The page number is read when the URL is built, so callers must set pageno before calling
        // any loader.
        String url = "https://www.shop.example/mobile/index.php?act=member_order&op=order_list&curpage=" + pageno;
        HashMap<String, String> params = new HashMap<String, String>();
        // The login key held by the application is sent as the "key" post parameter.
        params.put("key", myApplication.getLoginKey());
        SysoUtils.syso("全部订单类型的url：" + url);
        // The refresh-time label shows when the request was sent, not when the response arrives.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updataTime = sdf.format(new Date(System.currentTimeMillis()));
        lv_allID.setRefreshTime(updataTime);
        // The response is handled in dataLoaded, and every field it touches may have changed since
        // the request was sent.
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Both indicators are stopped before the code is checked, so the list stops
                // spinning whether the call succeeds or fails.
                lv_allID.stopLoadMore();
                lv_allID.stopRefresh();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    SysoUtils.syso("全部订单类型的json：" + json);
                    // The response's has-more flag decides whether pulling up can fetch another
                    // page.
                    if (!data.isHasMore()) {// 已是最后一页
                        lv_allID.setPullLoadEnable(false);
                    } else {
                        lv_allID.setPullLoadEnable(true);
                    }
                    // Only page 1 clears the list, so a refresh replaces the contents and
                    // load-more extends them. For example, page 1 with 10 groups and then page 2
                    // with 8 gives 18 rows.
                    if (pageno == 1) {
                        allOrderLists.clear();
                    }
                    try {
                        // If the body lacks order_group_list or is not a JSON object, the
                        // JSONException skips the whole update, and the list and adapter keep
                        // their previous contents.
                        JSONObject jsonOrderGroupLists = new JSONObject(
                                json);
                        String jsonGroupList = jsonOrderGroupLists
                                .getString("order_group_list");
                        ArrayList<OrderGroupList> groupList = OrderGroupList
                                .newInstanceList(jsonGroupList);
                        allOrderLists.addAll(groupList);
                        adapter.setOrderLists(allOrderLists);
                        // The notice is shown only when page 1 returns nothing, because later
                        // pages append to rows that are already present.
                        if (allOrderLists.size() == 0) {
                            text_no_order.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // The body is parsed a second time, only to look for an "error" string.
                    // getString throws when the key is absent, and that is caught, so a normal
                    // page shows no toast.
                    try {
                        JSONObject jsonErro = new JSONObject(json);
                        String erro = jsonErro.getString("error");
                        if (erro != null) {
                            Toast.makeText(OrderListActivity.this, erro,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (pageno > 1) {
                    pageno--; // 这一页没有加载到，下次加载更多时再取它
                }
            }
        });
    }

    // 加载数据，待付款订单类型的
    public void loadingListDataWaitPay() {
        // Same flow as loadingListData, with a state filter in the URL, and with lv_payID,
        // waitPayList and adapterWaitPay in place of the all-orders objects.
        String url = "https://www.shop.example/mobile/index.php?act=member_order&op=order_list"
                + "&state_type=state_new&curpage=" + pageno;
        HashMap<String, String> params = new HashMap<String, String>();
        // The login key is sent as the "key" post parameter, as in every loader.
        params.put("key", myApplication.getLoginKey());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updataTime = sdf.format(new Date(System.currentTimeMillis()));
        lv_payID.setRefreshTime(updataTime);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                lv_payID.stopLoadMore();
                lv_payID.stopRefresh();
                // Non-200 handling and page rollback are the same as for all orders.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    SysoUtils.syso("待付款的json是：" + json);
                    if (!data.isHasMore()) {// 已是最后一页
                        lv_payID.setPullLoadEnable(false);
                    } else {
                        lv_payID.setPullLoadEnable(true);
                    }

                    // A page-1 response replaces the awaiting-payment rows; later pages append to
                    // them.
                    if (pageno == 1) {
                        waitPayLists.clear();
                    }
                    try {
                        JSONObject jsonOrderGroupLists = new JSONObject(
                                json);
                        String jsonGroupList = jsonOrderGroupLists
                                .getString("order_group_list");
                        ArrayList<OrderGroupList> groupList = OrderGroupList
                                .newInstanceList(jsonGroupList);
                        waitPayLists.addAll(groupList);
                        adapterWaitPay.setOrderLists(waitPayLists);
                        // Shows the shared empty notice, which judgeState hid before this request
                        // was sent.
                        if (waitPayLists.size() == 0) {
                            text_no_order.setVisibility(View.VISIBLE);
                        }
                        adapterWaitPay.notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Toasts a server "error" message only when that key is present.
                    try {
                        JSONObject jsonErro = new JSONObject(json);
                        String erro = jsonErro.getString("error");
                        if (erro != null) {
                            Toast.makeText(OrderListActivity.this, erro,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (pageno > 1) {
                    pageno--; // 这一页没有加载到，下次加载更多时再取它
                }
            }
        });
    }

    // 加载数据，待收货订单类型的
    public void loadingListDataWaitRcecive() {
        // Same flow again, with a different operation and state filter on the same endpoint,
        // filling lv_receiveID through adapterWaitReceive.
        String url = "https://www.shop.example/mobile/index.php?act=member_order&op=order_shoufa"
                + "&state_type=state_shoufa&curpage=" + pageno;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updataTime = sdf.format(new Date(System.currentTimeMillis()));
        lv_receiveID.setRefreshTime(updataTime);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                lv_receiveID.stopLoadMore();
                lv_receiveID.stopRefresh();
                // Indicators are already stopped at this point; only a 200 response changes the
                // list or the load-more setting.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    SysoUtils.syso("待收货的json是：" + json);
                    if (!data.isHasMore()) {// 已是最后一页
                        lv_receiveID.setPullLoadEnable(false);
                    } else {
                        lv_receiveID.setPullLoadEnable(true);
                    }
                    // A page-1 response replaces the awaiting-receipt rows; later pages append to
                    // them.
                    if (pageno == 1) {
                        waitReceiveLists.clear();
                    }
                    try {
                        JSONObject jsonOrderGroupLists = new JSONObject(
                                json);
                        String jsonGroupList = jsonOrderGroupLists
                                .getString("order_group_list");
                        ArrayList<OrderGroupList> groupList = OrderGroupList
                                .newInstanceList(jsonGroupList);
                        waitReceiveLists.addAll(groupList);
                        adapterWaitReceive.setOrderLists(waitReceiveLists);
                        SysoUtils.syso("待收货的集合waitReceiveLists的长度是：" + waitReceiveLists.size());
                        // Shows the empty notice only when no awaiting-receipt groups exist after
                        // this page.
                        if (waitReceiveLists.size() == 0) {
                            text_no_order.setVisibility(View.VISIBLE);
                        }
                        adapterWaitReceive.notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Toasts a server "error" message only when that key is present.
                    try {
                        JSONObject jsonErro = new JSONObject(json);
                        String erro = jsonErro.getString("error");
                        if (erro != null) {
                            Toast.makeText(OrderListActivity.this, erro,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (pageno > 1) {
                    pageno--; // 这一页没有加载到，下次加载更多时再取它
                }
            }
        });
    }

    // 加载数据，待评价订单类型的
    public void loadingListDataWaitEvaluate() {
        // Same flow again, with the evaluation state filter, filling lv_evaluateID through
        // adapterWaitEvaluate.
        String url = "https://www.shop.example/mobile/index.php?act=member_order&op=order_list"
                + "&state_type=state_noeval&curpage=" + pageno;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updataTime = sdf.format(new Date(System.currentTimeMillis()));
        lv_evaluateID.setRefreshTime(updataTime);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                lv_evaluateID.stopLoadMore();
                lv_evaluateID.stopRefresh();
                // A non-200 response leaves the list unchanged and, for pages after the first,
                // rolls back pageno.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    SysoUtils.syso("待评价的json是：" + json);
                    if (!data.isHasMore()) {// 已是最后一页
                        lv_evaluateID.setPullLoadEnable(false);
                    } else {
                        lv_evaluateID.setPullLoadEnable(true);
                    }
                    // A page-1 response replaces the awaiting-evaluation rows; later pages append
                    // to them.
                    if (pageno == 1) {
                        waitEvaluateLists.clear();
                    }
                    try {
                        JSONObject jsonOrderGroupLists = new JSONObject(
                                json);
                        String jsonGroupList = jsonOrderGroupLists
                                .getString("order_group_list");
                        ArrayList<OrderGroupList> groupList = OrderGroupList
                                .newInstanceList(jsonGroupList);
                        waitEvaluateLists.addAll(groupList);
                        adapterWaitEvaluate.setOrderLists(waitEvaluateLists);
                        SysoUtils.syso("待评价的集合waitEvaluateLists的长度是：" + waitEvaluateLists.size());
                        // Shows the empty notice only when no awaiting-evaluation groups exist
                        // after this page.
                        if (waitEvaluateLists.size() == 0) {
                            text_no_order.setVisibility(View.VISIBLE);
                        }
                        adapterWaitEvaluate.notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Toasts a server "error" message only when that key is present.
                    try {
                        JSONObject jsonErro = new JSONObject(json);
                        String erro = jsonErro.getString("error");
                        if (erro != null) {
                            Toast.makeText(OrderListActivity.this, erro,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (pageno > 1) {
                    pageno--; // 这一页没有加载到，下次加载更多时再取它
                }
            }
        });
    }

    // 注册广播接收器
    @Override
    public void onStart() {
        // The receiver is registered every time the activity becomes visible, not only once in
        // onCreate.
        super.onStart();
        registerBoradcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes mBroadcastReceiver when the activity is destroyed, pairing with the registration
        // in onStart.
        unregisterReceiver(mBroadcastReceiver);// 注销广播
    }

    /**
     * Listens only for the PAYMENT_SUCCESS action from Constants.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.PAYMENT_SUCCESS);
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 收到广播后重新加载全部订单
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Reloads the all-orders list from page 1 by calling loadingListData directly. It leaves
        // state, the visible list and the header markers unchanged, so another view can stay on
        // screen while the hidden all-orders list refreshes.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.PAYMENT_SUCCESS)) {
                pageno = 1;
                // Re-enables pull-up loading until the response's has-more flag decides again.
                lv_allID.setPullLoadEnable(true);
                loadingListData();
            }
        }
    };

    /**
     * Each header click sets state and resets pageno to 1 before judgeState. The new view's loader
     * then clears its list, instead of appending a page number carried over from the previous
     * view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageBack:
            // The back image closes the activity.
            finish();
            break;
        case R.id.ll_waitPayID: // 待付款
            state =  STATE_PAYORDER;
            pageno = 1;
            judgeState();
            break;
        case R.id.ll_allOrderID: // 全部订单
            state = STATE_ALLORDER;
            pageno = 1;
            judgeState();
            break;
        case R.id.ll_waitReceiveID: // 待收货
            state = STATE_RECEIVE;
            pageno = 1;
            judgeState();
            break;
        case R.id.ll_waitEvaluateID: // 待评价
            state = STATE_EVALUATE;
            pageno = 1;
            judgeState();
            break;

        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Runs the refresh one second after the pull, on the main thread through mXLHandler.
        mXLHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resets to page 1 so the current view's loader replaces its list. Pull-up loading
                // is re-enabled only on the all-orders list, whichever view is showing; for the
                // other views the response's has-more flag sets it.
                pageno = 1;
                lv_allID.setPullLoadEnable(true);
                judgeState();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // Loads the next page one second after the gesture. For example, pageno 2 becomes 3 and
        // judgeState requests page 3 of the current view; if that fails, the callback sets pageno
        // back to 2.
        mXLHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageno++;
                judgeState();
            }
        }, 1000);

    }
    
    
    // 判断状态，更新对应的头部按钮信息
    private void judgeState(){
    	// Hides any empty notice left from the previous view or page; the loader shows it again
    	// only if the new list is empty.
    	text_no_order.setVisibility(View.GONE);
        // Each branch shows one list, marks one header button and then starts that view's loader,
        // so a call to judgeState always sends a request.
        if (state == STATE_ALLORDER) {
            lv_allID.setVisibility(View.VISIBLE);
            lv_payID.setVisibility(View.GONE);
            lv_evaluateID.setVisibility(View.GONE);
            lv_receiveID.setVisibility(View.GONE);

            img_allOrderID.setVisibility(View.VISIBLE);
            img_waitPayID.setVisibility(View.INVISIBLE);
            img_waitReceiveID.setVisibility(View.INVISIBLE);
            img_waitEvaluateID.setVisibility(View.INVISIBLE);
            loadingListData();
        } else if (state == STATE_PAYORDER) {
            lv_payID.setVisibility(View.VISIBLE);
            lv_allID.setVisibility(View.GONE);
            lv_evaluateID.setVisibility(View.GONE);
            lv_receiveID.setVisibility(View.GONE);

            img_allOrderID.setVisibility(View.INVISIBLE);
            img_waitPayID.setVisibility(View.VISIBLE);
            img_waitReceiveID.setVisibility(View.INVISIBLE);
            img_waitEvaluateID.setVisibility(View.INVISIBLE);
            loadingListDataWaitPay();
        } else if (state == STATE_RECEIVE) {
            lv_allID.setVisibility(View.GONE);
            lv_payID.setVisibility(View.GONE);
            lv_evaluateID.setVisibility(View.GONE);
            lv_receiveID.setVisibility(View.VISIBLE);

            img_allOrderID.setVisibility(View.INVISIBLE);
            img_waitPayID.setVisibility(View.INVISIBLE);
            img_waitReceiveID.setVisibility(View.VISIBLE);
            img_waitEvaluateID.setVisibility(View.INVISIBLE);
            loadingListDataWaitRcecive();
        } else {
            lv_allID.setVisibility(View.GONE);
            lv_payID.setVisibility(View.GONE);
            lv_evaluateID.setVisibility(View.VISIBLE);
            lv_receiveID.setVisibility(View.GONE);

            img_allOrderID.setVisibility(View.INVISIBLE);
            img_waitPayID.setVisibility(View.INVISIBLE);
            img_waitReceiveID.setVisibility(View.INVISIBLE);
            img_waitEvaluateID.setVisibility(View.VISIBLE);
            loadingListDataWaitEvaluate();
        }
    }
}
