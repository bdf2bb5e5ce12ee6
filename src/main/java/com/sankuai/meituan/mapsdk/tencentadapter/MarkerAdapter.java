/*
 * Turns IMarker calls into calls on one Tencent Marker, converting positions, icons and animations
 * into Tencent model objects on the way. Most methods forward directly. setFixingPoint, setIcon,
 * setPosition and startAnimation catch any exception, print it and return. Equality and hashing
 * follow the wrapped marker.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation;

/**
 * Adapts a Tencent map Marker to IMarker. The position field caches the last position set or read
 * through this adapter; getPosition returns it only when the SDK has no position to give.
 */
class MarkerAdapter implements IMarker {
    private Marker marker;
    private LatLng position;

    MarkerAdapter(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void remove() {
        marker.remove();
    }

    @Override
    public void setRotateAngle(float rotate) {
        marker.setRotation(rotate);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        marker.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setFixingPoint(int offsetX, int offsetY) {
        // Any exception from the marker is printed and swallowed, so the caller gets no signal
        // that the offset was not applied.
        try {
            marker.setFixingPoint(offsetX, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        // A null icon is ignored. Otherwise the icon's Bitmap is re-wrapped with the Tencent
        // BitmapDescriptorFactory, and any exception from that or from setIcon is printed and
        // swallowed.
        if (icon != null) {
            try {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon.getBitmap()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPosition(LatLng position) {
        // Null is ignored. The cache is written only after the marker accepts the new position.
        // Example: setPosition(A) followed by a throwing setPosition(B) leaves A as the value
        // getPosition falls back to when the marker reports no position.
        if (position != null) {
            try {
                marker.setPosition(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(position.latitude, position.longitude));
                this.position = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startAnimation(Animation animation) {
        try {
            if (animation != null) {
                com.tencent.tencentmap.mapsdk.maps.model.Animation tAnim = null;
                // Only TRANSLATE is mapped, to a Tencent TranslateAnimation toward the converted
                // target. Any other type leaves tAnim null, and the method then returns without
                // touching the marker.
                switch (animation.getType()) {
                    case TRANSLATE:
                        com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation translateAnim = (com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation) animation;
                        tAnim = new TranslateAnimation(MapObjectConverter.toTencentLatLng(translateAnim.getTarget()));
                        break;
                }
                if (tAnim != null) {
                    // A duration of 0 or less is not passed on, so the Tencent animation keeps the
                    // duration it was created with. For example, a getDuration() of 300 is set and
                    // 0 is skipped.
                    if (animation.getDuration() > 0) {
                        tAnim.setDuration(animation.getDuration());
                    }
                    if (animation.getInterpolator() != null) {
                        tAnim.setInterpolator(animation.getInterpolator());
                    }
                    // The caller's listener is bridged through an anonymous Tencent
                    // AnimationListener that forwards start and end. With no listener, none is
                    // attached.
                    final Animation.AnimationListener listener = animation.getAnimationListener();
                    if (listener != null) {
                        tAnim.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationStart() {
                                listener.onAnimationStart();
                            }

                            @Override
                            public void onAnimationEnd() {
                                listener.onAnimationEnd();
                            }
                        });
                    }
                    // startAnimation takes no argument, so the converted animation is attached
                    // with setAnimation first.
                    marker.setAnimation(tAnim);
                    marker.startAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTag(Object object) {
        marker.setTag(object);
    }

    @Override
    public void setTitle(String title) {
        marker.setTitle(title);
    }

    @Override
    public void setDraggable(boolean isDraggable) {
        marker.setDraggable(isDraggable);
    }

    @Override
    public Object getTag() {
        return marker.getTag();
    }

    @Override
    public void setZIndex(float zIndex) {
        marker.setZIndex(zIndex);
    }

    @Override
    public void setSnippet(String snippet) {
        marker.setSnippet(snippet);
    }

    @Override
    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    @Override
    public String getId() {
        return marker.getId();
    }

    @Override
    public void setClickable(boolean clickable) {
        marker.setClickable(clickable);
    }

    @Override
    public LatLng getPosition() {
        // The position is read from the SDK on every call so that moves made by the SDK are
        // reflected. The cached value is returned only when the SDK has no position to give.
        com.tencent.tencentmap.mapsdk.maps.model.LatLng tLatLng = marker.getPosition();
        if (tLatLng != null) {
            position = new LatLng(tLatLng.latitude, tLatLng.longitude);
        }
        return position;
    }

    @Override
    public void setInfoWindowEnable(boolean b) {
        marker.setInfoWindowEnable(b);
    }

    @Override
    public String getTitle() {
        return marker.getTitle();
    }

    @Override
    public boolean equals(Object object) {
        // Two adapters are equal when they wrap equal Tencent markers, so separate adapters made
        // for the same marker compare equal. hashCode uses the same marker, which keeps the two
        // consistent for hash-based collections.
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        MarkerAdapter that = (MarkerAdapter) object;

        return marker.equals(that.marker);
    }

    @Override
    public String getSnippet() {
        return marker.getSnippet();
    }

    @Override
    public boolean isDraggable() {
        return marker.isDraggable();
    }

    @Override
    public void showInfoWindow() {
        marker.showInfoWindow();
    }

    @Override
    public int hashCode() {
        return marker.hashCode();
    }

    @Override
    public void refreshInfoWindow() {
        marker.refreshInfoWindow();
    }

    @Override
    public void hideInfoWindow() {
        marker.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() {
        return marker.isInfoWindowShown();
    }

    @Override
    public boolean isVisible() {
        return marker.isVisible();
    }

    @Override
    public void destroy() {
        // Same as remove: both only call marker.remove().
        marker.remove();
    }

    @Override
    public float getZIndex() {
        return marker.getZIndex();
    }

    @Override
    public boolean isInfoWindowEnable() {
        return marker.isInfoWindowEnable();
    }

    @Override
    public Object getMapMarker() {
        // Returns the wrapped Tencent Marker itself, so changes made on it bypass this adapter and
        // its cached position.
        return marker;
    }
}
