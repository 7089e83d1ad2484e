/*
 * Shows the deposit balance (available and frozen) and a paged change log, split into three tabs:
 * all, income and expenditure. Each tab has its own XListView, adapter and row list, and the flag
 * field records which tab is active. Every tab sends the same request with one shared pageno. The
 * callback uses the flag captured at request time to choose which list, adapter and view to
 * update. Income and expenditure rows are sorted on the client by the sign of lg_av_amount.
 * onResume reloads page 1 of the current tab, and tab clicks switch flag and reload.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.PreDepositListViewAdapter;
import com.teldabex.silingnongpin.bean.PreDepositBean;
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
 * 预存款 变更日志
 */

public class PreDepositActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener {
	private Handler handler;
	private MyShopApplication myApplication;
	/**
	 * The three lists share one area, and only the one for the active tab is made visible.
	 */
	private XListView listview, listviewIncome, listviewPay;
	private PreDepositListViewAdapter adapter;
	private PreDepositListViewAdapter adapterIncome;
	private PreDepositListViewAdapter adapterPay;
	private TextView available_predeposit;
	private TextView freeze_predeposit;
	private TextView btn_recharge;
	private TextView btn_tixian;
	private TextView pre_All;
	private TextView pre_Income, pre_Pay;
	/**
	 * Rows collected for the all, income and expenditure tabs; each grows across pages until a
	 * page-1 response clears it.
	 */
	private ArrayList<PreDepositBean> lists;
	private ArrayList<PreDepositBean> listsIncome;
	private ArrayList<PreDepositBean> listsPay;
	private TextView noDataTvID;
	/**
	 * One counter for all three tabs; switching tabs sets it back to 1.
	 */
	protected int pageno = 1;
	/**
	 * onRefresh and onLoadMore read this field to decide which tab to reload.
	 */
	private int flag = 0; // 0表示全部的，1表示的是收入，2表示的支出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_predeposit);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageno = 1;
		// onCreate does not load data, so this call also does the first load, and it reloads after
		// the screens opened from onClick are closed.
		loadingData(flag);
	}

	private void initView() {
		handler = new Handler();
		myApplication = (MyShopApplication) getApplicationContext();

		ImageView back = (ImageView) findViewById(R.id.imageBack);
		lists = new ArrayList<PreDepositBean>();
		listsIncome = new ArrayList<PreDepositBean>();
		listsPay = new ArrayList<PreDepositBean>();
		noDataTvID = (TextView) findViewById(R.id.noDataTvID);
		listview = (XListView) findViewById(R.id.listviewID_predeposit);
		listviewIncome = (XListView) findViewById(R.id.listviewID_predepositIncome); // 收入
		listviewPay = (XListView) findViewById(R.id.listviewID_predepositPry); // 支出
		available_predeposit = (TextView) findViewById(R.id.available_predeposit);
		freeze_predeposit = (TextView) findViewById(R.id.freeze_predeposit);
		btn_recharge = (TextView) findViewById(R.id.btn_recharge); // 预存款充值
		btn_tixian = (TextView) findViewById(R.id.btn_tixian); // 预存款提现
		pre_All = (TextView) findViewById(R.id.pre_All); // 全部
		pre_Income = (TextView) findViewById(R.id.pre_Income); // 收入
		pre_Pay = (TextView) findViewById(R.id.pre_Pay); // 支出

		adapter = new PreDepositListViewAdapter(PreDepositActivity.this);
		adapterIncome = new PreDepositListViewAdapter(PreDepositActivity.this);
		adapterPay = new PreDepositListViewAdapter(PreDepositActivity.this);

		listview.setAdapter(adapter);
		listviewIncome.setAdapter(adapterIncome);
		listviewPay.setAdapter(adapterPay);

		listview.setXListViewListener(PreDepositActivity.this);
		listviewIncome.setXListViewListener(PreDepositActivity.this);
		listviewPay.setXListViewListener(PreDepositActivity.this);

		btn_recharge.setOnClickListener(PreDepositActivity.this);
		btn_tixian.setOnClickListener(PreDepositActivity.this);
		pre_All.setOnClickListener(this);
		pre_Income.setOnClickListener(this);
		pre_Pay.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	// //加载网络数据
	private void loadingData(final int flag) {
		// The final flag parameter hides the field, so the callback keeps the tab the request was
		// made for even if the user switches tabs before it returns.
		String key = myApplication.getLoginKey();
		// The URL is the same for every tab; the income and expenditure filtering happens further
		// down, on the parsed rows.
		String url = "https://www.shop.example/mobile/index.php?"
				+ "act=predeposit&op=pd_log_list&curpage="
				+ pageno;
		// 得到系统的当前日期
		// 用java提供的SimpleDateFormat类格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		// All three labels get the same time, so every tab shows the latest request time.
		listview.setRefreshTime(updataTime);
		listviewIncome.setRefreshTime(updataTime);
		listviewPay.setRefreshTime(updataTime);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		SysoUtils.syso("预存款变更日志的url:" + url);

		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData value) {
						// Only the requested tab's spinners are stopped, and this runs before the
						// status check, so it happens on failures too.
						if (flag == 0) {
							listview.stopLoadMore();
							listview.stopRefresh();
						} else if (flag == 1) {
							listviewIncome.stopLoadMore();
							listviewIncome.stopRefresh();
						} else if (flag == 2) {
							listviewPay.stopLoadMore();
							listviewPay.stopRefresh();
						}
						if (value.getCode() == 200) {
							// Only the requested tab's list is cleared, so the other tabs keep
							// their rows.
							if (pageno == 1) {
								if (flag == 0) {
									lists.clear();
								} else if (flag == 1) {
									listsIncome.clear();
								} else if (flag == 2) {
									listsPay.clear();
								}
							}

							if (!value.isHasMore()) {
								if (flag == 0) {
									listview.setPullLoadEnable(false);
								} else if (flag == 1) {
									listviewIncome.setPullLoadEnable(false);
								} else if (flag == 2) {
									listviewPay.setPullLoadEnable(false);
								}
							} else {
								if (flag == 0) {
									listview.setPullLoadEnable(true);
								} else if (flag == 1) {
									listviewIncome.setPullLoadEnable(true);
								} else if (flag == 2) {
									listviewPay.setPullLoadEnable(true);
								}
							}

							// A successful response shows the requested tab's list and hides the
							// no-data text; an empty pdlist below can hide it again.
							if (flag == 0) {
								noDataTvID.setVisibility(View.GONE);
								listview.setVisibility(View.VISIBLE);
								listviewIncome.setVisibility(View.GONE);
								listviewPay.setVisibility(View.GONE);
							} else if (flag == 1) {
								noDataTvID.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
								listviewIncome.setVisibility(View.VISIBLE);
								listviewPay.setVisibility(View.GONE);
							} else if (flag == 2) {
								noDataTvID.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
								listviewIncome.setVisibility(View.GONE);
								listviewPay.setVisibility(View.VISIBLE);
							}

							String json = value.getJson();
							SysoUtils.syso("预存款的json是：" + json);

							try {
								JSONObject jo_result = new JSONObject(json);
								PreDepositBean bean = new PreDepositBean();

								// "total" is read as a string and parsed again as a JSON object
								// holding the two balances.
								JSONObject jo_result_temp = new JSONObject(
										jo_result.getString("total"));
								SysoUtils.syso("total是：" + jo_result_temp);
								bean.setAvailable_predeposit(jo_result_temp
										.getString("available_predeposit"));
								bean.setFreeze_predeposit(jo_result_temp
										.getString("freeze_predeposit"));

								float moneyTemp = Float
										.parseFloat(bean
												.getAvailable_predeposit() == null ? "0"
												: bean.getAvailable_predeposit());
								float moneyTempFreeze = Float
										.parseFloat(bean.getFreeze_predeposit() == null ? "0"
												: bean.getFreeze_predeposit());

								// The labels show the server's strings exactly as received, with
								// no float formatting.
								available_predeposit.setText("可用金额：￥"
										+ bean.getAvailable_predeposit());
								freeze_predeposit.setText("冻结金额：￥"
										+ bean.getFreeze_predeposit());

								try {
									JSONArray array = jo_result
											.getJSONArray("pdlist");
									// An empty pdlist hides all three lists and shows the no-data
									// text.
									if (array.length() == 0) {
										noDataTvID.setVisibility(View.VISIBLE);
										listview.setVisibility(View.GONE);
										listviewIncome.setVisibility(View.GONE);
										listviewPay.setVisibility(View.GONE);
									} else {
										for (int i = 0; i < array.length(); i++) {
											JSONObject jo_aboutlistsDetail = array
													.getJSONObject(i);
											PreDepositBean bean2 = new PreDepositBean();
											SysoUtils.syso("pdlist是："
													+ jo_aboutlistsDetail);
											bean2.setLg_desc(jo_aboutlistsDetail
													.getString("lg_desc"));
											bean2.setLg_add_time(jo_aboutlistsDetail
													.getString("lg_add_time"));
											bean2.setLg_type(jo_aboutlistsDetail
													.getString("lg_type"));
											bean2.setLg_freeze_amount(jo_aboutlistsDetail
													.getString("lg_freeze_amount"));
											bean2.setLg_av_amount(jo_aboutlistsDetail
													.getString("lg_av_amount"));

											// The sign of lg_av_amount picks the tab: "-20.00"
											// gives -20.0, which is kept on the expenditure tab
											// and dropped on the income tab; 0 appears only under
											// all.
											float money = Float
													.parseFloat(jo_aboutlistsDetail
															.getString("lg_av_amount"));
											float moneyFreeze = Float
													.parseFloat(jo_aboutlistsDetail
															.getString("lg_freeze_amount"));
											if (flag == 0) {
												lists.add(bean2);
											} else if (flag == 1) {
												if (money > 0) {
													listsIncome.add(bean2);
												}
											} else if (flag == 2) {
												if (money < 0) {
													listsPay.add(bean2);
												}
											}
										}

										// The adapter always gets the whole list collected for the
										// tab, not just this page.
										if (flag == 0) {
											adapter.setBeanLists(lists);
											adapter.notifyDataSetChanged();
										} else if (flag == 1) {
											adapterIncome
													.setBeanLists(listsIncome);
											adapterIncome
													.notifyDataSetChanged();
										} else if (flag == 2) {
											adapterPay.setBeanLists(listsPay);
											adapterPay.notifyDataSetChanged();
										}

										SysoUtils.syso("预存款变更列表的长度lists："
												+ lists.size());
										SysoUtils.syso("预存款变更列表的长度listsIncome："
												+ listsIncome.size());
										SysoUtils.syso("预存款变更列表的长度listsPay："
												+ listsPay.size());
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						} else {
							// The spinners were already stopped above, so a failed request leaves
							// only this toast.
							Toast.makeText(PreDepositActivity.this,
									"网络繁忙，请稍后再试...", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// flag is read when the runnable runs, so a tab switch during the one-second delay changes
		// which tab reloads.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageno = 1;
				if (flag == 0) {
					listview.setPullLoadEnable(true);
					loadingData(0);
				} else if (flag == 1) {
					listviewIncome.setPullLoadEnable(true);
					loadingData(1);
				} else if (flag == 2) {
					listviewPay.setPullLoadEnable(true);
					loadingData(2);
				}

			}
		}, 1000);

	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The shared counter is raised before the request, so the active tab asks for the
				// next page.
				pageno++;
				if (flag == 0) {
					loadingData(0);
				} else if (flag == 1) {
					loadingData(1);
				} else if (flag == 2) {
					loadingData(2);
				}
			}
		}, 1000);

	}

	@Override
	public void onClick(View v) {
		// Only the two navigation buttons set an intent; back and the tab cases leave it null.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imageBack: // 返回
			finish();
			break;
		case R.id.btn_tixian: // 预存款提现
			intent = new Intent(PreDepositActivity.this, WithdrawActivity.class);
			break;
		case R.id.btn_recharge: // 预存款充值
			intent = new Intent(PreDepositActivity.this, RechargeActivity.class);
			break;
		case R.id.pre_All: // 点击全部
			// flag is set before the reload so that later pull gestures target this tab; the tab's
			// old rows stay visible until the page-1 response clears them.
			flag = 0;
			pre_All.setTextColor(Color.RED);
			pre_Income.setTextColor(Color.GRAY);
			pre_Pay.setTextColor(Color.GRAY);
			noDataTvID.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			listviewIncome.setVisibility(View.GONE);
			listviewPay.setVisibility(View.GONE);

			pageno = 1;
			loadingData(0);
			// This runs right after the asynchronous request starts, so it redraws the rows
			// already held, not the new ones.
			adapter.notifyDataSetChanged();
			break;
		case R.id.pre_Income: // 点击收入
			flag = 1;
			pre_All.setTextColor(Color.GRAY);
			pre_Income.setTextColor(Color.RED);
			pre_Pay.setTextColor(Color.GRAY);
			noDataTvID.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			listviewIncome.setVisibility(View.VISIBLE);
			listviewPay.setVisibility(View.GONE);

			pageno = 1;
			loadingData(1);
			adapterIncome.notifyDataSetChanged();
			break;
		case R.id.pre_Pay: // 点击支出
			flag = 2;
			pre_All.setTextColor(Color.GRAY);
			pre_Pay.setTextColor(Color.RED);
			pre_Income.setTextColor(Color.GRAY);
			noDataTvID.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			listviewIncome.setVisibility(View.GONE);
			listviewPay.setVisibility(View.VISIBLE);

			pageno = 1;
			loadingData(2);
			adapterPay.notifyDataSetChanged();
			break;
		}
		// Starting the activity is done once here for both buttons that set an intent.
		if (intent != null) {
			startActivity(intent);
		}
	}
}
