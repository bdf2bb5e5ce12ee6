/*
 * Runs several MapAnimation children as one animation. start starts the set's own clock and then
 * each child, applyProgress passes the same progress fraction to every non-null child, and
 * setUpdateListener passes one listener down to all children. Add children before calling
 * setUpdateListener, because addAnimation does not give a later child the listener.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends MapAnimation {
    /**
     * When true, each child gets the interpolator that MapAnimation.update passes to the set,
     * which is the set's own. When false, each child applies its own interpolator to the same raw
     * fraction.
     */
    protected boolean shareInterpolator = true;
    protected List<MapAnimation> animations = null;

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
        if (this.animations == null) {
            this.animations = new ArrayList<>();
        }
    }

    @Override
    protected void applyProgress(float f, Interpolator interpolator) {
        if (this.animations != null) {
            int idx;
            int size = this.animations.size();
            for (idx = 0; idx < size; idx++) {
                MapAnimation anim = this.animations.get(idx);
                if (anim != null) {
                    if (this.shareInterpolator) {
                        anim.applyProgress(f, interpolator);
                    } else {
                        anim.applyProgress(f, anim.getInterpolator());
                    }
                }
            }
        }
    }

    @Override
    public void setUpdateListener(UpdateListener updateListener) {
        super.setUpdateListener(updateListener);
        if (this.animations != null) {
            int size = this.animations.size();
            for (int idx = 0; idx < size; idx++) {
                MapAnimation anim = this.animations.get(idx);
                if (anim != null) {
                    anim.setUpdateListener(updateListener);
                }
            }
        }
    }

    public void addAnimation(MapAnimation anim) {
        if (anim != null) {
            this.animations.add(anim);
        }
    }

    @Override
    public boolean start(GeoPoint target, GeoPoint scroll) {
        // The base start refuses a duration of zero or less; in that case no child is started.
        boolean ret = super.start(target, scroll);
        if (!ret || this.animations == null) {
            return false;
        }
        int size = this.animations.size();
        // An empty set does not count as started.
        if (size == 0) {
            return false;
        }
        boolean ret2 = ret;
        int idx = 0;
        while (idx < size) {
            MapAnimation anim = this.animations.get(idx);
            if (anim != null) {
                // Because && short-circuits, once one child's start returns false the remaining
                // children are never started and the set returns false.
                ret2 = ret2 && anim.start(target, scroll);
            }
            idx++;
        }
        return ret2;
    }

    public void clearAnimations() {
        if (this.animations != null) {
            this.animations.clear();
        }
    }
}
