/*
 * Holds one goods listing as plain strings (id, name, store price, image, merchant id and image
 * path) and builds lists of them from JSON array text. newInstanceList parses the text and reads
 * each object by the keys in Attr. It fills each entry through the six-argument constructor, and
 * the getters and setters then expose the fields.
 */
package com.teldabex.silingnongpin.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellList {
	
	
	private String	goods_id; // 商品ID 
	
	private String	goods_name; // 商品名 
	
	private String	goods_store_price; // 商品本店价格 

	private String	goods_image;//商品图片

	private String	member_id;//商家ID
	
	private String	image_url;//图片路径
	
	public SellList(String goods_id,String goods_name,String goods_store_price,
			String goods_image,String member_id,String image_url){
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_store_price = goods_store_price;
		this.goods_image = goods_image;
		this.member_id = member_id;
		this.image_url = image_url;
	}

	
	public SellList() {
		super();
	}

	

	/**
	 * Parses a JSON array string into entries in array order. optString gives an empty string for
	 * any missing key, so a partial object still yields an entry. If parsing fails, or an element
	 * is not an object, the stack trace is printed and the entries built so far are returned. A
	 * caller therefore gets an empty or partial list rather than an exception.
	 */
	public static ArrayList<SellList>newInstanceList(String jsonDatas){
		ArrayList<SellList> AdvertDatas = new ArrayList<SellList>();
		 try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size =arr==null?0:arr.length();
			for (int i = 0; i < size; i++) {
				JSONObject obj = arr.getJSONObject(i);
				String goods_id=obj.optString(SellList.Attr.GOODS_ID);
				String goods_name = obj.optString(SellList.Attr.GOODS_NAME);
				String goods_store_price = obj.optString(SellList.Attr.GOODS_STORE_PRICE);
				String goods_image = obj.optString(SellList.Attr.GOODS_IMAGE);
				String member_id = obj.optString(SellList.Attr.MEMBER_ID);
				String image_url = obj.optString(SellList.Attr.IMAGE_URL);
				
				AdvertDatas.add(new SellList(goods_id,
						goods_name, goods_store_price, goods_image,
						 member_id, image_url));
			}
			return AdvertDatas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdvertDatas;
	}
	
	/**
	 * JSON keys read by newInstanceList; changing one changes which field of the incoming data
	 * fills the matching member.
	 */
	public static class Attr {
		public static final String GOODS_ID= "goods_id"; // 商品ID
		public static final String GOODS_NAME = "goods_name"; //商品名
		public static final String GOODS_STORE_PRICE = "goods_store_price";// 商品本店价格
		public static final String GOODS_IMAGE = "goods_image";// 商品图片
		public static final String MEMBER_ID = "member_id";//商家ID
		public static final String IMAGE_URL = "image_url";//图片路径
	}


	public String getGoods_id() {
		return goods_id;
	}




	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}




	public String getGoods_name() {
		return goods_name;
	}




	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}




	public String getGoods_store_price() {
		return goods_store_price;
	}




	public void setGoods_store_price(String goods_store_price) {
		this.goods_store_price = goods_store_price;
	}




	public String getGoods_image() {
		return goods_image;
	}




	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}




	public String getMember_id() {
		return member_id;
	}




	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}




	public String getImage_url() {
		return image_url;
	}




	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}




	@Override
	public String toString() {
		return "SellList [goods_id=" + goods_id + ", goods_name=" + goods_name
				+ ", goods_store_price=" + goods_store_price + ", goods_image="
				+ goods_image + ", member_id=" + member_id + ", image_url="
				+ image_url + ", flea_type=" + "]";
	}
	
}
