/*
 * Fetches paged remote search results for a keyword, shows them in a pull-to-refresh XListView and
 * opens SellGoodsDetailsActivity for a tapped item. initView resolves the extras, sets the title
 * from flea_type and makes the first request. onRefresh and onLoadMore, called by the XListView,
 * change the shared pageno after a one-second delay and call loadData again. The async callback
 * parses the "listgoods" array into SellList beans and appends them to a list kept across pages,
 * clearing it first when page 1 returns. pageno is the only paging state, so both the URL and the
 * clear-on-page-1 rule depend on its current value.
 */
package com.teldabex.silingnongpin.ui.crowdfund;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.SellListViewAdapter;
import com.teldabex.silingnongpin.bean.SellList;
import com.teldabex.silingnongpin.custom.XListView;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShangJiListActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {
	private String flea_type;
	private String area_idInfo;
	private String cate_idInfo;
	private String gc_name;
	private String keyword;
	private XListView listView;
	private SellListViewAdapter adapter;
	private Handler mXLHandler;
	private ArrayList<SellList> list;
	/**
	 * Current results page, starting at 1 and sent as curpage.
	 */
	private int pageno = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchshangjilist_view);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		gc_name = intent.getStringExtra("gc_name");
		keyword = intent.getStringExtra("keyword");
		flea_type = intent.getStringExtra("flea_type");
		if (flea_type == null) {
			// 第二个搜索页(SearchShangJIActivity2)把类型放在 sell_flea_type 或 buy_flea_type 里
			flea_type = intent.getStringExtra("sell_flea_type") != null
					? intent.getStringExtra("sell_flea_type") : intent.getStringExtra("buy_flea_type");
		}
    	area_idInfo = intent.getStringExtra("area_idInfo");
    	cate_idInfo = intent.getStringExtra("cate_idInfo");
		mXLHandler = new Handler();
		list = new ArrayList<SellList>();
		listView = (XListView) this.findViewById(R.id.searchShangjiListView);
		adapter = new SellListViewAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		//返回键
		ImageView back = ((ImageView)this
				.findViewById(R.id.imageBack));
		back.setOnClickListener(this);
		//页面标题设置
		TextView title = (TextView)this
				.findViewById(R.id.title);
		// Type "1" titles the screen as a buyer list; any other value, null included, titles it as
		// a seller list.
		if("1".equals(flea_type)){
			title.setText("买家列表");
		}else{
			title.setText("卖家列表");
		}
		// The first request runs with pageno at its initial value of 1.
		loadData(keyword, flea_type, area_idInfo, cate_idInfo);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SellList bean = (SellList) listView
						.getItemAtPosition(position);
				// A position with no SellList behind it opens nothing.
				if (bean != null) {
					Intent intent = new Intent(
							SearchShangJiListActivity.this,
							SellGoodsDetailsActivity.class);
					intent.putExtra("goods_id", bean.getGoods_id());
					intent.putExtra("flea_type", flea_type);
					startActivity(intent);
				}

			}
		});

	}

	private void loadData(String keyword,String flea_type,String area_idInfo,String cate_idInfo) {
		// 加载数据
		String url="https://www.farmshop.example/mobile/index.php?act=flea_class&data_id="+cate_idInfo+"&area_id="+area_idInfo+"&flea_type="+flea_type+"&key_input="+Uri.encode(keyword)+"&curpage=" + pageno;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stamps the list header with the time of the request, not of the response.
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		listView.setRefreshTime(updataTime);
		SysoUtils.syso("搜索的url是："+url);
		RemoteDataHandler.asyncDataStringGet(url,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// Both spinners stop on every response, success or not, so a failed
						// request does not leave the header or footer loading.
						listView.stopLoadMore();
						listView.stopRefresh();
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("搜索的json是："+json);
							// The response's hasMore flag decides whether pull-up loading stays
							// enabled.
							if (!data.isHasMore()) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
							// A refresh has set pageno to 1, so old rows are dropped here before
							// the new page is added; later pages append to what is already shown.
							if (pageno == 1) {
								list.clear();
							}
							try {
								// getString returns "null" when listgoods is JSON null, which is
								// how an empty result is detected; a missing key throws
								// JSONException instead, and that is only logged.
								if(new JSONObject(json).getString("listgoods").equals("null")){
									Toast.makeText(
											SearchShangJiListActivity.this, "没有搜索到相关的商机",
											Toast.LENGTH_LONG).show();
								}else{
									try {

										JSONArray array = new JSONObject(json)
												.getJSONArray("listgoods");
										for (int i = 0; i < array.length(); i++) {
											SellList bean = new SellList();
											JSONObject json1 = array
													.getJSONObject(i);
											bean.setGoods_store_price(json1
													.getString("goods_store_price"));
											bean.setImage_url(json1.getString("image_url"));
											bean.setGoods_name(json1.getString("goods_name"));
											bean.setGoods_id(json1.getString("goods_id"));
											bean.setMember_id(json1.getString("member_id"));
											list.add(bean);
										}
										// The whole accumulated list is handed to the adapter each
										// time, so after page 2 loads, the view shows pages 1 and
										// 2 together.
										adapter.setList(list);
										SysoUtils.syso("搜索的list的长度是："+list.size());
										adapter.notifyDataSetChanged();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (pageno > 1) {
							// Example: if page 3 fails, pageno goes back to 2; a failed page 1
							// leaves pageno at 1.
							pageno -= 1;
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回键
		case R.id.imageBack:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// The Handler was created on the main thread in initView, so after the one-second delay
		// loadData runs there.
		mXLHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageno = 1;
				// Re-enables pull-up in case the last page turned it off; the new response may
				// turn it off again.
				listView.setPullLoadEnable(true);
				loadData(keyword, flea_type, area_idInfo, cate_idInfo);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		mXLHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// pageno is raised before the request; a failed page lowers it again, so the next
				// load-more retries that page.
				pageno += 1;
				loadData(keyword, flea_type, area_idInfo, cate_idInfo);
			}
		}, 1000);

	}
}
