/*
 * Serves a fixed set of pre-built views to a ViewPager, one per page, in the order they were
 * passed to addView.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页的适配器：每一页是一个添加进来的 View。
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<View> views = new ArrayList<View>();

	public ViewPagerAdapter(Context context) {
		this.context = context;
	}

	public void addView(View view) {
		views.add(view);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is the view itself, so identity is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view on destroy lets the same instance be added to the container again when
		// the page comes back.
		container.removeView((View) object);
	}
}
