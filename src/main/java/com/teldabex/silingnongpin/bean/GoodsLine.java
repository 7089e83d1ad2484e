/*
 * Reads the goods fields shared by cart rows and order goods out of one JSON object. CartList and
 * OrderGroupList.OrderGoods extend this class and reuse its Attr key names.
 */
package com.teldabex.silingnongpin.bean;

import org.json.JSONObject;

/*
 * 一行商品：购物车的一行、订单中的一件商品
 */
public class GoodsLine {
	private String goods_id;//商品ID
	private String goods_name;//商品名
	private String goods_price;//商品单价
	private String goods_num;//购买数量
	private String goods_image_url;//商品图片

	/**
	 * Every value, including price and quantity, is kept as a string, and a missing key gives an
	 * empty string. Callers that do arithmetic must parse the text and handle empty values
	 * themselves.
	 */
	public GoodsLine(JSONObject obj) {
		super();
		this.goods_id = obj.optString(Attr.GOODS_ID);
		this.goods_name = obj.optString(Attr.GOODS_NAME);
		this.goods_price = obj.optString(Attr.GOODS_PRICE);
		this.goods_num = obj.optString(Attr.GOODS_NUM);
		this.goods_image_url = obj.optString(Attr.GOODS_IMAGE_URL);
	}

	public static class Attr {
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_NUM = "goods_num";
		public static final String GOODS_IMAGE_URL = "goods_image_url";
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
