/*
 * Parses a JSON array of orders. Each order gets its header fields plus a nested list of
 * OrderGoods built from its order_goods array. Fields are assigned directly on a bean made with
 * the empty constructor, so a bean holds values only when it comes from newInstanceList.
 */
package com.teldabex.silingnongpin.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单列表（order_group_list 中的一个订单及其商品）
 */
public class OrderGroupList {
	private String order_id;
	private String order_sn;
	private String store_name;
	private String add_time;
	private String order_amount;
	private String shipping_fee;
	private String state_desc;
	private ArrayList<OrderGoods> order_goods;

	public OrderGroupList() {
		super();
	}

	/**
	 * On a JSONException the orders finished so far are kept. With three orders where the second
	 * has a non-object inside order_goods, the result holds only the first, because a bean is
	 * added only after all its goods have parsed.
	 */
	public static ArrayList<OrderGroupList> newInstanceList(String json) {
		ArrayList<OrderGroupList> orderGroupLists = new ArrayList<OrderGroupList>();
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				OrderGroupList bean = new OrderGroupList();
				bean.order_id = obj.optString(Attr.ORDER_ID);
				bean.order_sn = obj.optString(Attr.ORDER_SN);
				bean.store_name = obj.optString(Attr.STORE_NAME);
				bean.add_time = obj.optString(Attr.ADD_TIME);
				bean.order_amount = obj.optString(Attr.ORDER_AMOUNT);
				bean.shipping_fee = obj.optString(Attr.SHIPPING_FEE);
				bean.state_desc = obj.optString(Attr.STATE_DESC);
				bean.order_goods = new ArrayList<OrderGoods>();
				// optJSONArray returns null when the key is missing or is not an array; the loop
				// condition then skips it, leaving order_goods empty but never null.
				JSONArray goods = obj.optJSONArray(Attr.ORDER_GOODS);
				for (int j = 0; goods != null && j < goods.length(); j++) {
					bean.order_goods.add(new OrderGoods(goods.getJSONObject(j)));
				}
				orderGroupLists.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderGroupLists;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public String getState_desc() {
		return state_desc;
	}

	public ArrayList<OrderGoods> getOrder_goods() {
		return order_goods;
	}

	/*
	 * 订单中的一件商品
	 */
	public static class OrderGoods extends GoodsLine {

		/**
		 * Adds nothing to GoodsLine; it only gives order goods their own type.
		 */
		public OrderGoods(JSONObject obj) {
			super(obj);
		}
	}

	public static class Attr {
		public static final String ORDER_ID = "order_id";
		public static final String ORDER_SN = "order_sn";
		public static final String STORE_NAME = "store_name";
		public static final String ADD_TIME = "add_time";
		public static final String ORDER_AMOUNT = "order_amount";
		public static final String SHIPPING_FEE = "shipping_fee";
		public static final String STATE_DESC = "state_desc";
		public static final String ORDER_GOODS = "order_goods";
	}
}
