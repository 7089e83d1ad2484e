/*
 * Builds the Universal Image Loader display options for ordinary and rounded images; the rounded
 * set starts as a copy of the ordinary set.
 */
package com.teldabex.silingnongpin.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldabex.silingnongpin.R;

/**
 * 图片显示的选项
 */
public class SystemHelper {

    /**
     * 普通图片: 加载中、地址为空、加载失败时显示占位图, 缓存到内存和磁盘
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        // A new options object is built on every call.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.error)
                .showImageOnFail(R.drawable.error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 圆角图片: 其余同普通图片
     *
     * @param cornerRadiusPixels 圆角半径(像素)
     */
    public static DisplayImageOptions getRoundedBitmapDisplayImageOptions(int cornerRadiusPixels) {
        // cloneFrom copies the placeholders and both cache flags, so changing the ordinary options
        // changes the rounded ones too; only the displayer differs.
        return new DisplayImageOptions.Builder()
                .cloneFrom(getDisplayImageOptions())
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
                .build();
    }
}
