package com.teldabex.silingnongpin.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的代金券列表
 */
public class VoucherListActivity extends Activity implements View.OnClickListener {
	private ListView listViewID;
	private TextView noDataTVID;
	private MyShopApplication myApplication;
	private ArrayList<HashMap<String, String>> voucherLists = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_list_view);
		myApplication = (MyShopApplication) getApplicationContext();
		ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
		listViewID = (ListView) findViewById(R.id.listViewID);
		noDataTVID = (TextView) findViewById(R.id.noDataTVID);
		adapter = new SimpleAdapter(this, voucherLists, R.layout.listivew_voucher_list_item,
				new String[] { "voucher_price", "voucher_title", "voucher_limit", "voucher_end_date" },
				new int[] { R.id.voucherPriceID, R.id.voucher_title, R.id.textVoucher, R.id.endTimeID });
		listViewID.setAdapter(adapter);
		imageBack.setOnClickListener(this);
		loadingData();
	}

	// 加载代金券
	@SuppressLint("SimpleDateFormat")
	public void loadingData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(Constants.URL_VOUCHER, params, myApplication,
				new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					voucherLists.clear();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
					try {
						JSONArray array = new JSONObject(json).getJSONArray("voucher_list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("voucher_price", "￥" + obj.optString("voucher_price"));
							map.put("voucher_title", obj.optString("store_name") + " " + obj.optString("voucher_title"));
							map.put("voucher_limit", "满" + obj.optString("voucher_limit") + "元可用");
							map.put("voucher_end_date", "有效期至："
									+ sdf.format(new Date(obj.optLong("voucher_end_date") * 1000)));
							voucherLists.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					noDataTVID.setVisibility(voucherLists.size() == 0 ? View.VISIBLE : View.GONE);
					try {
						String error = new JSONObject(json).getString("error");
						Toast.makeText(VoucherListActivity.this, error, Toast.LENGTH_SHORT).show();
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
		case R.id.imageBack:
			finish();
			break;
		default:
			break;
		}
	}
}
