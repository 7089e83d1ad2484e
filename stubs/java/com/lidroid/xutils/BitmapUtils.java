// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils), which no package registry serves: only the
// constructor and display(View, String) that AutoScrollViewPagerAdapter calls, loading the image
// with Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    /** Loads the image at uri into the view (an ImageView). */
    public void display(View container, String uri) {
        // Other views stay unchanged here; xUtils sets the image as their background.
        if (container instanceof ImageView) {
            ImageLoader.getInstance().displayImage(uri, (ImageView) container);
        }
    }
}
