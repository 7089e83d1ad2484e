package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员自己的一张列表（收藏的商品、收藏的店铺、代金券）：带登录 key 加载，每条记录一行
 */
public abstract class MemberListActivity extends Activity implements View.OnClickListener {
	private final int layoutId;
	private final String url;
	private final String listName;
	private ListView listViewID;
	private TextView noDataTVID;
	private MyShopApplication myApplication;
	private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;

	/**
	 * @param layoutId 页面布局
	 * @param url 加载列表的地址
	 * @param listName 回答中列表的名称
	 */
	protected MemberListActivity(int layoutId, String url, String listName) {
		this.layoutId = layoutId;
		this.url = url;
		this.listName = listName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		myApplication = (MyShopApplication) getApplicationContext();
		ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
		listViewID = (ListView) findViewById(R.id.listViewID);
		noDataTVID = (TextView) findViewById(R.id.noDataTVID);
		adapter = newAdapter(rows);
		listViewID.setAdapter(adapter);
		imageBack.setOnClickListener(this);
		loadingData();
	}

	/** 把 rows 显示成列表的适配器 */
	protected abstract SimpleAdapter newAdapter(ArrayList<HashMap<String, String>> rows);

	/** 把一条记录放进一行 */
	protected abstract void putRow(JSONObject obj, HashMap<String, String> map);

	public void loadingData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					rows.clear();
					try {
						JSONArray array = new JSONObject(json).getJSONArray(listName);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							putRow(obj, map);
							rows.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					noDataTVID.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
					try {
						String error = new JSONObject(json).getString("error");
						Toast.makeText(MemberListActivity.this, error, Toast.LENGTH_SHORT).show();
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
