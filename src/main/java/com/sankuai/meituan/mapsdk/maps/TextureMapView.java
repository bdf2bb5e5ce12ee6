/*
 * Map view variant that asks the base class to render through a TextureView and forwards each
 * touch event to an optional listener before normal dispatch.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TextureMapView extends AbstractMapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean useTextureView() {
        return true;
    }

    private OnMapTouchListener touchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Separate from MapView.OnMapTouchListener, so a listener written for one view type cannot be
     * passed to the other's setter.
     */
    public interface OnMapTouchListener {
        public void onTouch(MotionEvent event);
    }
}
