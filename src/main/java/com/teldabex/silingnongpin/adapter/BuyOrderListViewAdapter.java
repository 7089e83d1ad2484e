/*
 * Adapts a list of BuyOrderList beans to list rows. Each row shows a goods image, name and
 * description, plus the quote's user, phone, price, note and time. setOrderLists only stores the
 * list, so the caller must call notifyDataSetChanged afterwards, and getCount reports zero until a
 * list is set. Rows are recycled through a ViewHolder kept in the view's tag, and images load
 * asynchronously through the shared ImageLoader.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.BuyOrderList;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.SystemHelper;

import java.util.ArrayList;

/**
 * 供应/采购订单列表：商品、描述、报价人、电话、价格、留言、报价时间
 */
public class BuyOrderListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<BuyOrderList> orderLists;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options come from SystemHelper and are shared by every row of this adapter.
	 */
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public BuyOrderListViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orderLists == null ? 0 : orderLists.size();
	}

	@Override
	public Object getItem(int position) {
		return orderLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setOrderLists(ArrayList<BuyOrderList> orderLists) {
		this.orderLists = orderLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; its child views are looked
		// up once and cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_buyorder_item, null);
			holder = new ViewHolder();
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.goodsImage);
			holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			holder.text_describe = (TextView) convertView.findViewById(R.id.text_describe);
			holder.people_name = (TextView) convertView.findViewById(R.id.people_name);
			holder.sell_phone = (TextView) convertView.findViewById(R.id.sell_phone);
			holder.sell_price = (TextView) convertView.findViewById(R.id.sell_price);
			holder.sell_text = (TextView) convertView.findViewById(R.id.sell_text);
			holder.baojiariqi = (TextView) convertView.findViewById(R.id.baojiariqi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rewritten on each call, because a recycled row still shows the previous
		// position's data.
		BuyOrderList bean = orderLists.get(position);
		holder.goods_name.setText(bean.getGoods_name());
		holder.text_describe.setText(bean.getGoods_description());
		holder.people_name.setText("报价人：" + bean.getFlea_order_username());
		holder.sell_phone.setText("电话：" + bean.getFlea_order_phone());
		holder.sell_price.setText("报价：￥" + bean.getFlea_order_price());
		holder.sell_text.setText("留言：" + bean.getFlea_order_note());
		// The quote time is a seconds string, formatted by the order adapter's shared helper as
		// yyyy-MM-dd HH:mm in GMT+8; a non-numeric value is shown as received.
		holder.baojiariqi.setText("报价时间：" + OrderGroupListViewAdapter.formatTime(bean.getFlea_order_ctime()));
		// Loading is asynchronous, so a recycled ImageView is rebound to this row's URL on every
		// call.
		imageLoader.displayImage(bean.getGoods_image(), holder.goodsImage, options, animateFirstListener);
		return convertView;
	}

	class ViewHolder {
		ImageView goodsImage;
		TextView goods_name;
		TextView text_describe;
		TextView people_name;
		TextView sell_phone;
		TextView sell_price;
		TextView sell_text;
		TextView baojiariqi;
	}
}
