/*
 * Parses a JSON array of area objects into id and name pairs, used for province, city or district
 * choices.
 */
package com.teldabex.silingnongpin.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区(省、市、区)
 */
public class CityList {
	private String area_id;//地区编号
	private String area_name;//地区名

	public CityList(String area_id, String area_name) {
		super();
		this.area_id = area_id;
		this.area_name = area_name;
	}

	/**
	 * Parsing stops at the first JSONException and returns the list built so far, so text that
	 * cannot be parsed gives an empty list, never null.
	 */
	public static ArrayList<CityList> newInstanceList(String jsonDatas) {
		ArrayList<CityList> AdvertDatas = new ArrayList<CityList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// optString turns a missing key into an empty string, so every entry has a
				// non-null id and name.
				String area_id = obj.optString(CityList.Attr.AREA_ID);
				String area_name = obj.optString(CityList.Attr.AREA_NAME);
				AdvertDatas.add(new CityList(area_id, area_name));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdvertDatas;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public static class Attr {
		public static final String AREA_ID = "area_id";
		public static final String AREA_NAME = "area_name";
	}
}
