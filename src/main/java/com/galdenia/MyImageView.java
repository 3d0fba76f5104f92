/*
 * ImageView whose height follows its measured width. With a drawable under FIT_XY it keeps the
 * drawable's proportions; otherwise a positive aspectRatio gives width divided by the ratio;
 * failing both it measures as usual. Each constructor sets a transparent background.
 */
package com.galdenia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	/**
	 * Width over height; 0 or less turns it off. A value of 1.5 with width 300 gives height 200.
	 */
	public float aspectRatio = 0;
	
	public MyImageView(Context context) {
		super(context);
		
		setBackgroundColor(0);
	}
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setBackgroundColor(0);
	}
	
	private Handler uiHandler = new Handler();
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setBackgroundColor(0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		ScaleType scaleType = getScaleType();
		
		if (drawable != null && scaleType == ScaleType.FIT_XY) {
			int w = MeasureSpec.getSize(widthMeasureSpec);

			// find the height
			float factor = (float)w * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
			// Example: width 300 and a 400x300 drawable give 225.0, which rounds up to 225.
			int h = (int)Math.ceil(factor);
			setMeasuredDimension(w, h);
		}else if (aspectRatio > 0) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			// find the height
			int h = (int)(w / aspectRatio);
			setMeasuredDimension(w, h);
		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
}
