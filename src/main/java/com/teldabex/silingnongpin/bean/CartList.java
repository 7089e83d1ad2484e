/*
 * Builds cart rows from JSON array text; each row takes the shared goods fields from GoodsLine and
 * adds its own cart id.
 */
package com.teldabex.silingnongpin.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 购物车列表的一行
 */
public class CartList extends GoodsLine {
	private String cart_id;//购物车ID

	public CartList(JSONObject obj) {
		super(obj);
		// A missing cart_id key gives an empty string, not null.
		this.cart_id = obj.optString(Attr.CART_ID);
	}

	/**
	 * Returns the rows parsed before any JSONException. Text that cannot be parsed gives an empty
	 * list, and a non-object element at index 2 keeps only rows 0 and 1.
	 */
	public static ArrayList<CartList> newInstanceList(String jsonDatas){
		ArrayList<CartList> cartDatas = new ArrayList<CartList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			for (int i = 0; i < size; i++) {
				cartDatas.add(new CartList(arr.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cartDatas;
	}

	public static class Attr extends GoodsLine.Attr {
		public static final String CART_ID = "cart_id";
	}

	public String getCart_id() {
		return cart_id;
	}
}
