/*
 * Builds a three-column picker from a fixed layout: three lists, each with its own new adapter,
 * plus a floating letter overlay. A SelectorManager made here receives every adapter and list view
 * and supplies each column's click listener and the second column's scroll listener, so the
 * columns' click and scroll behaviour comes from that manager. Callers reach it through
 * getSelectorManager; this class itself only sets the look and scrollbar visibility.
 */
package com.meituan.android.common.ui.selectorcolum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.base.ui.widget.PinnedSectionListView;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.dimen.DensityUtils;
import com.meituan.android.common.ui.selectorcolum.adapter.FirstColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.SecondColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.ThirdColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 三列控件
 */
public class SelectorLayout extends RelativeLayout {
    private ListView firstColumn;
    private PinnedSectionListView secondColumn;
    private ListView thirdColumn;
    private TextView alphaOverlay;

    /**
     * Created once in initViews and never replaced, so the instance returned by getSelectorManager
     * stays wired to these columns for the life of the view.
     */
    private SelectorManager selectorManager;

    private List<AreasInfo> areasInfoList = new ArrayList<>();

    private FirstColumnAdapter firstAdapter;
    private SecondColumnAdapter secondAdapter;
    private ThirdColumnAdapter thirdAdapter;

    /**
     * Every constructor ends in initViews, so the children are inflated however the layout is
     * created.
     */
    public SelectorLayout(Context context) {
        super(context);
        initViews();
    }

    public SelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the children to this layout, and it must come
        // before the findViewById calls below or they would return null.
        LayoutInflater.from(getContext()).inflate(R.layout.commonui_selector_layout, this);
        setBackgroundColor(getResources().getColor(R.color.commonui_white));
        // Only top and bottom padding, 15dp and 18dp converted to pixels for the current screen;
        // the sides stay zero.
        setPadding(0, DensityUtils.dpToPx(getContext(), 15.0F), 0, DensityUtils.dpToPx(getContext(), 18.0F));
        selectorManager = new SelectorManager();

        firstColumn = (ListView) findViewById(R.id.first_column);
        secondColumn = (PinnedSectionListView) findViewById(R.id.second_column);
        thirdColumn = (ListView) findViewById(R.id.third_column);
        alphaOverlay = (TextView) findViewById(R.id.alpha_overlay);

        //添加第一列
        firstAdapter = new FirstColumnAdapter();
        // Each column takes its click listener from the manager, and the manager is also given
        // that column's adapter and view, so it holds both ends of every column.
        firstColumn.setOnItemClickListener(selectorManager.getFirstColumnClickListener());
        selectorManager.setFirstColumnAdapter(firstAdapter);
        selectorManager.setFirstColumn(firstColumn);
        firstColumn.setAdapter(firstAdapter);


        //添加第二列
        secondAdapter = new SecondColumnAdapter();
        // The pinned-section list is the only column that also gets a scroll listener from the
        // manager, and its shadow is turned off.
        secondColumn.setShadowVisible(false);
        secondColumn.setOnItemClickListener(selectorManager.getSecondColumnClickListener());
        secondColumn.setOnScrollListener(selectorManager.getSecondColumnScrollListener());
        selectorManager.setSecondColumnAdapter(secondAdapter);
        selectorManager.setSecondColumn(secondColumn);
        secondColumn.setAdapter(secondAdapter);

        //添加第三列
        thirdAdapter = new ThirdColumnAdapter();
        thirdColumn.setOnItemClickListener(selectorManager.getThirdColumnClickListener());
        selectorManager.setThirdColumnAdapter(thirdAdapter);
        selectorManager.setThirdColumn(thirdColumn);
        thirdColumn.setAdapter(thirdAdapter);

        //添加浮动字母
        selectorManager.setAlphaOverlay(alphaOverlay);

    }


    public SelectorManager getSelectorManager() {
        return selectorManager;
    }

    /**
     * 设置所有列的竖直ScrollBar的可见性
     */
    public void setAllColumnVerticalScrollBarEnabled(boolean enabled) {
        firstColumn.setVerticalScrollBarEnabled(enabled);
        secondColumn.setVerticalScrollBarEnabled(enabled);
        thirdColumn.setVerticalScrollBarEnabled(enabled);
    }
}
