/*
 * Adapts a list of CityList beans to spinner items that show each area name. Every item is a plain
 * TextView built in code, not inflated from a layout. The list is set with setDatas, and getCount
 * reports zero until then.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.silingnongpin.bean.CityList;

import java.util.ArrayList;

/**
 * 下拉框的适配器: 每项显示一个地区名
 */
public class InvoiceAddSpinnerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CityList> datas;

	public InvoiceAddSpinnerAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(ArrayList<CityList> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
			float density = context.getResources().getDisplayMetrics().density;
			// Padding is 10 dp left and right and 2 dp top and bottom, converted to pixels, e.g.
			// density 2.0 gives 20 and 4 px; text size 16 is in sp. BaseAdapter returns this same
			// view for the drop-down list.
			textView.setPadding((int) (10 * density), (int) (2 * density), (int) (10 * density), (int) (2 * density));
			textView.setTextSize(16);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(datas.get(position).getArea_name());
		return textView;
	}
}
