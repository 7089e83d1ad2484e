/*
 * Draws the image through a circular clip path, rebuilt on every draw from the view's current
 * size.
 */
package com.teldabex.silingnongpin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 只在控件内切的圆里绘制图片
 */
public class CircularImage extends ImageView {

	private final Path clip = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 100×60 view gives a radius of 30 centred at (50, 30), so the circle fits the shorter
		// side.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// Saving and restoring the canvas keeps the clip from affecting any drawing after this
		// view.
		int count = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
