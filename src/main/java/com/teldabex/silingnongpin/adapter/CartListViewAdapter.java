/*
 * Binds cart rows and keeps the selection state that lives on CartFragment. cartFlag maps each
 * cart_id to a CartGood holding price, total and a selected flag, and countSelected recomputes
 * selectNum and sumPrice from it after every change. setCartLists rebuilds the flags against fresh
 * data and row clicks update them. notifyDataSetChanged writes sumPrice into the fragment's total
 * label before redrawing. Quantity changes are not applied locally but are handed to
 * cartFragment.cartEditQuantity, while deletion removes the row locally first and then calls
 * cartFragment.cartDetele.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.CartGood;
import com.teldabex.silingnongpin.bean.CartList;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.SystemHelper;
import com.teldabex.silingnongpin.ui.cart.CartFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车列表：每行的选中框、加减数量和删除，都记到CartFragment的cartFlag、sumPrice、selectNum上
 */
public class CartListViewAdapter extends BaseAdapter {

	private Context context;
	private CartFragment cartFragment;
	private ArrayList<CartList> cartLists;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public CartListViewAdapter(Context context, CartFragment cartFragment) {
		this.context = context;
		this.cartFragment = cartFragment;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cartLists == null ? 0 : cartLists.size();
	}

	@Override
	public Object getItem(int position) {
		return cartLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 换上新加载的购物车数据：选中标记跟着新的数量、单价走，不在购物车里的行去掉标记
	 */
	public void setCartLists(ArrayList<CartList> cartLists) {
		this.cartLists = cartLists;
		// Only rows that already had a flag get one again, with price and count taken from the new
		// bean; rows with no entry count as unselected, and flags for cart_ids missing from the
		// new list are dropped by the clear below.
		HashMap<String, CartGood> newFlag = new HashMap<String, CartGood>();
		for (CartList bean : cartLists) {
			CartGood old = cartFragment.cartFlag.get(bean.getCart_id());
			if (old != null) {
				newFlag.put(bean.getCart_id(), newCartGood(bean, old.isFlag()));
			}
		}
		cartFragment.cartFlag.clear();
		cartFragment.cartFlag.putAll(newFlag);
		// This updates selectNum and sumPrice but not the label, which changes only on the next
		// notifyDataSetChanged.
		countSelected();
	}

	/**
	 * 刷新列表的同时刷新总价
	 */
	@Override
	public void notifyDataSetChanged() {
		// Formats with two decimals, so a sum of 17.5 shows as ￥17.50 and an empty selection as
		// ￥0.00.
		cartFragment.allPriceID.setText("￥" + new DecimalFormat("0.00").format(cartFragment.sumPrice));
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_cart_item, null);
			holder = new ViewHolder();
			holder.cartCheakBoxID = (CheckBox) convertView.findViewById(R.id.cartCheakBoxID);
			holder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
			holder.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
			holder.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
			holder.cartMinusID = (Button) convertView.findViewById(R.id.cartMinusID);
			holder.goodsNumID = (TextView) convertView.findViewById(R.id.goodsNumID);
			holder.cartPlusID = (Button) convertView.findViewById(R.id.cartPlusID);
			holder.cartDeleteID = (Button) convertView.findViewById(R.id.cartEditID);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CartList bean = cartLists.get(position);
		holder.textGoodsName.setText(bean.getGoods_name());
		holder.textGoodsPrice.setText("￥" + bean.getGoods_price());
		holder.goodsNumID.setText(bean.getGoods_num());
		imageLoader.displayImage(bean.getGoods_image_url(), holder.imageGoodsPic, options, animateFirstListener);

		CartGood cartGood = cartFragment.cartFlag.get(bean.getCart_id());
		holder.cartCheakBoxID.setChecked(cartGood != null && cartGood.isFlag());
		// A click listener rather than a checked-change listener, so the setChecked call above on
		// a recycled row does not count as a user change.
		holder.cartCheakBoxID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox) v).isChecked();
				cartFragment.cartFlag.put(bean.getCart_id(), newCartGood(bean, isChecked));
				countSelected();
				//全部选中时勾上全选，否则去掉全选；upflag为false，全选框不去改各行
				cartFragment.upflag = false;
				cartFragment.allCheackCartID.setChecked(cartFragment.selectNum == cartLists.size());
				cartFragment.upflag = true;
				notifyDataSetChanged();
			}
		});

		holder.cartMinusID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int goodsNum = getGoodsNum(bean);
				// A count of 1 is never reduced. The last argument is the row total at the old
				// count, e.g. price 2.50 and count 3 sends "2" with 7.50.
				if (goodsNum > 1) {
					cartFragment.cartEditQuantity(bean.getCart_id(), String.valueOf(goodsNum - 1),
							getGoodsPrice(bean) * goodsNum);
				}
			}
		});

		holder.cartPlusID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int goodsNum = getGoodsNum(bean);
				// No upper limit is applied here; count 3 at price 2.50 sends "4" with the old
				// total 7.50.
				cartFragment.cartEditQuantity(bean.getCart_id(), String.valueOf(goodsNum + 1),
						getGoodsPrice(bean) * goodsNum);
			}
		});

		holder.cartDeleteID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先从列表中拿掉这一行并去掉它的选中，CartFragment删除成功后拿选中个数和剩下的行数比较，决定全选框
				cartLists.remove(bean);
				cartFragment.cartFlag.remove(bean.getCart_id());
				countSelected();
				notifyDataSetChanged();
				cartFragment.cartDetele(bean.getCart_id());
			}
		});

		return convertView;
	}

	/**
	 * 按列表中选中的行算出选中个数和总价
	 */
	private void countSelected() {
		// Only rows still in cartLists are counted, so a leftover flag cannot add to the total.
		// Example: selected rows of 2.50 x 3 and 10.00 x 1 give selectNum 2 and sumPrice 17.50,
		// using each CartGood's stored total.
		int selectNum = 0;
		double sumPrice = 0.00;
		for (CartList bean : cartLists) {
			CartGood cartGood = cartFragment.cartFlag.get(bean.getCart_id());
			if (cartGood != null && cartGood.isFlag()) {
				selectNum++;
				sumPrice += cartGood.getGoodsAllPrice();
			}
		}
		cartFragment.selectNum = selectNum;
		cartFragment.sumPrice = sumPrice;
	}

	private CartGood newCartGood(CartList bean, boolean flag) {
		// The total is price times count as parsed now, e.g. 2.50 and 3 give 7.50.
		double goodsPrice = getGoodsPrice(bean);
		int goodsNum = getGoodsNum(bean);
		return new CartGood(goodsPrice, goodsPrice * goodsNum, goodsNum,
				bean.getCart_id(), bean.getGoods_id(), flag);
	}

	private double getGoodsPrice(CartList bean) {
		// A null or empty price counts as 0.00; any other non-numeric text makes parseDouble throw
		// NumberFormatException.
		return Double.parseDouble(bean.getGoods_price() == null || bean.getGoods_price().equals("") ? "0.00"
				: bean.getGoods_price());
	}

	private int getGoodsNum(CartList bean) {
		// A null or empty count counts as 0, so the plus button would then send "1".
		return Integer.parseInt(bean.getGoods_num() == null || bean.getGoods_num().equals("") ? "0"
				: bean.getGoods_num());
	}

	class ViewHolder {
		CheckBox cartCheakBoxID;
		ImageView imageGoodsPic;
		TextView textGoodsName;
		TextView textGoodsPrice;
		Button cartMinusID;
		TextView goodsNumID;
		Button cartPlusID;
		Button cartDeleteID;
	}
}
