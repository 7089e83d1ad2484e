/*
 * Adapts OrderGroupList beans to order rows, each with store name, order number, add time, state
 * text, shipping fee, total and a nested list of its goods. The goods lines are not a ListView;
 * they are views inflated into a LinearLayout on every getView. Each line is passed to bindGoods
 * so a subclass can add controls to it. formatTime is static and package-private so other adapters
 * reuse the same seconds-to-date display.
 */
package com.teldabex.silingnongpin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.OrderGroupList;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.SystemHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 订单列表：每行一个订单（店铺、订单号、时间、状态、运费、总价）及其商品
 */
public class OrderGroupListViewAdapter extends BaseAdapter {
	/**
	 * Protected so subclasses can start activities from their bound goods views.
	 */
	protected Context context;
	private LayoutInflater inflater;
	private ArrayList<OrderGroupList> orderLists;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public OrderGroupListViewAdapter(Context context) {
		this.context = context;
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

	public void setOrderLists(ArrayList<OrderGroupList> orderLists) {
		this.orderLists = orderLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_order_item, null);
			holder = new ViewHolder();
			holder.textOrderStoreName = (TextView) convertView.findViewById(R.id.textOrderStoreName);
			holder.textOrderSN = (TextView) convertView.findViewById(R.id.textOrderSN);
			holder.textOrderAddTime = (TextView) convertView.findViewById(R.id.textOrderAddTime);
			holder.textOrderSuccess = (TextView) convertView.findViewById(R.id.textOrderSuccess);
			holder.textOrderShippingFee = (TextView) convertView.findViewById(R.id.textOrderShippingFee);
			holder.textOrderAllPrice = (TextView) convertView.findViewById(R.id.textOrderAllPrice);
			holder.goodsListLayoutID = (LinearLayout) convertView.findViewById(R.id.goodsListLayoutID);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderGroupList bean = orderLists.get(position);
		holder.textOrderStoreName.setText(bean.getStore_name());
		holder.textOrderSN.setText("订单号：" + bean.getOrder_sn());
		holder.textOrderAddTime.setText(formatTime(bean.getAdd_time()));
		holder.textOrderSuccess.setText(bean.getState_desc());
		holder.textOrderShippingFee.setText("运费：￥" + bean.getShipping_fee());
		holder.textOrderAllPrice.setText("合计：￥" + bean.getOrder_amount());

		// A recycled row still holds the previous order's goods lines, so they are cleared before
		// this order's goods are added.
		holder.goodsListLayoutID.removeAllViews();
		for (OrderGroupList.OrderGoods goods : bean.getOrder_goods()) {
			// Inflating with the parent but attachToRoot false gives the line the LinearLayout's
			// layout params without adding it yet; it is added only after bindGoods has run.
			View goodsView = inflater.inflate(R.layout.listivew_order_goods_item, holder.goodsListLayoutID, false);
			ImageView imageGoodsPic = (ImageView) goodsView.findViewById(R.id.imageGoodsPic);
			TextView textGoodsName = (TextView) goodsView.findViewById(R.id.textGoodsName);
			TextView textGoodsPrice = (TextView) goodsView.findViewById(R.id.textGoodsPrice);
			TextView textGoodsNUM = (TextView) goodsView.findViewById(R.id.textGoodsNUM);
			textGoodsName.setText(goods.getGoods_name());
			textGoodsPrice.setText("￥" + goods.getGoods_price());
			textGoodsNUM.setText("x" + goods.getGoods_num());
			imageLoader.displayImage(goods.getGoods_image_url(), imageGoodsPic, options, animateFirstListener);
			bindGoods(goodsView, bean, goods);
			holder.goodsListLayoutID.addView(goodsView);
		}
		return convertView;
	}

	/**
	 * 商品行填好后调用，子类可在此加上本行的操作
	 */
	protected void bindGoods(View goodsView, OrderGroupList bean, OrderGroupList.OrderGoods goods) {
	}

	/**
	 * add_time 为秒数，按东八区显示
	 */
	@SuppressLint("SimpleDateFormat")
	static String formatTime(String time) {
		// Example: "0" gives 1970-01-01 08:00 and "86400" gives 1970-01-02 08:00. A new
		// SimpleDateFormat is made per call, since its instances are not thread-safe.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			// Seconds are multiplied by 1000 because Date takes milliseconds, and the product is
			// computed as a long.
			return sdf.format(new Date(Long.parseLong(time) * 1000));
		} catch (NumberFormatException e) {
			// Non-numeric text is shown unchanged; Long.parseLong also throws
			// NumberFormatException on null, so null comes back as null.
			return time;
		}
	}

	class ViewHolder {
		TextView textOrderStoreName;
		TextView textOrderSN;
		TextView textOrderAddTime;
		TextView textOrderSuccess;
		TextView textOrderShippingFee;
		TextView textOrderAllPrice;
		LinearLayout goodsListLayoutID;
	}
}
