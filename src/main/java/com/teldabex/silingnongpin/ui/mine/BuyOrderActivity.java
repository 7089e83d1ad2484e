/*
 * Shows a paged list of the member's supply or purchase orders, with the kind chosen by the
 * "flea_type" extra. onCreate reads that type, builds the views and fetches page 1 through
 * loadingData. Pull-to-refresh resets the page counter to 1, and load-more advances it; both wait
 * one second on the main-thread handler before calling loadingData again. The response callback
 * clears buyOrderLists on page 1, appends the parsed orders, and turns load-more on or off from
 * the server's has-more flag. pageno is the state that ties these three paths together.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.BuyOrderListViewAdapter;
import com.teldabex.silingnongpin.bean.BuyOrderList;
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

public class BuyOrderActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {

	private TextView title;
	private BuyOrderListViewAdapter adapter;
	private Handler handler;
	private XListView listViewID;
	private ArrayList<BuyOrderList> buyOrderLists;
	/**
	 * Static, so the value is shared by every instance and overwritten by the most recent
	 * onCreate.
	 */
	private static String flea_type;
	private MyShopApplication myApplication;
	/**
	 * One-based page number sent as curpage; only onRefresh and onLoadMore change it.
	 */
	private int pageno = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_order_activity);
		// Must be read before initView, which picks the title from it.
		flea_type = getIntent().getStringExtra("flea_type");
		SysoUtils.syso("flea_type是："+flea_type);
		myApplication = (MyShopApplication) getApplicationContext();
		initView();
		loadingData();
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.imageBack);
		title = (TextView) findViewById(R.id.order_title);
		
		// "1" shows the supply title and "2" the purchase title; any other value leaves the
		// layout's own title.
		if (flea_type.equals("1")) {
			title.setText("供应订单");
		} else if (flea_type.equals("2")) {
			title.setText("采购订单");
		}
		// Created on the UI thread in onCreate, so the delayed runnables below run on the main
		// thread.
		handler = new Handler();
		listViewID = (XListView) findViewById(R.id.listViewID);
		buyOrderLists = new ArrayList<BuyOrderList>();
		adapter = new BuyOrderListViewAdapter(this);
		listViewID.setAdapter(adapter);
		listViewID.setXListViewListener(this);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:// 返回
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the page number twice, in the URL query and in the POST params, along with the login
	 * key and flea_type.
	 */
	public void loadingData() {
		String key = myApplication.getLoginKey();
		String url = "https://www.shop.example/mobile/index.php?act=member_flea&op=flea_orderlist"
				+ "&curpage=" + pageno;
		SysoUtils.syso(" 采购供应订单url是："+url);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		params.put("curpage", pageno + "");
		params.put("flea_type", flea_type);
		// The refresh-time label records when the request was sent, not when the reply arrives.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		listViewID.setRefreshTime(updataTime);
		RemoteDataHandler.asyncLoginPostDataString(url,
				params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Both indicators are stopped before the code is checked, so the spinners end on
				// failures too.
				listViewID.stopLoadMore();
				listViewID.stopRefresh();
				if (data.getCode() == 200) {
					
					String json = data.getJson();
					int page = data.getPage_total();
					SysoUtils.syso("page == " + page);
					SysoUtils.syso("json == " + json);
					// A false has-more flag marks the last page and disables further load-more
					// gestures.
					if (!data.isHasMore()) {
						listViewID.setPullLoadEnable(false);

					} else {
						listViewID.setPullLoadEnable(true);

					}
					// Page 1 replaces the list instead of appending to it. For example, after
					// pages 1–3 have loaded 30 rows, a refresh sets pageno to 1, this clears all
					// 30, and only the new first page is added.
					if (pageno == 1) {
						buyOrderLists.clear();
						adapter.notifyDataSetChanged();
					}
					// A page_total of 0 means no results, so parsing is skipped and the list stays
					// as it is.
					if (page > 0) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							JSONArray jsonArray = jsonObject.getJSONArray("listorder");
							for (int i = 0; i < jsonArray.length(); i++) {
								BuyOrderList bean = new BuyOrderList();
								JSONObject json1 = jsonArray.getJSONObject(i);
								// getString throws JSONException when a key is missing, which ends
								// the loop; orders added before that point stay in buyOrderLists.
								bean.setGoods_image(json1.getString("goods_image"));
								bean.setGoods_name(json1.getString("goods_name"));
								bean.setFlea_order_note(json1.getString("flea_order_note"));
								bean.setFlea_order_phone(json1.getString("flea_order_phone"));
								bean.setFlea_order_username(json1.getString("flea_order_username"));
								bean.setFlea_order_price(json1.getString("flea_order_price"));
								bean.setFlea_order_ctime(json1.getString("flea_order_ctime"));
								bean.setGoods_description(json1.getString("goods_description"));
								buyOrderLists.add(bean);
							}
							SysoUtils.syso("buyOrderListsde的长度："+buyOrderLists.size());
							// Passes the same list instance that later pages keep appending to.
							adapter.setOrderLists(buyOrderLists);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageno = 1;
				listViewID.setPullLoadEnable(true);
				loadingData();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Incremented before the request, so the first load-more asks for page 2.
				pageno = pageno + 1;
				loadingData();
			}
		}, 1000);

	}
}
