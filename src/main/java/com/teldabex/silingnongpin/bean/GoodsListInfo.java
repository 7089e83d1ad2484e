/*
 * Turns a JSON object text into four string fields through the static factory newInstanceList. The
 * factory looks up each key through the Attr constants and hands the values to the four-argument
 * constructor. Each value is kept as raw text, including nested arrays or objects, which
 * org.json's optString returns as their JSON text.
 */
package com.teldabex.silingnongpin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListInfo {
	private String recommended_goods_list;
	private String new_goods_list;
	private String goods_store;
	private String goods_wep_list;
	
	
	public GoodsListInfo() {
		super();
	}
	
	
	public GoodsListInfo(String recommended_goods_list, String new_goods_list,
			String goods_store, String goods_wep_list) {
		super();
		this.recommended_goods_list = recommended_goods_list;
		this.new_goods_list = new_goods_list;
		this.goods_store = goods_store;
		this.goods_wep_list = goods_wep_list;
	}

	// Returns null when the JSON is empty or invalid
	public static GoodsListInfo newInstanceList(String json) {
		// Stays null unless a non-empty object parses, which is where the method's null results
		// come from.
		GoodsListInfo bean = null;
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			// An empty object such as {} parses but skips construction, so null is returned.
			if (obj.length() > 0) {
				// A missing key yields an empty string, not null; for example {"goods_store":"5"}
				// gives goods_store "5" and an empty string for the other three fields.
				String recommended_goods_list= obj.optString(GoodsListInfo.Attr.RECOMMENDED_GOODS_LIST);
				String new_goods_list= obj.optString(GoodsListInfo.Attr.NEW_GOODS_LIST);
				String goods_store= obj.optString(GoodsListInfo.Attr.GOODS_STORE);
				String goods_wep_list= obj.optString(GoodsListInfo.Attr.GOODS_WEP_LIST);
				bean = new GoodsListInfo(recommended_goods_list, new_goods_list, goods_store, goods_wep_list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	
	public String getRecommended_goods_list() {
		return recommended_goods_list;
	}

	public void setRecommended_goods_list(String recommended_goods_list) {
		this.recommended_goods_list = recommended_goods_list;
	}

	public String getNew_goods_list() {
		return new_goods_list;
	}

	public void setNew_goods_list(String new_goods_list) {
		this.new_goods_list = new_goods_list;
	}

	public String getGoods_store() {
		return goods_store;
	}

	public void setGoods_store(String goods_store) {
		this.goods_store = goods_store;
	}

	public String getGoods_wep_list() {
		return goods_wep_list;
	}

	public void setGoods_wep_list(String goods_wep_list) {
		this.goods_wep_list = goods_wep_list;
	}


	@Override
	public String toString() {
		return "GoodsListInfo [recommended_goods_list="
				+ recommended_goods_list + ", new_goods_list="
				+ new_goods_list + ", goods_store=" + goods_store
				+ ", goods_wep_list=" + goods_wep_list + "]";
	}



	public static class Attr{
		public static final String RECOMMENDED_GOODS_LIST="recommended_goods_list";
		public static final String NEW_GOODS_LIST="new_goods_list";
		public static final String GOODS_STORE="goods_store";
		public static final String GOODS_WEP_LIST="goods_wep_list";
	}

	
}
