/*
 * Collapses a tab's content down to just its title. setResource must run first: it adds the
 * content view and a CloneView targeted at the title, records the content's views in
 * collapsibleViews, and after the first layout pass places the clone over the title. onLayout then
 * measures the title's text width and the offsets that would center that text in this view.
 * setCollapseProgress uses those offsets, hiding the real title and sliding the clone toward the
 * center while the other views fade out and then vanish. interpolateWidth gives the matching tab
 * width for the same progress.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabView extends FrameLayout {

    /**
     * Id looked up inside contentView; setCollapseProgress and onLayout do nothing until it
     * resolves to a view.
     */
    private int titleResId;
    /**
     * Last applied progress, in 0..1. onLayout reuses it to put the clone back at the same
     * fraction after a relayout.
     */
    private float collapseProgress;
    private List<View> collapsibleViews = new ArrayList<View>();
    private Context context;
    private View titleView;
    /**
     * The offsets are the pixel distances from the title's laid-out position to its centered
     * position. They stay 0 until onLayout sees a laid-out title, so earlier progress calls
     * translate the clone by nothing.
     */
    private int offsetY;
    private int offsetX;
    private View contentView;
    private CloneView cloneView;
    private int titleWidth;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.collapseProgress = 0;
        this.titleWidth = 0;
    }

    /**
     * 收集界面View，以便在收起时隐藏
     */
    private void collectViews(final View currentView) {
        // The view whose id equals titleResId is skipped. A non-group view is added itself; for a
        // group, each child is added.
        if (currentView != null) {
            if (currentView.getId() != titleResId) {
                if (currentView instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) currentView).getChildCount(); ++i) {
                        if (((ViewGroup) currentView).getChildAt(i) instanceof View) {
                            collapsibleViews.add(((ViewGroup) currentView).getChildAt(i));
                        } else {
                            collectViews(((ViewGroup) currentView).getChildAt(i));
                        }
                    }
                } else {
                    collapsibleViews.add(currentView);
                }
            }
        }
    }

    /**
     * Margins are only changed when the view's layout params support them; requestLayout makes the
     * new margins take effect.
     */
    private void setViewMargins(final View view, final int left, final int top, final int right, final int bottom) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Linear step from the current width toward the title width plus 20dp on each side. Example:
     * width 300, minimum 100, progress 0.5 gives 300 + (-200 * 0.5) = 200. If the minimum exceeds
     * the current width, the current width is returned for any progress.
     */
    public int interpolateWidth(float progress, int align) {
        int eatenWidth = getWidth();
        int minWidth = titleWidth + getMarginPaddingWidth();
        if (minWidth <= eatenWidth) {
            eatenWidth = (int) (eatenWidth + (minWidth - eatenWidth) * progress);
        }
        return eatenWidth;
    }

    private int getMarginPaddingWidth() {
        // 20dp is converted to px and truncated before doubling; at density 2 this gives 40 * 2 =
        // 80.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics())) * 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The title is looked up again on each layout and is only measured once it has a text
        // layout, a height and this view has a width.
        TextView titleTv = contentView == null ? null : (TextView) contentView.findViewById(titleResId);
        if (titleTv != null && titleTv.getLayout() != null && titleTv.getHeight() > 0 && getWidth() > 0) {
            // Uses the width of the first line of text rather than the TextView's own width, so
            // the centering targets the visible text.
            titleWidth = titleTv.getLayout() == null ? titleTv.getWidth() : (int) titleTv.getLayout().getLineWidth(0);
            // Example: view width 300, text width 100, title left 20 gives (300 - 100) / 2 - 20 =
            // 80.
            offsetX = (getWidth() - titleWidth) / 2 - titleTv.getLeft();
            offsetY = (getHeight() - titleTv.getHeight()) / 2 - titleTv.getTop();
            // Re-applies the stored progress so a layout change does not reset the clone's
            // position.
            cloneView.setTranslationX(collapseProgress * offsetX);
            cloneView.setTranslationY(collapseProgress * offsetY);
        }
    }

    /**
     * 设置选项卡折叠进度，实现折叠效果
     */
    public void setCollapseProgress(float progress) {
        // Calls made before setResource, outside 0..1, or equal to the current progress are
        // ignored.
        if (contentView != null && contentView.findViewById(titleResId) != null
                && (progress >= 0 && progress <= 1.0f && progress != collapseProgress)) {
            // Values within 0.0001 of zero count as fully expanded: every view is shown at full
            // alpha, the real title returns and the clone is hidden.
            if (Math.abs(progress) < 0.0001f) {
                for (View v : collapsibleViews) {
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                        v.setAlpha(1.0f);
                    }
                }
                titleView.setVisibility(View.VISIBLE);
                cloneView.setVisibility(View.INVISIBLE);
            } else {
                // Fully collapsed: other views and the real title are hidden, and the clone sits
                // at the full offset.
                if (progress == 1.0f) {
                    for (View v : collapsibleViews) {
                        if (v != null) {
                            v.setVisibility(View.INVISIBLE);
                        }
                    }
                    titleView.setVisibility(View.INVISIBLE);
                    cloneView.setVisibility(View.VISIBLE);
                    cloneView.setTranslationX(offsetX * progress);
                    cloneView.setTranslationY(offsetY * progress);
                } else {
                    // Above 0.3 the other views are hidden outright. At or below 0.3 they fade
                    // with alpha 1 - progress / 0.5, for example 0.2 gives 0.6 and 0.3 gives 0.4,
                    // so they disappear from 0.4 opacity once the threshold is crossed.
                    if (progress > 0.3f) {
                        for (View v : collapsibleViews) {
                            if (v != null) {
                                v.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        for (View v : collapsibleViews) {
                            if (v != null) {
                                v.setVisibility(View.VISIBLE);
                                v.setAlpha(1.0f - progress / 0.5f);
                            }
                        }
                    }
                    titleView.setVisibility(View.INVISIBLE);
                    cloneView.setVisibility(View.VISIBLE);
                    // The clone moves in proportion to progress; for example offsetX 80 at 0.5
                    // gives 40.
                    cloneView.setTranslationX(offsetX * progress);
                    cloneView.setTranslationY(offsetY * progress);
                }
            }
            // Stored only after a change is applied, which feeds the equality check above and
            // onLayout.
            this.collapseProgress = progress;
        }
    }

    /**
     * 设置选项卡收缩后显示的标题
     */
    public void setResource(final View content, final int titleResId) {
        // Null content, a missing title, or a title that is not a TextView throws
        // IllegalArgumentException before anything is added.
        if (content != null) {
            titleView = content.findViewById(titleResId);
            if (titleView != null && titleView instanceof TextView) {
                this.contentView = content;
                this.titleResId = titleResId;
                cloneView = new CloneView(context);
                cloneView.setVisibility(View.INVISIBLE);
                cloneView.setTarget(titleView);
                // Content is added first and the clone second, so the clone draws on top within
                // the FrameLayout.
                addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(cloneView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                collectViews(content);
                // Posted because screen positions are only valid after layout. The clone's margins
                // become the title's offset within content, so the clone lies exactly over the
                // title.
                post(new Runnable() {
                    @Override
                    public void run() {
                        int[] loc = new int[]{0, 0};
                        int[] loc1 = new int[]{0, 0};
                        titleView.getLocationOnScreen(loc);
                        content.getLocationOnScreen(loc1);
                        setViewMargins(cloneView, loc[0] - loc1[0], loc[1] - loc1[1], 0, 0);
                    }
                });
            } else {
                throw new IllegalArgumentException("(content == null) || (content.findViewById(titleResId) == null) || !(mainView instanceof TextView)");
            }
        } else {
            throw new IllegalArgumentException("(content == null) || (content.findViewById(titleResId) == null) || !(mainView instanceof TextView)");
        }
    }
}
