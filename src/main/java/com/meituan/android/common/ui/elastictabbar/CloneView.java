/*
 * Mirrors another view: it takes the target's last measured size and draws the target onto its own
 * canvas without becoming its parent.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * 复制一份View
 */
public class CloneView extends View {
    private View target;

    public CloneView(Context context) {
        super(context);
    }

    public void setTarget(View target) {
        // A null target is ignored, so the previous one stays in use; no redraw or relayout is
        // requested here.
        if (target != null) {
            this.target = target;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target != null) {
            target.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (target != null) {
            // Overrides the size from super with the target's last measured size; it stays stale
            // until the target is measured again.
            setMeasuredDimension(target.getMeasuredWidth(), target.getMeasuredHeight());
        }
    }
}
