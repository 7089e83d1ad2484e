/*
 * Holds one cart row's selection flag, quantity, line total and both ids, all set once by the
 * constructor and read back through getters when totals or checkout data are gathered.
 */
package com.teldabex.silingnongpin.bean;

/*
 * 购物车中一行的选中标记，以及算总价、结算要用的数据
 */
public class CartGood {
	private double goodsPrice;//单价
	private double goodsAllPrice;//这一行的总价
	private int goodsNum;//数量
	private String goodsID;//购物车ID
	private String goods_id;//商品ID
	private boolean flag;//是否选中

	/**
	 * Values are stored exactly as given; goodsAllPrice is not worked out from goodsPrice and
	 * goodsNum here, so the caller must pass a matching total.
	 */
	public CartGood(double goodsPrice, double goodsAllPrice, int goodsNum,
			String goodsID, String goods_id, boolean flag) {
		super();
		this.goodsPrice = goodsPrice;
		this.goodsAllPrice = goodsAllPrice;
		this.goodsNum = goodsNum;
		this.goodsID = goodsID;
		this.goods_id = goods_id;
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

	public double getGoodsAllPrice() {
		return goodsAllPrice;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public String getGoods_id() {
		return goods_id;
	}
}
