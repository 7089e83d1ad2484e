/*
 * Shows the member's points total and a paged log of point entries in a pull-to-refresh list,
 * loaded from the server. onCreate binds the views and requests page 1. Pull-down resets pageno to
 * 1 and pull-up increments it, each after a one-second delay, and both call Pointdata again. The
 * response callback parses the JSON into PointList beans, appends them to pointLists and hands
 * that list to the adapter. A response for page 1 first empties the list, so a refresh replaces
 * rows instead of adding to them.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.PointAdapter;
import com.teldabex.silingnongpin.bean.PointList;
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

/**
 * 银元界面
 */

public class PointActivity extends Activity implements XListView.IXListViewListener,View.OnClickListener{

	private XListView p_listViewID;
	PointAdapter adapter;
	private TextView p_money_mgs;
	private TextView p_money;
	private ImageView p_imageBack;
	private MyShopApplication myApplication;
	private Handler handler;
	/**
	 * Holds the rows of every page loaded so far; the same list object is passed to the adapter
	 * after each response.
	 */
	private ArrayList<PointList> pointLists;
	/**
	 * Page number sent as curpage; 1 also tells the callback to clear pointLists before adding
	 * rows.
	 */
	protected int pageno = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_activity);
		initView();
		// Runs only after initView, because Pointdata uses myApplication and p_listViewID.
		Pointdata();
	}
	private void initView() {
		handler = new Handler();
		myApplication = (MyShopApplication) getApplicationContext();
		p_listViewID = (XListView) findViewById(R.id.p_listViewID);
		p_imageBack = (ImageView) findViewById(R.id.p_imageBack);
		p_money = (TextView) findViewById(R.id.p_money);
		p_money_mgs = (TextView) findViewById(R.id.p_money_mgs);
		p_money_mgs.setOnClickListener(this);
		p_imageBack.setOnClickListener(this);

		pointLists = new ArrayList<PointList>();
		adapter = new PointAdapter(this);
		p_listViewID.setAdapter(adapter);
		p_listViewID.setXListViewListener(this);
	}
	
	// //加载网络数据
	private void Pointdata() {
		// curpage comes from pageno, so callers set pageno before calling this method.
		String url = "https://www.shop.example/mobile/index.php?"
				+ "act=member_points&op=points_log"
				+ "&curpage=" + pageno;
		SysoUtils.syso(" 银元明细URL："+url);
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("key", myApplication.getLoginKey());
		// 得到系统的当前日期
		// 用java提供的SimpleDateFormat类格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));

		// The list's "last updated" label gets the time the request is sent, not the time the
		// response arrives.
		p_listViewID.setRefreshTime(updataTime);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData value) {

						// Both spinners are stopped for every response, even a failed one, so the
						// list never stays stuck in a loading state.
						p_listViewID.stopLoadMore();
						p_listViewID.stopRefresh();
						if (value.getCode() == 200) {
							String json = value.getJson();
							int pagetotal = value.getPage_total();
							SysoUtils.syso("json == " + json);
							// The server's has-more flag decides whether pull-up loading stays
							// available after this page.
							if (!value.isHasMore()) {
								p_listViewID.setPullLoadEnable(false);
							} else {
								p_listViewID.setPullLoadEnable(true);
							}
							// After three pages of 10 rows, a refresh sets pageno to 1 and this
							// clear leaves only the new 10 rows.
							if (pageno == 1) {
								pointLists.clear();
							}				
							// A missing or bad total_points is only logged; the separate try below
							// still parses the entries.
							try {
								JSONObject jo_aboutlistsDetail = new JSONObject(json);
								PointList bean = new PointList();
								
								p_money.setText(jo_aboutlistsDetail.getString("total_points"));
								
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							try {
								JSONObject result = new JSONObject(json);
								JSONArray array = result.getJSONArray("list_log");
								// Each entry needs all four fields, because getString throws when
								// one is missing.
								for (int i = 0; i < array.length(); i++) {
									PointList bean = new PointList();
									JSONObject jo_aboutlistsDetail = array
											.getJSONObject(i);

									bean.setPl_desc(jo_aboutlistsDetail.getString("pl_desc"));
									bean.setPl_points(jo_aboutlistsDetail.getString("pl_points"));
									bean.setPl_stage(jo_aboutlistsDetail.getString("pl_stage"));
									bean.setPl_addtime(jo_aboutlistsDetail.getString("pl_addtime"));
									
									pointLists.add(bean);
								}
								SysoUtils.syso("buyOrderListsde的长度："
										+ pointLists.size());
								adapter.setPointLists(pointLists);
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();

							}

						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// pageno is reset inside the runnable, so it changes only once the one-second delay has
		// passed.
		handler.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						pageno = 1;
						p_listViewID.setPullLoadEnable(true);
						// 每次刷新数据将原有的数据删除
						Pointdata();
					}
				}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The counter is raised before the request, so Pointdata asks for the next page.
				pageno++;
				Pointdata();
			}
		}, 1000);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.p_imageBack:
			finish();
			break;
		case R.id.p_money_mgs:
			Intent intent = new Intent(PointActivity.this, RuleActivity.class);
			startActivity(intent);
			break;
		}
		
	}
}
