package com.teldabex.silingnongpin.ui.mine;

import android.widget.SimpleAdapter;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 店铺收藏列表
 */
public class FavStoreListActivity extends MemberListActivity {

	public FavStoreListActivity() {
		super(R.layout.favstore_list_view, Constants.URL_STORE_FAV_LIST, "favorites_list");
	}

	@Override
	protected SimpleAdapter newAdapter(ArrayList<HashMap<String, String>> favLists) {
		return new SimpleAdapter(this, favLists, R.layout.listivew_favorites_store_item,
				new String[] { "store_name" }, new int[] { R.id.storeNameID });
	}

	// 收藏的店铺
	@Override
	protected void putRow(JSONObject obj, HashMap<String, String> map) {
		map.put("store_name", obj.optString("store_name"));
	}
}
