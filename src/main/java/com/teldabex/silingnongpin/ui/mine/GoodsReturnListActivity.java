/*
 * Shows a paged list of the signed-in member's order groups from the server, with pull-to-refresh
 * and load-more on an XListView. initViewID wires the list, adapter and listeners and starts the
 * first load. onRefresh and onLoadMore change the shared page counter pageno and call loadingData
 * after a one-second delay. loadingData posts the login key for page pageno, and its callback
 * either replaces the accumulated rows (page 1) or appends to them before handing the same list to
 * the adapter.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.GoodsReturnListViewAdapter;
import com.teldabex.silingnongpin.bean.OrderGroupList;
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

/**
 * 类描述：退货订单列表的页面
 */
public class GoodsReturnListActivity extends Activity
        implements View.OnClickListener, XListView.IXListViewListener  {
    private XListView listViewID;
    private GoodsReturnListViewAdapter adapter;
    /**
     * Rows gathered across all pages loaded so far. It is cleared only when a page-1 reply
     * arrives, so a refresh replaces it and load-more grows it.
     */
    private ArrayList<OrderGroupList> returnLists;
    private MyShopApplication myApplication;
    /**
     * Page asked for by the next loadingData call. It starts at 1, onRefresh resets it to 1 and
     * each onLoadMore adds one.
     */
    public int pageno = 1;
    /**
     * Main-thread handler used only to delay refresh and load-more work by one second.
     */
    private Handler mXLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_return_list_view);
        myApplication = (MyShopApplication) getApplicationContext();
        /**
         * 初始化控件并刷新商品数据
         */
        initViewID();
    }


    /**
     * 初始化控件
     */
    public void initViewID() {
        listViewID=(XListView) findViewById(R.id.listViewID);
        adapter = new GoodsReturnListViewAdapter(this);
        returnLists = new ArrayList<>();
        listViewID.setAdapter(adapter);
        ImageView imageBack=(ImageView) findViewById(R.id.imageBack);

        mXLHandler=new Handler();
        listViewID.setXListViewListener(this);
        imageBack.setOnClickListener(this);
        // The first load runs with pageno still 1, so its reply also clears the (empty) list.
        loadingData();
    }

    /**
     * 加载数据
     */
    public void loadingData() {
        String url = "https://www.mall.example/mobile/index.php?act=member_order&op=order_list&state_type=state_success&curpage=" + pageno;
        SysoUtils.syso("待评价的url是："+url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key",myApplication.getLoginKey());

        //获取系统时间
        final SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String updataTime = sdf.format(new Date(System.currentTimeMillis()));
        // The refresh header shows when this request was sent, not when its reply came back.
        listViewID.setRefreshTime(updataTime);

        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Both indicators stop before the status check, so the spinner ends even for a
                // non-200 reply; in that case nothing else changes.
                listViewID.stopLoadMore();
                listViewID.stopRefresh();
                if (data.getCode() == 200) {
                    String json = data.getJson();


                    // The server's more-pages flag decides whether pulling up may trigger
                    // onLoadMore again.
                    if (data.isHasMore()) {
                        listViewID.setPullLoadEnable(true);
                    } else {
                        listViewID.setPullLoadEnable(false);
                    }
                    // A page-1 reply replaces the earlier rows; later pages are appended after
                    // them.
                    if (pageno==1) {
                        returnLists.clear();
                    }
                    try {
                        // If the reply has no order_group_list member, getString throws, the
                        // exception is logged and the list stays as it was.
                        String order_group_list = new JSONObject(json).getString("order_group_list");
                        ArrayList<OrderGroupList> groupList = OrderGroupList.newInstanceList(order_group_list);
                        returnLists.addAll(groupList);
                        adapter.setOrderLists(returnLists);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // org.json's getString throws when there is no error member, so the toast
                        // appears only when the server includes one.
                        String error =new JSONObject(json).getString("error");
                        if (error!=null) {
                            Toast.makeText(GoodsReturnListActivity.this,error,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.imageBack:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh() {
        mXLHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to page 1 makes the reply clear the list. Pull-load is re-enabled
                // until the reply's more-pages flag says otherwise.
                pageno=1;
                listViewID.setPullLoadEnable(true);
                loadingData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mXLHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 加载数据
                 * */
                pageno=pageno+1;
                loadingData();
            }
        }, 1000);
    }
}
