/*
 * Builds a vertical stack with one MtGridSelector row for each non-null SelectorData, followed by
 * a footer holding reset and commit buttons. setData clears the container, adds the rows, and then
 * appends the footer. The footer is inflated on the first non-empty setData and reused afterwards.
 * Its buttons are wired only at that moment, so a listener set after the footer exists never gets
 * attached.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.android.common.ui.R;

import java.util.List;

/**
 * 由多个 MtGridSelector 组成的分层选择器容器
 */
public class MtLayeredSelectorContainer extends LinearLayout {

    /**
     * Kept for inflating the footer and for constructing each grid row.
     */
    private Context context;
    private List<SelectorData> data;
    /**
     * Created lazily on the first non-empty setData and kept for later calls, which detach it and
     * append it again.
     */
    private RelativeLayout footer;
    private OnFooterClickListener footerListener;

    public interface OnFooterClickListener {
        void onReset();

        void onCommit();
    }

    public MtLayeredSelectorContainer(Context context) {
        this(context, null);
    }

    public MtLayeredSelectorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtLayeredSelectorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    /**
     * Inflated with a null root, so the container's LinearLayout supplies the footer's layout
     * params when it is added.
     */
    void createFooter() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = (RelativeLayout) inflater.inflate(
                R.layout.commonui_layeredselector_container_footer, null);
        // If no listener is set yet, the buttons get no click handlers, and nothing wires them
        // later because the footer is never re-created.
        if (footerListener != null) {
            footer.findViewById(R.id.reset).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener replaced after the footer was
                    // wired still receives the clicks.
                    footerListener.onReset();
                }
            });
            footer.findViewById(R.id.commit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerListener.onCommit();
                }
            });
        }
    }

    /**
     * 设置数据，必须在 {@link #setOnFooterClickListener(OnFooterClickListener)} 之后调用
     */
    public void setData(List<SelectorData> data) {
        // A null or empty list is ignored, and the current rows and footer stay as they are.
        if (data != null && data.size() > 0) {
            this.data = data;
            // This also detaches the footer from the previous call, which lets it be added again
            // below without it still belonging to this parent.
            this.removeAllViews();
            for (int index = 0; index < this.data.size(); index++) {
                // Null entries are skipped, so they produce no row.
                if (this.data.get(index) != null) {
                    final SelectorData selectorData = this.data.get(index);
                    final MtGridSelector gls = new MtGridSelector(context);
                    gls.setData(selectorData);
                    LayoutParams lp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels, not density-scaled.
                    lp.setMargins(10, 10, 10, 10);
                    this.addView(gls, lp);
                }
            }

            if (footer == null) {
                createFooter();
            }
            // The footer is always the last child, after every row.
            addView(footer);
        }
    }

    /**
     * 设置底部按钮的监听器，在 {@link #setData(java.util.List)} 之前调用才有效，否则无效
     */
    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.footerListener = listener;
    }
}
