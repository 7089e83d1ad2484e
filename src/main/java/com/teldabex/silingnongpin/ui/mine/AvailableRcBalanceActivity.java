/*
 * Shows the recharge-card balance screen: the available and frozen amounts plus a paged change log
 * in a pull-to-refresh XListView. Every load goes through loadingData. It posts the login key for
 * page pageno and, in its callback, fills both balance labels and appends the log rows to lists,
 * which the adapter displays. onResume, onRefresh and onLoadMore differ only in how they set
 * pageno before calling it. Page 1 clears lists first, so a reload replaces rows instead of
 * duplicating them. The header buttons either close the screen or open the recharge screen.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.AvailableRcBalanceListViewAdapter;
import com.teldabex.silingnongpin.bean.AvailableRcBalanceBean;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.custom.XListView;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailableRcBalanceActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Rows accumulated across pages; the same list object is handed to the adapter after each
     * successful load.
     */
    private ArrayList<AvailableRcBalanceBean> lists;
    private XListView listview;
    private AvailableRcBalanceListViewAdapter adapter;
    private MyShopApplication myApplication;
    /**
     * Page to request next: reset to 1 on resume and refresh, incremented on load-more, and read
     * again inside the response callback to decide whether to clear lists.
     */
    protected int pageno = 1;
    /**
     * Created in initView on the main thread, so the delayed refresh and load-more runnables also
     * run there and can touch views.
     */
    private Handler handler;
    private TextView available_availRcBalance;
    private TextView freeze_availRcBalance;
    private TextView btn_rechargeKa;
    private TextView noDataTvID;
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availablercbalance);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every time the screen becomes visible, including right after onCreate, balances and list
        // are fetched again from the first page.
        pageno = 1;
        loadingData();
    }


    private void initView() {
        handler = new Handler();
        myApplication = (MyShopApplication) this.getApplicationContext();
        ImageView back = (ImageView) findViewById(R.id.imageBack);
        noDataTvID = (TextView) findViewById(R.id.noDataTvID);
        lists = new ArrayList<AvailableRcBalanceBean>();
        listview = (XListView) findViewById(R.id.listviewID_availableRcBalance);
        available_availRcBalance = (TextView) findViewById(R.id.availableRcBalance);
        freeze_availRcBalance = (TextView) findViewById(R.id.freeze_availableRcBalance);
        btn_rechargeKa = (TextView) findViewById(R.id.btn_rechargeKa);
        adapter = new AvailableRcBalanceListViewAdapter(this);

        listview.setAdapter(adapter);

        // The activity itself receives the list's pull-down refresh and pull-up load-more events.
        listview.setXListViewListener(this);
        back.setOnClickListener(this);
        btn_rechargeKa.setOnClickListener(this);
    }


    /**
     * 网络数据的请求
     */
    private void loadingData() {
        final String key = myApplication.getLoginKey();
        String url = "https://www.shop.example/mobile/index.php"
                + "?act=predeposit&op=rcb_log_list" + "&curpage=" + pageno;
        //设置系统当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Timestamp shown as the list's last refresh time; it is set when the request starts, not
        // when the reply arrives.
        String updataTime = sdf.format(new Date(System.currentTimeMillis()));
        listview.setRefreshTime(updataTime);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        SysoUtils.syso("充值卡变更日志的url:" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Both loading indicators are stopped before the result code is checked, so the
                // list never stays in a loading state, even on failure.
                listview.stopLoadMore();
                listview.stopRefresh();
                // Only the first page clears the accumulated rows: if page 1 gave 10 rows, a page
                // 2 reply with 10 more leaves 20 in lists.
                if (pageno == 1) {
                    lists.clear();
                }
                if (data.getCode() == 200) {
                    // The server's has-more flag decides whether pull-up loading stays enabled, so
                    // after the last page onLoadMore is no longer triggered.
                    if (!data.isHasMore()) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    String json = data.getJson();
                    SysoUtils.syso("预存款的json是：" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        final AvailableRcBalanceBean bean = new AvailableRcBalanceBean();
                        // "total" is read as a string and parsed again as its own object; both
                        // balance labels are filled from it before the log list is read.
                        JSONObject jsonNo = new JSONObject(object.getString("total"));
                        SysoUtils.syso("total是：" + jsonNo);
                        available_availRcBalance.setText("可用金额：￥" + jsonNo.getString("available_rc_balance"));
                        freeze_availRcBalance.setText("冻结金额：￥" + jsonNo.getString("freeze_rc_balance"));

                        // The inner try keeps a failure while reading rcblist from undoing the
                        // balances already shown; any exception there is only printed.
                        try {
                            JSONArray rcblist = object.getJSONArray("rcblist");
                            SysoUtils.syso("array:" + rcblist.toString());
                            // An empty rcblist swaps the list for the no-data text, and a
                            // non-empty one restores the list, whatever page was requested.
                            if (rcblist.length() != 0) {
                                noDataTvID.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);

                                for (int i = 0; i < rcblist.length(); i++) {
                                    JSONObject jsonObject = rcblist.getJSONObject(i);
                                    final AvailableRcBalanceBean bean1 = new AvailableRcBalanceBean();
                                    SysoUtils.syso("rcblist是：" + jsonObject);

                                    bean1.setDescription(jsonObject.getString("description"));
                                    bean1.setAdd_time(jsonObject.getString("add_time"));
                                    bean1.setFreeze_amount(jsonObject.getString("freeze_amount"));
                                    bean1.setAvailable_amount(jsonObject.getString("available_amount"));

                                    lists.add(bean1);
                                }
                                // The adapter gets the full accumulated list, then is told to
                                // redraw.
                                adapter.setBeanLists(lists);
                                SysoUtils.syso("预存款变更列表的长度lists：" + lists.size());
                                adapter.notifyDataSetChanged();
                            } else {
                                //暂无数据
                                noDataTvID.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //暂无数据
                    noDataTvID.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    Toast.makeText(AvailableRcBalanceActivity.this, "现在网络繁忙，请稍后再试...", Toast.LENGTH_LONG).show();
                }

            }
        });
    }


    @Override
    public void onRefresh() {
        // Refresh waits one second on handler, then resets to page 1, re-enables load-more and
        // reloads.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageno = 1;
                listview.setPullLoadEnable(true);
                loadingData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more waits one second, then asks for the next page; its rows are appended
                // in the loadingData callback.
                pageno++;
                loadingData();
            }
        }, 1000);
    }


    @Override
    public void onClick(View v) {
        // Only the recharge button sets an intent; back just finishes, so nothing is started for
        // it.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.imageBack:
                this.finish();
                break;
            case R.id.btn_rechargeKa:
                intent = new Intent(this, AvailableRcBalanceRechargeActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
