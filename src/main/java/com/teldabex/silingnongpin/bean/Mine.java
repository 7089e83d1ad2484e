/*
 * Parses the member_info object for the personal page into nine strings: nickname, avatar, two
 * favourite counts, the bought and sold counts, and three order-status counts. newInstanceList
 * reads every key through get, so an absent value comes back as null rather than as empty text.
 */
package com.teldabex.silingnongpin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的 (member_index 的 member_info)
 */
public class Mine {
	private String username;//昵称
	private String avator;//头像
	private String fagoodscunt;//商品收藏数
	private String fstorecount;//店铺收藏数
	private String fmaicunt;//我买的
	private String fbuycunt;//我卖的
	private String daifukuan;//待付款
	private String daishouhuo;//待收货
	private String daipinjia;//待评价

	public Mine(String username, String avator, String fagoodscunt,
			String fstorecount, String fmaicunt, String fbuycunt,
			String daifukuan, String daishouhuo, String daipinjia) {
		super();
		this.username = username;
		this.avator = avator;
		this.fagoodscunt = fagoodscunt;
		this.fstorecount = fstorecount;
		this.fmaicunt = fmaicunt;
		this.fbuycunt = fbuycunt;
		this.daifukuan = daifukuan;
		this.daishouhuo = daishouhuo;
		this.daipinjia = daipinjia;
	}

	/**
	 * Parses one member_info object. A missing or null key gives a null field; text that is not
	 * an object gives a null bean.
	 */
	public static Mine newInstanceList(String json) {
		try {
			// The nine get calls follow the constructor's parameter order. Every parameter is a
			// String, so the compiler cannot catch two arguments swapped by mistake.
			JSONObject obj = new JSONObject(json);
			return new Mine(get(obj, Attr.USERNAME), get(obj, Attr.AVATOR),
					get(obj, Attr.FAGOODSCUNT), get(obj, Attr.FSTORECOUNT),
					get(obj, Attr.FMAICUNT), get(obj, Attr.FBUYCUNT),
					get(obj, Attr.DAIFUKUAN), get(obj, Attr.DAISHOUHUO),
					get(obj, Attr.DAIPINJIA));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * isNull is true both for an absent key and for a JSON null value, and only then does this
	 * return null. A present value such as 0 comes back as the text "0", and an explicit empty
	 * string stays empty.
	 */
	private static String get(JSONObject obj, String name) {
		return obj.isNull(name) ? null : obj.optString(name);
	}

	public String getUsername() {
		return username;
	}

	public String getAvator() {
		return avator;
	}

	public String getFagoodscunt() {
		return fagoodscunt;
	}

	public String getFstorecount() {
		return fstorecount;
	}

	public String getFmaicunt() {
		return fmaicunt;
	}

	public String getFbuycunt() {
		return fbuycunt;
	}

	public String getDaifukuan() {
		return daifukuan;
	}

	public String getDaishouhuo() {
		return daishouhuo;
	}

	public String getDaipinjia() {
		return daipinjia;
	}

	public static class Attr {
		/**
		 * The JSON key is user_name even though the field and constant are named USERNAME; Login
		 * reads a different key, username.
		 */
		public static final String USERNAME = "user_name";
		public static final String AVATOR = "avator";
		public static final String FAGOODSCUNT = "fagoodscunt";
		public static final String FSTORECOUNT = "fstorecount";
		public static final String FMAICUNT = "fmaicunt";
		public static final String FBUYCUNT = "fbuycunt";
		public static final String DAIFUKUAN = "daifukuan";
		public static final String DAISHOUHUO = "daishouhuo";
		public static final String DAIPINJIA = "daipinjia";
	}
}
