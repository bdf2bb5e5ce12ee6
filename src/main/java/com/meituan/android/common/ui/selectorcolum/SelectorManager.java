package com.meituan.android.common.ui.selectorcolum;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.ui.selectorcolum.adapter.FirstColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.SecondColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.adapter.ThirdColumnAdapter;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;

import java.util.List;

/**
 * Links the three columns of a SelectorLayout: picking an entry selects it and shows its sub areas
 * in the next column; while the second column scrolls, the overlay shows the letter of its first
 * visible entry (for lists with an alphabet).
 */
public class SelectorManager {

    private ListView firstColumn;
    private ListView secondColumn;
    private ListView thirdColumn;
    private FirstColumnAdapter firstColumnAdapter;
    private SecondColumnAdapter secondColumnAdapter;
    private ThirdColumnAdapter thirdColumnAdapter;
    private TextView alphaOverlay;

    private final AdapterView.OnItemClickListener firstColumnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AreasInfo info = select(firstColumnAdapter, position);
            secondColumnAdapter.setData(info.subAreasInfoList);
            thirdColumnAdapter.setData(null);
        }
    };

    private final AdapterView.OnItemClickListener secondColumnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (secondColumnAdapter.getItem(position).isAlphaTitle) {
                return;
            }
            AreasInfo info = select(secondColumnAdapter, position);
            thirdColumnAdapter.setData(info.subAreasInfoList);
        }
    };

    private final AdapterView.OnItemClickListener thirdColumnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            select(thirdColumnAdapter, position);
        }
    };

    private boolean secondColumnScrolling;

    private final AbsListView.OnScrollListener secondColumnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            secondColumnScrolling = scrollState != SCROLL_STATE_IDLE;
            if (alphaOverlay != null && !secondColumnScrolling) {
                alphaOverlay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (alphaOverlay == null || !secondColumnScrolling || firstVisibleItem >= secondColumnAdapter.getCount()) {
                return;
            }
            AreasInfo info = secondColumnAdapter.getItem(firstVisibleItem);
            if (info.hasAlphabet && info.firstAlpha != null) {
                alphaOverlay.setText(info.firstAlpha);
                alphaOverlay.setVisibility(View.VISIBLE);
            }
        }
    };

    private static AreasInfo select(FirstColumnAdapter adapter, int position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).isSelected = i == position;
        }
        adapter.notifyDataSetChanged();
        return adapter.getItem(position);
    }

    public void setFirstColumn(ListView firstColumn) {
        this.firstColumn = firstColumn;
    }

    public void setSecondColumn(ListView secondColumn) {
        this.secondColumn = secondColumn;
    }

    public void setThirdColumn(ListView thirdColumn) {
        this.thirdColumn = thirdColumn;
    }

    public void setFirstColumnAdapter(FirstColumnAdapter adapter) {
        this.firstColumnAdapter = adapter;
    }

    public void setSecondColumnAdapter(SecondColumnAdapter adapter) {
        this.secondColumnAdapter = adapter;
    }

    public void setThirdColumnAdapter(ThirdColumnAdapter adapter) {
        this.thirdColumnAdapter = adapter;
    }

    public void setAlphaOverlay(TextView alphaOverlay) {
        this.alphaOverlay = alphaOverlay;
    }

    public AdapterView.OnItemClickListener getFirstColumnClickListener() {
        return firstColumnClickListener;
    }

    public AdapterView.OnItemClickListener getSecondColumnClickListener() {
        return secondColumnClickListener;
    }

    public AdapterView.OnItemClickListener getThirdColumnClickListener() {
        return thirdColumnClickListener;
    }

    public AbsListView.OnScrollListener getSecondColumnScrollListener() {
        return secondColumnScrollListener;
    }
}
