/*
 * Adapts SellList beans to rows showing an image, goods name and store price, recycling rows
 * through a ViewHolder kept in the view's tag. setList only stores the list, so the caller must
 * call notifyDataSetChanged afterwards, and getCount is zero while no list is set. Images load
 * asynchronously through the shared ImageLoader, using options from SystemHelper.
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
import com.teldabex.silingnongpin.bean.SellList;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.SystemHelper;

import java.util.ArrayList;

/**
 * 商机(买/卖)列表的适配器: 每行显示图片、商品名和价格
 */
public class SellListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SellList> list;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public SellListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(ArrayList<SellList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout params on the row's root element in the XML
			// are not applied.
			convertView = inflater.inflate(R.layout.listivew_sell_item, null);
			holder = new ViewHolder();
			holder.image_sellPic = (ImageView) convertView.findViewById(R.id.image_sellPic);
			holder.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
			holder.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SellList bean = list.get(position);
		holder.textGoodsName.setText(bean.getGoods_name());
		// The price string is shown as received after a ￥ sign, with no number formatting, so "12"
		// shows as ￥12 and not ￥12.00.
		holder.textGoodsPrice.setText("￥" + bean.getGoods_store_price());
		// Called on every bind, so a recycled ImageView is rebound to the current row's URL.
		imageLoader.displayImage(bean.getImage_url(), holder.image_sellPic, options, animateFirstListener);
		return convertView;
	}

	class ViewHolder {
		ImageView image_sellPic;
		TextView textGoodsName;
		TextView textGoodsPrice;
	}
}
