package com.RenneRen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ViewPager$LayoutParams extends ViewGroup.LayoutParams {

	public boolean isDecor;

	public int position;

	public ViewPager$LayoutParams() {
		super(MATCH_PARENT, MATCH_PARENT);
	}

	public ViewPager$LayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, ViewPager.LAYOUT_ATTRS);
		position = a.getInteger(0, 0);
		a.recycle();
	}
}
