package com.teldabex.silingnongpin.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 购物车列表的一行
 */
public class CartList {
	private String cart_id;//购物车ID
	private String goods_id;//商品ID
	private String goods_name;//商品名
	private String goods_price;//商品单价
	private String goods_num;//购买数量
	private String goods_image_url;//商品图片

	public CartList(String cart_id, String goods_id, String goods_name,
			String goods_price, String goods_num, String goods_image_url) {
		super();
		this.cart_id = cart_id;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_price = goods_price;
		this.goods_num = goods_num;
		this.goods_image_url = goods_image_url;
	}

	public static ArrayList<CartList> newInstanceList(String jsonDatas){
		ArrayList<CartList> cartDatas = new ArrayList<CartList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			for (int i = 0; i < size; i++) {
				JSONObject obj = arr.getJSONObject(i);
				String cart_id = obj.optString(CartList.Attr.CART_ID);
				String goods_id = obj.optString(CartList.Attr.GOODS_ID);
				String goods_name = obj.optString(CartList.Attr.GOODS_NAME);
				String goods_price = obj.optString(CartList.Attr.GOODS_PRICE);
				String goods_num = obj.optString(CartList.Attr.GOODS_NUM);
				String goods_image_url = obj.optString(CartList.Attr.GOODS_IMAGE_URL);

				cartDatas.add(new CartList(cart_id, goods_id, goods_name,
						goods_price, goods_num, goods_image_url));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cartDatas;
	}

	public static class Attr {
		public static final String CART_ID = "cart_id";
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_NUM = "goods_num";
		public static final String GOODS_IMAGE_URL = "goods_image_url";
	}

	public String getCart_id() {
		return cart_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}
}
