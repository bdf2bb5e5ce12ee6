/*
 * ViewPager whose touch dispatch swallows IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown inside the superclass instead of letting them propagate.
 */
package com.braretix.lookpicture;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
    public ImageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPager(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays false when either exception is caught, so the event is reported as not consumed.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // touch event is dropped
        } catch (ArrayIndexOutOfBoundsException e) {
            // touch event is dropped
        }
        return result;
    }
}
