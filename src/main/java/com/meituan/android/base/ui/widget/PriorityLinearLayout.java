/*
 * Lays out children in one horizontal row, giving width to them in priority order and hiding those
 * that do not fit. onMeasure sorts the visible children by their LayoutParams priority and
 * measures each against the width still left. It marks a child's params as included or not, and
 * stores the leftover width. onLayout then places only the included children, in child index
 * order, using that leftover width for horizontal centering. The measured flag makes sure layout
 * only runs after a horizontal measure pass has set those values.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.common.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PriorityLinearLayout extends ViewGroup {

  /**
   * Only the horizontal value gets the priority measure and layout; for any other value onMeasure
   * falls straight through to View.onMeasure and onLayout places nothing.
   */
  private int orientation = LinearLayout.HORIZONTAL;
  private int gravity = Gravity.START | Gravity.TOP;
  private ArrayList<View> sortedChildren;
  /**
   * Width left after the last measure pass; it can end at zero or below when margins overrun,
   * which is why centering ignores values that are not positive.
   */
  private int remainingWidth;
  /**
   * Set by the first horizontal measure so that onLayout never reads included flags or
   * remainingWidth before they have been computed.
   */
  private boolean measured;

  public PriorityLinearLayout(Context context) {
    super(context);
  }

  public PriorityLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
      initAttributes(context, attrs, 0);
  }

  public PriorityLinearLayout(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
      initAttributes(context, attrs, defStyle);
  }


        private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
            // Retrieve the essential attributes
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.PriorityLinearLayout_Layout, defStyle, 0);
            // A default of -1 marks the attribute as absent, so the START | TOP default is kept
            // unless a non-negative gravity is given.
            final int gravity = a.getInt(R.styleable.PriorityLinearLayout_Layout_priority_layout_gravity, -1);
            if (gravity >= 0) {
                setGravity(gravity);
            }

            // All done gathering values
            a.recycle();
        }

  /**
   * Sorts by ascending priority, so lower values are measured first and claim width first;
   * Collections.sort is stable, so children with equal priority keep their child order.
   */
  Comparator priorityComparator = new Comparator() {
    public int comparePriority(View child1, View child2) {
      final LayoutParams layoutParam1 = (LayoutParams) child1
          .getLayoutParams();
      final LayoutParams layoutParam2 = (LayoutParams) child2
          .getLayoutParams();
      // The casts need every child to carry PriorityLinearLayout.LayoutParams, which the
      // generateLayoutParams overrides below provide.
      return layoutParam1.priority - layoutParam2.priority;
    }

    public int compare(Object child1, Object child2) {
      return comparePriority((View) child1, (View) child2);
    }
  };

  protected android.widget.LinearLayout.LayoutParams createDefaultLayoutParams() {
    return new PriorityLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  }

  // Make sure that children are always given LayoutParams that are custom to
  // this class. Otherwise, the priority parameters cannot be saved
  public android.widget.LinearLayout.LayoutParams createLayoutParamsFromAttributes(AttributeSet attrs) {
    return new PriorityLinearLayout.LayoutParams(getContext(), attrs);
  }

    protected android.widget.LinearLayout.LayoutParams convertLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Params converted this way get priority 0 and included true, so such children compete for
        // width in plain child order.
        return new PriorityLinearLayout.LayoutParams(p);
    }

    @Override
  protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return createDefaultLayoutParams();
  }

  @Override
  public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return createLayoutParamsFromAttributes(attrs);
  }

  @Override
  protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
      return convertLayoutParams(p);
  }


  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (orientation == LinearLayout.HORIZONTAL && measured) {
      int offset = 0;
      // keeps the previous child's top when a child's vertical gravity matches none below
      int childTop = 0;

      switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.CENTER_HORIZONTAL:
        // Example: a width of 300 with children using 240 leaves 60, so the row starts at 30.
        offset = remainingWidth > 0 ? remainingWidth / 2 : 0;
        break;
      default:
        offset = 0;
        break;
      }

      final int count = getChildCount();
      final int height = getHeight();

      for (int i = 0; i < count; i++) {
        final View child = getChildAt(i);
        final LayoutParams layoutParams = (LayoutParams) child
            .getLayoutParams();
        final int leftMargin = layoutParams.leftMargin;
        final int rightMargin = layoutParams.rightMargin;
        final int topMargin = layoutParams.topMargin;
        final int bottomMargin = layoutParams.bottomMargin;

        // Children left out by the last measure pass take no space, so the next included child
        // sits right after the previous placed one.
        if (child.getVisibility() == GONE || !layoutParams.included) {
          continue;
        }

        final int childLeft = offset + leftMargin;
        final int childRight = childLeft + child.getMeasuredWidth();

        final int childGravity = layoutParams.gravity == -1 ? gravity : layoutParams.gravity;
        // The checks must run in this order because the CENTER_VERTICAL bit is also part of both
        // BOTTOM and TOP; FILL_VERTICAL sets all of them and lands on the bottom branch.
        if ((childGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
          childTop = height - child.getMeasuredHeight() - bottomMargin;
        } else if ((childGravity & Gravity.TOP) == Gravity.TOP) {
          childTop = topMargin;
        } else if ((childGravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
          childTop = (height - child.getMeasuredHeight()) / 2;
        }

        child.layout(childLeft, childTop, childRight, childTop
            + child.getMeasuredHeight());

        offset = childRight + rightMargin;
      }
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int heightSize;
    final int widthSize;
    final int count = getChildCount();

    // The list is reused across passes and rebuilt each time, so it always reflects the current
    // children.
    if (sortedChildren == null) {
      sortedChildren = new ArrayList<View>(count);
    } else {
      sortedChildren.clear();
    }

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);

      if (child.getVisibility() != GONE) {
        sortedChildren.add(child);
      }
    }

    Collections.sort(sortedChildren, priorityComparator);

    if (orientation == LinearLayout.HORIZONTAL) {

      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      widthSize = MeasureSpec.getSize(widthMeasureSpec);

      // Switch to exact mode during measure
      if (widthMode == MeasureSpec.AT_MOST) {
        // With an exact width, View.onMeasure reports the full spec size, so the row always claims
        // all of the available width.
        widthMode = MeasureSpec.EXACTLY;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
            MeasureSpec.EXACTLY);
      }

      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      heightSize = MeasureSpec.getSize(heightMeasureSpec);

      // do not measure if exact mode is not set
      if (widthMode == MeasureSpec.EXACTLY) {
        int maxHeight = 0;
        remainingWidth = widthSize;

        final int sortedCount = sortedChildren.size();
        for (int i = 0; i < sortedCount; i++) {
          final View child = sortedChildren.get(i);
          final LayoutParams layoutParams = (LayoutParams) child
              .getLayoutParams();

          // Example: a width of 300 and no margins. The priority 0 child measures 200, leaving
          // 100. The priority 1 child is capped at 100 and leaves 0. A priority 2 child is then
          // marked excluded.
          if (remainingWidth > 0) {
            layoutParams.included = true;

            final int layoutWidth = layoutParams.leftMargin
                + layoutParams.rightMargin;
            final int layoutHeight = layoutParams.topMargin
                + layoutParams.bottomMargin;
            // -1 means no height bound applies, which leads to an UNSPECIFIED child height spec
            // below.
            int childHeightSize = -1;

            // height: exact value, capped by the available height when it is known
            if (heightMode == MeasureSpec.UNSPECIFIED) {
              if (layoutParams.height >= 0) {
                childHeightSize = layoutParams.height;
              }
            } else {
              if (layoutParams.height >= 0) {
                childHeightSize = Math.min(heightSize - layoutHeight,
                    layoutParams.height);
              } else {
                childHeightSize = heightSize - layoutHeight;
              }
            }

            int childHeightSpec;

            // Even an explicit height is passed as AT_MOST, so a child may come out shorter than
            // its requested height.
            if (childHeightSize >= 0) {
              childHeightSpec = MeasureSpec.makeMeasureSpec(
                  childHeightSize, MeasureSpec.AT_MOST);
            } else {
              childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                  MeasureSpec.UNSPECIFIED);
            }

            // width
            if (layoutParams.width == LayoutParams.WRAP_CONTENT
                || layoutParams.width >= 0) {
              // Explicit widths are handled like WRAP_CONTENT: the child is capped by the
              // remaining width minus its horizontal margins, not given its requested size
              // exactly.
              child.measure(MeasureSpec.makeMeasureSpec(
                  remainingWidth - layoutWidth, MeasureSpec.AT_MOST),
                  childHeightSpec);
              final int childWidth = child.getMeasuredWidth();
              maxHeight = Math.max(maxHeight,
                  child.getMeasuredHeight() + layoutHeight);
              // Margins count against the remaining width as well, so this value can go negative.
              remainingWidth -= (childWidth + layoutWidth);
            } else if (layoutParams.width == -1) {
              child.measure(MeasureSpec.makeMeasureSpec(
                  remainingWidth - layoutWidth, MeasureSpec.EXACTLY),
                  childHeightSpec);
              maxHeight = Math.max(maxHeight,
                  child.getMeasuredHeight() + layoutHeight);
              remainingWidth = 0;
            }

          } else {
            // Excluded children are not measured on this pass; their included flag tells onLayout
            // to skip them.
            layoutParams.included = false;
          }
        }

        // For AT_MOST or UNSPECIFIED height, the spec is replaced so that View.onMeasure reports
        // the tallest child plus its vertical margins.
        if (maxHeight > 0) {
          if (heightMode == MeasureSpec.AT_MOST
              || heightMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST);
          }
        }
      }

      measured = true;

    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * The comparison uses the raw argument before defaults are filled in, so passing the same value
   * again still skips the relayout.
   */
  public void setGravity(int gravity) {
    if (this.gravity != gravity) {
      // A missing horizontal part defaults to START and a missing vertical part defaults to TOP,
      // keeping the default row alignment.
      if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.START;
      }
      if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.TOP;
      }
      this.gravity = gravity;

      requestLayout();
    }
  }

  /**
   * Adds a sort priority and a per-pass included flag to LinearLayout.LayoutParams; the layout
   * writes the flag on every horizontal measure.
   */
  public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {
    /**
     * An integer constant that specifies the priority of the Layout
     * Parameters
     */
    public int priority;
    /**
     * Whether the View is included in the layout. Note that this is
     * only computed on a specific layout pass, and will be overwritten
     * on a subsequent pass
     */
    public boolean included = true;

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);

      final TypedArray a = c.obtainStyledAttributes(attrs,
          R.styleable.PriorityLinearLayout);

      // Children without the attribute get priority 0, so they are measured before any child given
      // a positive priority.
      priority = a.getInt(R.styleable.PriorityLinearLayout_priority, 0);

      a.recycle();

    }

    public LayoutParams(int width, int height) {
      super(width, height);

    }

    public LayoutParams(ViewGroup.LayoutParams p) {
      super(p);
    }

  }

}
