/*
 * Reuses the order list rows and, through the bindGoods hook, gives every goods line a visible
 * return button that opens GoodsReturnActivity for that goods item.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.OrderGroupList;
import com.teldabex.silingnongpin.ui.mine.GoodsReturnActivity;

/**
 * 退货订单列表：每行一个已完成的订单，其中每件商品可申请退货
 */
public class GoodsReturnListViewAdapter extends OrderGroupListViewAdapter {

	public GoodsReturnListViewAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindGoods(View goodsView, final OrderGroupList bean, final OrderGroupList.OrderGoods goods) {
		Button buttonReturn = (Button) goodsView.findViewById(R.id.buttonReturn);
		// Goods views are inflated afresh for every row, so the button is made visible each time
		// it is bound.
		buttonReturn.setVisibility(View.VISIBLE);
		buttonReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退货
				Intent intent = new Intent(context, GoodsReturnActivity.class);
				// The order's id and sn plus the goods' price and id travel as extras under these
				// keys.
				intent.putExtra("order_id", bean.getOrder_id());
				intent.putExtra("order_sn", bean.getOrder_sn());
				intent.putExtra("goods_price", goods.getGoods_price());
				intent.putExtra("goods_id", goods.getGoods_id());
				context.startActivity(intent);
			}
		});
	}
}
