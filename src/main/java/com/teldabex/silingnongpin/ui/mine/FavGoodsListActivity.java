package com.teldabex.silingnongpin.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 商品收藏列表
 */
public class FavGoodsListActivity extends MemberListActivity {

	public FavGoodsListActivity() {
		super(R.layout.favgoods_list_view, Constants.URL_FAVORITES_LIST, "favorites_list");
	}

	@Override
	protected SimpleAdapter newAdapter(ArrayList<HashMap<String, String>> favLists) {
		SimpleAdapter adapter = new SimpleAdapter(this, favLists, R.layout.listivew_favorites_item,
				new String[] { "goods_image_url", "goods_name", "goods_price" },
				new int[] { R.id.imageGoodsPic, R.id.textGoodsName, R.id.textGoodsPrice });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof ImageView) {
					ImageLoader.getInstance().displayImage(textRepresentation, (ImageView) view,
							SystemHelper.getDisplayImageOptions(), new AnimateFirstDisplayListener());
					return true;
				}
				return false;
			}
		});
		return adapter;
	}

	// 收藏的商品
	@Override
	protected void putRow(JSONObject obj, HashMap<String, String> map) {
		map.put("goods_image_url", obj.optString("goods_image_url"));
		map.put("goods_name", obj.optString("goods_name"));
		map.put("goods_price", "￥" + obj.optString("goods_price"));
	}
}
