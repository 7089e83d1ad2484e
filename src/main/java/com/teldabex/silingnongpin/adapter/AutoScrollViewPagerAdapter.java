/*
 * Backs a ViewPager carousel of remote images that are loaded with xUtils BitmapUtils. The pager
 * is told there are Integer.MAX_VALUE pages. Every position is reduced modulo the URL count to
 * pick a cached view and URL, so the same few images repeat. When the cached view is still
 * attached elsewhere, a fresh ImageView is built instead.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.teldabex.silingnongpin.bean.Home_AdsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loops over a set of image URLs. Each URL gets one ImageView built up front (again when
 * setRecipes gives new URLs), and pager positions wrap onto those views.
 */
public class AutoScrollViewPagerAdapter extends PagerAdapter{

	private Context context;
	private List<String> recipes;
	private List<Home_AdsBean> lists;
	private BitmapUtils bitmapUtils;
	private List<ImageView> imageViews;
	public AutoScrollViewPagerAdapter(Context context, List<String> recipes) {
		this.context=context;
		this.recipes = recipes;
		lists = new ArrayList<Home_AdsBean>();
		bitmapUtils = new BitmapUtils(context);
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < recipes.size(); i++) {
			ImageView imageView =  new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(i);
			bitmapUtils.display(imageView, recipes.get(i));
			imageViews.add(imageView);
		}
	}
	
	public void setLists(List<Home_AdsBean> lists) {
		this.lists = lists;
	}
	
	@Override
	public int getCount() {
		// The real content is recipes.size() items, reached through the modulo in instantiateItem
		// and getItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	 public void destroyItem(ViewGroup container, int position, Object object) {  
		// Detaching clears the cached view's parent, so it can be reused when its index comes
		// round again.
		container.removeView((View) object);  
	   } 
	@Override
	 public Object instantiateItem(ViewGroup container, int position) {  
	        // With 3 URLs, position 7 maps to index 1. An empty recipes list makes this modulo
	        // throw ArithmeticException.
	        View view = imageViews.get(position%recipes.size());  
	        // the cached view is still shown at another position, so use a copy
	        if (view.getParent()!=null){  
	            ImageView imageView = new ImageView(context);
	            imageView.setTag(view.getTag());
	            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            bitmapUtils.display(imageView, recipes.get(position%recipes.size()));
	            view = imageView;
	        }  
	        container.addView(view);  
	        return view;
	 } 
	public Object getItem(int position) {
		return recipes.get(position%recipes.size());
	}

	public List<String> getRecipes() {
		return recipes;
	}

	/**
	 * The throwaway adapter only runs the constructor's view-building loop, and it creates its own
	 * BitmapUtils as it does so.
	 */
	public void setRecipes(List<String> recipes) {
		this.recipes = recipes;
		// 每个新地址也要有自己的ImageView，按新地址重新建一份
		imageViews = new AutoScrollViewPagerAdapter(context, recipes).imageViews;
	}

	
}
