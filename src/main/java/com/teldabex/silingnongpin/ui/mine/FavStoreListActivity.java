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
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺收藏列表
 */
public class FavStoreListActivity extends Activity implements View.OnClickListener {
	private ListView listViewID;
	private TextView noDataTVID;
	private MyShopApplication myApplication;
	private ArrayList<HashMap<String, String>> favLists = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favstore_list_view);
		myApplication = (MyShopApplication) getApplicationContext();
		ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
		listViewID = (ListView) findViewById(R.id.listViewID);
		noDataTVID = (TextView) findViewById(R.id.noDataTVID);
		adapter = new SimpleAdapter(this, favLists, R.layout.listivew_favorites_store_item,
				new String[] { "store_name" }, new int[] { R.id.storeNameID });
		listViewID.setAdapter(adapter);
		imageBack.setOnClickListener(this);
		loadingData();
	}

	// 加载收藏的店铺
	public void loadingData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(Constants.URL_STORE_FAV_LIST, params, myApplication,
				new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					favLists.clear();
					try {
						JSONArray array = new JSONObject(json).getJSONArray("favorites_list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("store_name", obj.optString("store_name"));
							favLists.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					noDataTVID.setVisibility(favLists.size() == 0 ? View.VISIBLE : View.GONE);
					try {
						String error = new JSONObject(json).getString("error");
						Toast.makeText(FavStoreListActivity.this, error, Toast.LENGTH_SHORT).show();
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
