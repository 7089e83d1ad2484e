/*
 * Describes one store as twenty string fields, built either from a JSON object text by the static
 * factory newInstanceList or directly through the constructors and setters. The factory reads each
 * key named in Attr with optString, collects the twenty values in local variables and passes them
 * to the twenty-argument constructor in one call, so each key, local and constructor slot must
 * line up by position. No value is parsed or checked: ids, counts, credit figures and the
 * favourites flag all stay as text. The separate SAttr class holds four more key names that the
 * factory does not read.
 */
package com.teldabex.silingnongpin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsStoreInfo {
	private String store_id;
	private String store_name;
	private String member_id;
	private String store_collect;
	private String store_company_name;
	private String area_info;
	private String store_address;
	private String store_banner;
	private String store_avatar;
	private String store_qq;
	private String store_ww;
	private String store_phone;
	private String mb_sliders;
	/**
	 * store_credit, store_credit_average and store_credit_percent are three independent strings.
	 * Nothing here derives one from another, so updating one through its setter leaves the others
	 * unchanged.
	 */
	private String store_credit;
	/**
	 * store_labell and store_label are separate fields read from separate keys, and each must stay
	 * matched to its own Attr constant.
	 */
	private String store_labell;
	private String store_credit_average;
	private String store_credit_percent;
	private String store_label;
	private String goods_count;
	/**
	 * Kept as text from the is_favorites key; no boolean conversion happens here.
	 */
	private String is_favorites;
	
	
	/**
	 * Leaves all twenty fields null, unlike the factory, which fills absent keys with empty
	 * strings.
	 */
	public GoodsStoreInfo() {
		super();
	}


	/**
	 * All twenty parameters are Strings, so swapping two arguments still compiles. The factory
	 * call passes them in exactly this order, from store_id to is_favorites.
	 */
	public GoodsStoreInfo(String store_id, String store_name, String member_id,
			String store_collect, String store_company_name, String area_info,
			String store_address, String store_banner, String store_avatar,
			String store_qq, String store_ww, String store_phone,
			String mb_sliders, String store_credit, String store_labell,
			String store_credit_average, String store_credit_percent,
			String store_label, String goods_count, String is_favorites) {
		super();
		this.store_id = store_id;
		this.store_name = store_name;
		this.member_id = member_id;
		this.store_collect = store_collect;
		this.store_company_name = store_company_name;
		this.area_info = area_info;
		this.store_address = store_address;
		this.store_banner = store_banner;
		this.store_avatar = store_avatar;
		this.store_qq = store_qq;
		this.store_ww = store_ww;
		this.store_phone = store_phone;
		this.mb_sliders = mb_sliders;
		this.store_credit = store_credit;
		this.store_labell = store_labell;
		this.store_credit_average = store_credit_average;
		this.store_credit_percent = store_credit_percent;
		this.store_label = store_label;
		this.goods_count = goods_count;
		this.is_favorites = is_favorites;
	}
	
	// Returns null when the JSON is empty or invalid
	public static GoodsStoreInfo newInstanceList(String json) {
		GoodsStoreInfo bean = null;
		JSONObject obj;
		try {
			// Invalid text makes the constructor throw JSONException, which jumps straight to the
			// catch and leaves bean null.
			obj = new JSONObject(json);
			// With {} the check fails and null is returned; with {"store_id":"7"} a bean is built
			// with store_id "7" and an empty string in each of the other nineteen fields.
			if (obj.length() > 0) {
				
				// optString returns an empty string for an absent key and turns a number, boolean,
				// array or object value into its text form, so every field ends up a String
				// whatever type the JSON holds.
				String store_id= obj.optString(GoodsStoreInfo.Attr.STORE_ID);
				String store_name= obj.optString(GoodsStoreInfo.Attr.STORE_NAME);
				String member_id= obj.optString(GoodsStoreInfo.Attr.MEMBER_ID);
				String store_collect= obj.optString(GoodsStoreInfo.Attr.STORE_COLLECT);
				String store_company_name= obj.optString(GoodsStoreInfo.Attr.STORE_COMPANY_NAME);
				String area_info= obj.optString(GoodsStoreInfo.Attr.AREA_INFO);
				String store_address= obj.optString(GoodsStoreInfo.Attr.STORE_ADDRESS);
				String store_banner= obj.optString(GoodsStoreInfo.Attr.STORE_BANNER);
				String store_avatar= obj.optString(GoodsStoreInfo.Attr.STORE_AVATAR);
				String store_qq= obj.optString(GoodsStoreInfo.Attr.STORE_QQ);
				String store_ww= obj.optString(GoodsStoreInfo.Attr.STORE_WW);
				String store_phone= obj.optString(GoodsStoreInfo.Attr.STORE_PHONE);
				String mb_sliders= obj.optString(GoodsStoreInfo.Attr.MB_SLIDERS);
				String store_credit= obj.optString(GoodsStoreInfo.Attr.STORE_CREDIT);
				String store_labell= obj.optString(GoodsStoreInfo.Attr.STORE_LABELL);
				String store_credit_average= obj.optString(GoodsStoreInfo.Attr.STORE_CREDIT_AVERAGE);
				String store_credit_percent= obj.optString(GoodsStoreInfo.Attr.STORE_CREDIT_PERCENT);
				String store_label= obj.optString(GoodsStoreInfo.Attr.STORE_LABEL);
				String goods_count= obj.optString(GoodsStoreInfo.Attr.GOODS_COUNT);
				String is_favorites= obj.optString(GoodsStoreInfo.Attr.IS_FAVORITES);
				
				// The arguments follow the constructor's parameter order. Adding a field means
				// adding a local, an Attr constant, a parameter and an argument, each at the same
				// position.
				bean = new GoodsStoreInfo(store_id, store_name, member_id,store_collect, store_company_name, area_info,
						store_address, store_banner, store_avatar,store_qq, store_ww, store_phone,
						mb_sliders, store_credit, store_labell,store_credit_average, store_credit_percent,
						store_label, goods_count, is_favorites);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	

	/**
	 * The getters and setters below read and write the fields directly with no conversion or
	 * check, so a setter can put null back into a field the factory had set to an empty string.
	 */
	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getStore_collect() {
		return store_collect;
	}

	public void setStore_collect(String store_collect) {
		this.store_collect = store_collect;
	}

	public String getStore_company_name() {
		return store_company_name;
	}

	public void setStore_company_name(String store_company_name) {
		this.store_company_name = store_company_name;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_banner() {
		return store_banner;
	}

	public void setStore_banner(String store_banner) {
		this.store_banner = store_banner;
	}

	public String getStore_avatar() {
		return store_avatar;
	}

	public void setStore_avatar(String store_avatar) {
		this.store_avatar = store_avatar;
	}

	public String getStore_qq() {
		return store_qq;
	}

	public void setStore_qq(String store_qq) {
		this.store_qq = store_qq;
	}

	public String getStore_ww() {
		return store_ww;
	}

	public void setStore_ww(String store_ww) {
		this.store_ww = store_ww;
	}

	public String getStore_phone() {
		return store_phone;
	}

	public void setStore_phone(String store_phone) {
		this.store_phone = store_phone;
	}

	public String getMb_sliders() {
		return mb_sliders;
	}

	public void setMb_sliders(String mb_sliders) {
		this.mb_sliders = mb_sliders;
	}

	public String getStore_credit() {
		return store_credit;
	}

	public void setStore_credit(String store_credit) {
		this.store_credit = store_credit;
	}

	public String getStore_labell() {
		return store_labell;
	}

	public void setStore_labell(String store_labell) {
		this.store_labell = store_labell;
	}

	public String getStore_credit_average() {
		return store_credit_average;
	}

	public void setStore_credit_average(String store_credit_average) {
		this.store_credit_average = store_credit_average;
	}

	public String getStore_credit_percent() {
		return store_credit_percent;
	}

	public void setStore_credit_percent(String store_credit_percent) {
		this.store_credit_percent = store_credit_percent;
	}

	public String getStore_label() {
		return store_label;
	}

	public void setStore_label(String store_label) {
		this.store_label = store_label;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getIs_favorites() {
		return is_favorites;
	}

	public void setIs_favorites(String is_favorites) {
		this.is_favorites = is_favorites;
	}


	/**
	 * Lists all twenty fields in declaration order; concatenation prints null fields as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "GoodsStoreInfo [store_id=" + store_id + ", store_name="
				+ store_name + ", member_id=" + member_id + ", store_collect="
				+ store_collect + ", store_company_name=" + store_company_name
				+ ", area_info=" + area_info + ", store_address="
				+ store_address + ", store_banner=" + store_banner
				+ ", store_avatar=" + store_avatar + ", store_qq=" + store_qq
				+ ", store_ww=" + store_ww + ", store_phone=" + store_phone
				+ ", mb_sliders=" + mb_sliders + ", store_credit="
				+ store_credit + ", store_labell=" + store_labell
				+ ", store_credit_average=" + store_credit_average
				+ ", store_credit_percent=" + store_credit_percent
				+ ", store_label=" + store_label + ", goods_count="
				+ goods_count + ", is_favorites=" + is_favorites + "]";
	}
	/**
	 * Each value equals its field's name and is the JSON key the factory reads. A key rename only
	 * needs to be made here, because newInstanceList looks keys up only through these constants.
	 */
	public static class Attr{
		public static final String STORE_ID="store_id";
		public static final String STORE_NAME="store_name";
		public static final String MEMBER_ID="member_id";
		public static final String STORE_COLLECT="store_collect";
		public static final String STORE_COMPANY_NAME="store_company_name";
		public static final String AREA_INFO="area_info";
		public static final String STORE_ADDRESS="store_address";
		public static final String STORE_BANNER="store_banner";
		public static final String STORE_AVATAR="store_avatar";
		public static final String STORE_QQ="store_qq";
		public static final String STORE_WW="store_ww";
		public static final String STORE_PHONE="store_phone";
		public static final String MB_SLIDERS="mb_sliders";
		public static final String STORE_CREDIT="store_credit";
		public static final String STORE_LABELL="store_labell";
		public static final String STORE_CREDIT_AVERAGE="store_credit_average";
		public static final String STORE_CREDIT_PERCENT="store_credit_percent";
		public static final String STORE_LABEL="store_label";
		public static final String GOODS_COUNT="goods_count";
		public static final String IS_FAVORITES="is_favorites";
	}
	/**
	 * The key names type, link, img and imgUrl belong to no field of this class, and
	 * newInstanceList does not read them. IMGURL keeps the camel-case spelling of its key.
	 */
	public static class SAttr{
		public static final String TYPE="type";
		public static final String LINK="link";
		public static final String IMG="img";
		public static final String IMGURL="imgUrl";
	}

	
}
