/*
 * Shows a scrollable list of countries with their calling codes, grouped under index headers, and
 * hands the tapped entry back to the host activity. Once the view exists, groups are requested
 * from ConfigCache and flattened by CountryList. The resulting CountryList is shared by three
 * consumers: CountryDecoration draws the headers and dividers, the SlideBarView shows the index
 * letters and jumps to a group, and CountryAdapter binds the rows. After a short delay, a tapped
 * row is sent to the activity's registered listeners, and then the fragment navigates back. The
 * action bar title is replaced while the fragment is started and restored when it stops.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryGroup;
import com.meituan.android.yoda.config.ConfigCache;
import com.meituan.android.yoda.listener.PermissionCallback;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.presenter.VerifyListenerRegistry;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.android.yoda.util.YodaFragmentManager;
import com.meituan.android.yoda.widget.view.SlideBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryCodeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SlideBarView slideBarView;
    private CountryDecoration decoration;
    private CountryAdapter adapter;

    private static class PhoneBelongViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView zhNameView;
        TextView belongNumView;

        PhoneBelongViewHolder(View view) {
            super(view);
            itemView = view;
            zhNameView = (TextView) view.findViewById(R.id.yoda_phonebelong_zhName);
            belongNumView = (TextView) view.findViewById(R.id.yoda_phonebelong_belongNum);
        }
    }

    /**
     * 为了实现分组标题和右侧侧滑索引框联动效果，将分组的国家数据展开成Item列表，
     * 同时记录每组第一个Item的位置和对应的索引，触发侧滑索引时可以直接找到Item的位置
     */
    static class CountryList {
        List<CountryGroup.CountryItem> countries;
        /**
         * The key is the flat position of a group's first item and the value is that group's index
         * text. Positions that are not in the map are ordinary rows.
         */
        android.support.v4.util.ArrayMap<Integer, String> letterIndex;

        private CountryList() {
            countries = new ArrayList<>();
            letterIndex = new android.support.v4.util.ArrayMap<>();
        }

        /**
         * Each group's index is recorded at the current list size before its items are appended.
         * For example, groups A (3 items) and B (2 items) give 5 countries and letterIndex {0: A,
         * 3: B}. A group with no items shares its key with the next group, whose put overwrites
         * it.
         */
        static CountryList fromGroups(List<CountryGroup> countryGroups) {
            CountryList list = new CountryList();
            for (CountryGroup group : countryGroups) {
                list.letterIndex.put(list.countries.size(), group.getIndex());
                list.countries.addAll(group.getItems());
            }
            return list;
        }
    }

    static class CountryAdapter extends RecyclerView.Adapter {
        // 为true时响应点击，延迟回调期间屏蔽重复点击
        private boolean clickLocked;
        private CountryList countries;
        private ResultCallback<String[]> resultCallback;

        CountryAdapter(ResultCallback<String[]> callback) {
            countries = null;
            // Starts true so the first tap is accepted. Countries stay null until setCountries
            // runs, which gives an item count of zero.
            clickLocked = true;
            resultCallback = callback;
        }

        public PhoneBelongViewHolder createHolder(ViewGroup vg, int i) {
            return new PhoneBelongViewHolder(LayoutInflater.from(vg.getContext()).inflate(R.layout.yoda_item_countrycode, vg, false));
        }

        public void bindHolder(PhoneBelongViewHolder holder, int i) {
            if (countries != null) {
                CountryGroup.CountryItem countryItem = countries.countries.get(i);
                holder.zhNameView.setText(countryItem.getName());
                holder.belongNumView.setText(countryItem.getCode());
                // The listener is set on every bind because recycled holders are reused for other
                // positions. The lambda captures the item for this position.
                holder.itemView.setOnClickListener(view -> selectWithDelay(countryItem, view));
            }
        }

        public void setCountries(CountryList countries) {
            this.countries = countries;
            // Refreshes the whole list, which triggers a new layout pass in which the decoration
            // recomputes the header offsets.
            notifyDataSetChanged();
        }

        private void onItemSelected(CountryGroup.CountryItem countryItem) {
            if (resultCallback != null) {
                resultCallback.onResult(new String[]{countryItem.getName(), countryItem.getCode()});
            }
            // Clicks are reopened only after the callback returns, which closes the window that
            // selectWithDelay opened.
            clickLocked = true;
        }

        @Override
        public int getItemCount() {
            return countries == null ? 0 : countries.countries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
            return createHolder(vg, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindHolder((PhoneBelongViewHolder) holder, i);
        }

        /**
         * The first tap clears clickLocked and posts the selection 200 ms later on a Handler bound
         * to the current thread's looper. Taps during that wait find the flag false and are
         * dropped, so only one selection is reported per burst of taps.
         */
        private void selectWithDelay(CountryGroup.CountryItem countryItem, View view) {
            if (clickLocked) {
                clickLocked = false;
                new Handler().postDelayed(() -> onItemSelected(countryItem), 200L);
            }

        }
    }

    private class CountryDecoration extends RecyclerView.ItemDecoration {
        private float dividerHeight;
        private float headerHeight;
        private float textPadding;
        private TextPaint textPaint;
        private Paint dividerPaint;
        private Rect textBounds;
        private CountryList countryList;

        /**
         * Sizes are converted from dp or sp once, here: a 0.5dp divider, a 27dp header band and a
         * 12dp left text inset.
         */
        CountryDecoration() {
            textBounds = new Rect();
            dividerHeight = CommonUtils2.dipToPx(0.5f);
            headerHeight = CommonUtils2.dipToPx(27.0f);
            textPadding = CommonUtils2.dipToPx(12.0f);
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#F1F1F1"));
            dividerPaint.setAntiAlias(true);
            textPaint = new TextPaint();
            textPaint.setColor(Color.parseColor("#999999"));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(CommonUtils2.spToPx(12.0f));
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State s) {
            if (countryList != null) {
                // letterIndex returns header text only for the first row of a group and null for
                // every other row. TextUtils.isEmpty treats null as empty, so those other rows
                // reserve just the divider height. Adding 0.5 before the int cast rounds to the
                // nearest pixel, so 27.6px becomes 28. When no list is set, the rect is left
                // untouched.
                String head = countryList.letterIndex.get(recyclerView.getChildAdapterPosition(view));
                if (TextUtils.isEmpty(head)) {
                    rect.set(0, (int) (dividerHeight + 0.5), 0, 0);
                } else {
                    rect.set(0, (int) (headerHeight + 0.5), 0, 0);
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State s) {
            super.onDraw(canvas, recyclerView, s);
            if (countryList != null) {
                for (int index = 0; index < recyclerView.getChildCount(); index++) {
                    View child = recyclerView.getChildAt(index);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    float left = recyclerView.getLeft();
                    float right = recyclerView.getRight();
                    // top is the outer edge of the child's top margin, and the band drawn above it
                    // fills the space that getItemOffsets reserved.
                    float top = child.getTop() - params.topMargin;

                    String head = countryList.letterIndex.get(recyclerView.getChildAdapterPosition(child));
                    if (TextUtils.isEmpty(head)) {
                        canvas.drawRect(left, top - dividerHeight, right, top, dividerPaint);
                    } else {
                        // A header band uses the divider paint as its background, and the index
                        // text is drawn over it.
                        canvas.drawRect(left, top - headerHeight, right, top, dividerPaint);
                        // The baseline sits half the spare height above top. With a 54px header
                        // and a measured text height of 24px, the baseline is 15px above top,
                        // which leaves 15px above and below the text.
                        canvas.drawText(head, textPadding + left, top - (headerHeight - UiUtils.measureTextHeight(textPaint, head, textBounds)) / 2.0f, textPaint);
                    }
                }
            }
        }

        public void setCountries(CountryList countryList) {
            // This does not redraw by itself. showCountries sets it before the adapter refresh, so
            // the layout that follows uses the new headers.
            this.countryList = countryList;
        }
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.yoda_countrycode_recyclerView);
        // The decoration is kept in a field so that showCountries can hand it the list once data
        // arrives.
        recyclerView.addItemDecoration(decoration = new CountryDecoration());
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        slideBarView = (SlideBarView) view.findViewById(R.id.yoda_countrycode_slideBarView);
    }

    private void showCountries(CountryList countries) {
        if (countries != null) {
            // The adapter must exist before step 3, and it is created only on first use.
            ensureAdapter();
            // 1.更新装饰
            decoration.setCountries(countries);
            // 2.更新右侧索引框
            
            List<String> indexs = new ArrayList<>();
            // ArrayMap keeps its entries sorted by key hash, and an Integer's hash is its own
            // value, so the index letters come out in list order.
            indexs.addAll(countries.letterIndex.values());
            slideBarView.setData(indexs);
            // The listener captures this CountryList, so each later load replaces it with a
            // listener bound to the newer data.
            slideBarView.setLetterListener(index -> scrollToCountry(countries, index));
            // 3.更新数据
            adapter.setCountries(countries);
        }
    }

    /**
     * countryCode receives the index text reported by the slide bar. The first group start that
     * matches is scrolled to the top with offset 0, and an index with no match does nothing.
     */
    private void scrollToCountry(CountryList countries, String countryCode) {
        for (Map.Entry<Integer, String> entry : countries.letterIndex.entrySet()) {
            if (countryCode.equals(entry.getValue())) {
                layoutManager.scrollToPositionWithOffset(entry.getKey(), 0);
                break;
            }
        }
    }

    private void loadCountries(List<CountryGroup> countryGroups) {
        // Null or empty results are dropped, so the list keeps whatever it showed before.
        // Otherwise, building and showing the list is handed to runOnUiThread.
        if (countryGroups != null && countryGroups.size() > 0) {
            runOnUiThread(() -> handleCountryData(countryGroups));
        }
    }

    private void notifySelection(String[] selectedCountry) {
        // Only a host activity that implements VerifyListenerRegistry is notified. Each listener
        // receives the same array, holding the name and then the code.
        if (getActivity() instanceof VerifyListenerRegistry) {
            for (PermissionCallback listener : ((VerifyListenerRegistry) getActivity()).getListeners()) {
                listener.onValuesReceived(selectedCountry);
            }
        }
    }

    private void handleCountryData(List<CountryGroup> data) {
        showCountries(CountryList.fromGroups(data));
    }

    private void onCountrySelected(String[] selectedCountry) {
        notifySelection(selectedCountry);
        // Listeners are notified before the back navigation, so they already hold the value when
        // this page is left.
        YodaFragmentManager.getInstance().onBackPressed(getActivity());
    }

    private void fetchCountryData() {
        ConfigCache.getInstance().requestConfig(countryGroups -> loadCountries(countryGroups));
    }

    private void ensureAdapter() {
        if (adapter == null) {
            // Once created, the adapter and its selection callback are reused for every later data
            // load.
            adapter = new CountryAdapter(selected -> onCountrySelected(selected));
            recyclerView.setAdapter(adapter);
        }
    }

    private void updateActionBarTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // Sets a fixed title while this page is started, and restoreActionBarTitle puts
                // the theme title back in onStop.
                actionBar.setTitle("\u9009\u62e9\u624b\u673a\u53f7\u5f52\u5c5e\u5730");
            }
        }
    }

    private void restoreActionBarTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(ThemeManager.getTheme().getTitle());
            }
        }
    }

    @Override
    int getPageId() {
        return 2147483643;
    }

    @Override
    String getPageTag() {
        return null;
    }

    @Override
    protected int getLayoutMode() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.yoda_fragment_countrycode, container, false);
    }

    @Override
    protected void onVisibilityChanged(boolean visibleToUser) {
        if (visibleToUser) {
            // Hides any soft keyboard left open from the previous page; onResume does the same.
            UiUtils.hideKeyboard(recyclerView);
        } else {
            // When hidden, the list scrolls back to the first row so the next showing starts at
            // the top. layoutManager stays null until initViews has run.
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    void resetState() {

    }

    @Override
    public void onResume() {
        super.onResume();
        UiUtils.hideKeyboard(recyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateActionBarTitle();
    }

    @Override
    public void onStop() {
        super.onStop();
        restoreActionBarTitle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because the data path uses recyclerView, decoration,
        // slideBarView and layoutManager.
        initViews(view);
        fetchCountryData();
    }
}
