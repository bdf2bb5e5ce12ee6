/*
 * A ViewPager whose touch dispatch catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown by the standard dispatch.
 */
package com.garsanex.braretix.lookpicture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// If the superclass throws one of the caught exceptions, the event is reported as not
		// handled.
		boolean result=false;
		try {
			result=super.dispatchTouchEvent(ev);
		}catch (IllegalArgumentException|ArrayIndexOutOfBoundsException e){
		}
		return result;
	}
}
