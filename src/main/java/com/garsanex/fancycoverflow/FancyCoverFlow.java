/*
 * The Gallery has static transformations turned on, so getChildStaticTransformation runs for every
 * child as it is drawn. It measures how far the child's centre is from the gallery's centre as a
 * fraction of the action distance, clamped to -1..1. That one number then drives the fade, the Y
 * rotation and the scale.
 */
package com.garsanex.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items away from the centre are rotated, scaled down and faded, up to the action distance.
 */
public class FancyCoverFlow extends Gallery {
    /**
     * Sentinel meaning the distance is computed from the widths, as half of gallery width plus
     * child width.
     */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Also forwarded to Gallery's own handling of unselected alpha.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int centre = getWidth() / 2;
        int childCentre = child.getLeft() + child.getWidth() / 2;
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? (getWidth() + child.getWidth()) / 2 : actionDistance;
        // A distance of 0 gives effect 0 instead of dividing by zero. Example: gallery width 1000,
        // child width 200 at left 700: centre 500, child centre 800, auto distance 600, effect
        // -0.5. With the defaults that gives alpha 0.65, rotation -37.5 degrees and scale 0.875.
        float effect = distance == 0 ? 0 : Math.max(-1f, Math.min(1f, (centre - childCentre) / (float) distance));
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1 - (1 - unselectedAlpha) * Math.abs(effect));
        Matrix matrix = t.getMatrix();
        // save and restore keep the shared Camera unrotated between children.
        camera.save();
        camera.rotateY(effect * maxRotation);
        camera.getMatrix(matrix);
        camera.restore();
        float scale = 1 - (1 - unselectedScale) * Math.abs(effect);
        float pivotY = child.getHeight() * scaleDownGravity;
        // The pre- and post-translations move the pivot to the child's horizontal centre and to
        // scaleDownGravity of its height, so rotation and scale both happen about that point;
        // gravity 1 keeps the bottom edge fixed.
        matrix.preTranslate(-child.getWidth() / 2f, -pivotY);
        matrix.postScale(scale, scale);
        matrix.postTranslate(child.getWidth() / 2f, pivotY);
        // true tells the Gallery to apply this transformation.
        return true;
    }
}
