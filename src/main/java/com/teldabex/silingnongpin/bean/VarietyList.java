/*
 * Holds one category entry (id, name, parent id and an optional son string) and builds lists of
 * them from JSON. The overload that takes array text reads only id, parentId and gc_name
 * leniently, leaving son null. The overload that takes a parsed JSONArray requires all four keys
 * and turns a null son into an empty string.
 */
package com.teldabex.silingnongpin.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VarietyList {
	private String id;
	private String gc_name;
	private String parentId;
	private String son;
	public VarietyList(){
		super();
	}
	public VarietyList (String id, String gc_name, String parentId){
		super();
		this.id=id;
		this.gc_name=gc_name;
		this.parentId=parentId;
	}
	public VarietyList (String id, String gc_name, String parentId, String son){
		super();
		this.id=id;
		this.gc_name=gc_name;
		this.parentId=parentId;
		this.son = son;
	}
	/**
	 * Missing keys become empty strings through optString; a parse failure or a non-object element
	 * prints the trace and returns the entries built so far.
	 */
	public static ArrayList<VarietyList> newInstanceList(String jsonDatas){
		ArrayList<VarietyList> AdvertDatas = new ArrayList<VarietyList>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size=0;
			if(arr.length()>0){
				size = arr.length();
			}
			for (int i = 0; i < size; i++) {
				JSONObject obj = arr.getJSONObject(i);
				String id=obj.optString(VarietyList.Attr.ID);
				String parentId=obj.optString(VarietyList.Attr.PARENT_ID);
				String gc_name=obj.optString(VarietyList.Attr.VARIETY_NAME);
				AdvertDatas.add(new VarietyList(id, gc_name, parentId));
			}
			return AdvertDatas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdvertDatas;
	}
	
	/**
	 * getString throws on any missing key, so one incomplete object ends the loop and returns only
	 * the entries before it; an empty array returns an empty list.
	 */
	public static ArrayList<VarietyList> newInstanceList(JSONArray array){
		ArrayList<VarietyList> AdvertDatas = new ArrayList<VarietyList>();
		try {
			if(array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String parentId=obj.getString(VarietyList.Attr.PARENT_ID);
					String gc_name=obj.getString(VarietyList.Attr.VARIETY_NAME);
					String id = obj.getString(VarietyList.Attr.ID);
					String son = obj.getString("son");
					// Normalises son to an empty string when it is null or reads as the text
					// "null", so callers only have to test for empty.
					if(son==null || son.equals("null")){
						son = "";
					}
					AdvertDatas.add(new VarietyList(id, gc_name, parentId, son));
				}
				return AdvertDatas;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdvertDatas;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGc_name() {
		return gc_name;
	}
	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getSon() {
		return son;
	}
	public void setSon(String son) {
		this.son = son;
	}
	@Override
	public String toString() {
		return "CityList [id=" + id + ", gc_name=" + gc_name + "]";
	}

	/**
	 * Keys shared by both parsers; son is read with a literal key instead.
	 */
	public static class Attr {
		public static final String ID= "id"; 
		public static final String PARENT_ID = "parentId";
		public static final String VARIETY_NAME = "gc_name";

	}
}
