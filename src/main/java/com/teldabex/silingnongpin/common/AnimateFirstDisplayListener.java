/*
 * Listens for finished image loads and fades an ImageView in only the first time a given URI is
 * shown in this process.
 */
package com.teldabex.silingnongpin.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片第一次显示时淡入, 之后再显示同一张图片不再有动画
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static, so every listener instance shares one record of URIs already shown; the synchronized
     * wrapper keeps concurrent adds from corrupting it.
     */
    private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A failed load, or a view that is not an ImageView, records nothing, so a later
        // successful load of that URI still fades in.
        if (loadedImage != null && view instanceof ImageView) {
            // add returns true only when the URI was absent, which limits the 500 ms fade to the
            // first display.
            if (displayedImages.add(imageUri)) {
                FadeInBitmapDisplayer.animate(view, 500);
            }
        }
    }
}
