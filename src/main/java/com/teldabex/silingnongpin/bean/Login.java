/*
 * Turns the data part of a login reply into a username, user id and key triple.
 */
package com.teldabex.silingnongpin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回的数据: {"username":..,"userid":..,"key":..}
 */
public class Login {
	public static class Attr {
		public static final String USERNAME = "username";
		public static final String USERID = "userid";
		public static final String KEY = "key";
	}

	private String username;
	private String userid;
	private String key;

	public Login(String username, String userid, String key) {
		super();
		this.username = username;
		this.userid = userid;
		this.key = key;
	}

	/**
	 * 解析登录返回的 datas, 解析失败返回 null
	 */
	public static Login newInstanceList(String json) {
		try {
			// Text that is not a JSON object throws here and ends in the null return. A valid
			// object that lacks some keys still yields a Login, with empty strings for the missing
			// fields.
			JSONObject obj = new JSONObject(json);
			String username = obj.optString(Attr.USERNAME);
			String userid = obj.optString(Attr.USERID);
			String key = obj.optString(Attr.KEY);
			return new Login(username, userid, key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getUsername() {
		return username;
	}

	public String getUserid() {
		return userid;
	}

	public String getKey() {
		return key;
	}
}
