/*
 * Holds one purchase order entry as eight string fields: image, name and description for the
 * goods, plus note, phone, username, price and time for the order. An instance is filled either by
 * the full constructor or by the no-argument constructor followed by setters. Nothing here
 * validates or converts a value, so price and time stay in whatever text form the caller supplies.
 * The nested Attr class repeats each field name as a string constant, and toString prints every
 * field in declaration order.
 */
package com.teldabex.silingnongpin.bean;

/*
 * 购买订单列表
 */
public class BuyOrderList {
	private String goods_image;
	private String goods_name;
	private String flea_order_note;
	private String flea_order_phone;
	private String flea_order_username;
	private String flea_order_price;//商品价格
	private String flea_order_ctime;//交易时间
	private String goods_description;
	/**
	 * The arguments are positional and all Strings, so the compiler cannot catch a swapped pair.
	 * Note that goods_description comes last, after the time, not next to the other goods fields.
	 */
	public BuyOrderList(String goods_image, String goods_name,
			String flea_order_note, String flea_order_phone,
			String flea_order_username, String flea_order_price,
			String flea_order_ctime,String goods_description) {
		super();
		this.goods_image = goods_image;
		this.goods_name = goods_name;
		this.flea_order_note = flea_order_note;
		this.flea_order_phone = flea_order_phone;
		this.flea_order_username = flea_order_username;
		this.flea_order_price = flea_order_price;
		this.flea_order_ctime = flea_order_ctime;
		this.goods_description=goods_description;
	}
	
	/**
	 * Leaves every field null until its setter runs, so getters return null here, not an empty
	 * string.
	 */
	public BuyOrderList() {
		super();
	}

	public String getFlea_order_price() {
		return flea_order_price;
	}
	
	public void setFlea_order_price(String flea_order_price) {
		this.flea_order_price = flea_order_price;
	}
	public String getFlea_order_ctime() {
		return flea_order_ctime;
	}
	public void setFlea_order_ctime(String flea_order_ctime) {
		this.flea_order_ctime = flea_order_ctime;
	}
	public String getGoods_image() {
		return goods_image;
	}
	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getFlea_order_note() {
		return flea_order_note;
	}
	public void setFlea_order_note(String flea_order_note) {
		this.flea_order_note = flea_order_note;
	}
	public String getFlea_order_phone() {
		return flea_order_phone;
	}
	public void setFlea_order_phone(String flea_order_phone) {
		this.flea_order_phone = flea_order_phone;
	}
	public String getFlea_order_username() {
		return flea_order_username;
	}
	public void setFlea_order_username(String flea_order_username) {
		this.flea_order_username = flea_order_username;
	}
	
	public String getGoods_description() {
		return goods_description;
	}

	public void setGoods_description(String goods_description) {
		this.goods_description = goods_description;
	}

	/**
	 * Each constant's value is exactly the matching field's name, for example FLEA_ORDER_PRICE is
	 * "flea_order_price", so renaming a field means changing its constant too.
	 */
	public static class Attr {
		public static final String GOODS_IMAGE = "goods_image";
		public static final String GOODS_NAME = "goods_name";
		public static final String FLEA_ORDER_NOTE = "flea_order_note";
		public static final String FLEA_ORDER_PHONE = "flea_order_phone";
		public static final String FLEA_ORDER_USERNAME = "flea_order_username";
		public static final String FLEA_ORDER_PRICE = "flea_order_price";
		public static final String FLEA_ORDER_CTIME = "flea_order_ctime";
		public static final String GOODS_DESCRIPTION="goods_description";
	}

	/**
	 * String concatenation turns a null field into the text null, so this works on a partly filled
	 * instance without throwing.
	 */
	@Override
	public String toString() {
		return "BuyOrderList [goods_image=" + goods_image + ", goods_name="
				+ goods_name + ", flea_order_note=" + flea_order_note
				+ ", flea_order_phone=" + flea_order_phone
				+ ", flea_order_username=" + flea_order_username
				+ ", flea_order_price=" + flea_order_price
				+ ", flea_order_ctime=" + flea_order_ctime+", goods_description="
				+goods_description+"]";
	}
	

	
}
