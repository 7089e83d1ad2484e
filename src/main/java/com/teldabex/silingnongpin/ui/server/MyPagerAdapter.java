/*
 * Pager adapter over a fixed list of ImageViews, one per page. instantiateItem adds the list's own
 * view for that position to the pager and returns that view as the page key. destroyItem removes
 * the view again.
 */
package com.teldabex.silingnongpin.ui.server;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 服务页顶部轮播图的适配器，每页一张图片。
 */
public class MyPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> imgList;

    public MyPagerAdapter(Context context, List<ImageView> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the view itself, so matching is by identity.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = imgList.get(position);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
