/*
 * Lets the user pick a server-set number of past locations from a list and submits their geohashes
 * for verification. Once the view is built, loadGeolocation requests the page info. It parses the
 * "prompt" entry into a Geolocation and refills the items list, which the fragment shares with the
 * inner adapter. The adapter tracks selected geohashes and reports every change through
 * selectionCallback. The fragment copies them and enables the next button only when the count
 * equals selectcnt. The next button sends them as a JSON array, and every data change posts a
 * recalculation of the list height.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Geolocation;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.listener.Cancelable;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.android.yoda.widget.drawable.LoadingDrawable;
import com.meituan.android.yoda.widget.dialog.DividerDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class HistoryAddressFragment extends BaseFragment {
    private TextView tipTextView = null;
    private BaseButton nextButton = null;

    /**
     * Shows the address rows. adjustListHeight sets its height to a fixed value or to
     * wrap_content.
     */
    private RecyclerView recyclerView;

    /**
     * The fragment's copy of the selection, sent by submitGeolocation. It is refreshed only when
     * the adapter reports exactly selectCount geohashes, and it is separate from the adapter's own
     * selectedGeohashes.
     */
    private ArrayList<String> selectedGeohashes = new ArrayList<>();

    private HistoryAddressAdapter adapter;

    /**
     * The same list object is passed to the adapter. It must be changed in place with clear and
     * addAll and never reassigned, or the adapter would keep showing the old rows.
     */
    private List<HistoryAddressItem> items = new ArrayList<>();

    private View refreshView;

    private View refreshImageView;

    /**
     * Comes from the server's selectcnt: the exact number of rows the user must choose before the
     * next button is enabled.
     */
    private int selectCount = 0;

    private View chooseOtherTypeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Posted so the request starts after initViews has created the adapter and views that the
        // callbacks use.
        post(this::loadGeolocation);
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    @Override
    int getType() {
        return 79;
    }

    @Override
    String getCid() {
        return "c_6j631f5z";
    }

    /**
     * Must run before any load, because showGeolocation, clearItems and adjustListHeight
     * dereference the views and the adapter set here without null checks.
     */
    private void initViews(View view) {
        tipTextView = (TextView) view.findViewById(R.id.yoda_address_tip);
        refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImageView = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        refreshImageView.setBackground(new LoadingDrawable().setColor(ThemeManager.getTheme().getIconColor()));
        if (!ThemeManager.getTheme().isDefault()) {
            TextView textView = (TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView);
            textView.setTextColor(ThemeManager.getTheme().getThemeColor());
        }
        refreshView.setOnClickListener(clickListener);

        nextButton = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        nextButton.setOnClickListener(clickListener);
        setViewBid(nextButton, "b_2zo66yoa");

        recyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        recyclerView.addItemDecoration(new DividerDecoration(Color.parseColor("#DEDEDE"), CommonUtils2.dipToPx(0.5f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        // Hands over the shared items list and the callback that forwards selection changes to
        // onSelectionChanged.
        adapter = new HistoryAddressAdapter(items, selectionCallback);
        recyclerView.setAdapter(adapter);
        chooseOtherTypeView = initChooseOtherType(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
    }

    /**
     * Applies the limit before touching rows, so later clicks obey the new selectcnt. Rows are
     * replaced only when the server sent items, and all of them start unselected. The fragment's
     * selection is reset and the next button disabled in either case.
     */
    private void showGeolocation(Geolocation geolocation) {
        selectCount = geolocation.selectcnt;
        adapter.setMaxSelect(selectCount);
        tipTextView.setText(geolocation.hint);
        if (geolocation.items != null) {
            items.clear();
            items.addAll(toItemWrappers(geolocation.items));
            adapter.selectedGeohashes.clear();
            adapter.clearSingleSelection();
            // Posts a height recalculation that runs after this change is laid out.
            postListRefresh();
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }
        selectedGeohashes.clear();
        setNextEnabled(false);
    }

    /**
     * Receives the adapter's live selection list. For example, with selectCount 2, one pick keeps
     * the button disabled, and a second pick copies both geohashes and enables it.
     */
    private void onSelectionChanged(ArrayList<String> geohashes) {
        if (geohashes.size() == selectCount) {
            selectedGeohashes.clear();
            selectedGeohashes.addAll(geohashes);
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    /**
     * Returns the top edge of the view in screen coordinates. adjustListHeight uses it to find how
     * much screen remains below the list.
     */
    private int getViewY(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[1];
    }

    /**
     * The refresh control is disabled exactly while its LoadingDrawable spins, so a load in
     * progress cannot be started again.
     */
    private void setRefreshEnabled(boolean enabled) {
        refreshView.setEnabled(enabled);
        //数据加载中时按钮显示动画，加载结束后停止
        if (refreshImageView != null && refreshImageView.getBackground() != null && refreshImageView.getBackground() instanceof LoadingDrawable) {
            ((LoadingDrawable) refreshImageView.getBackground()).setSpinning(!enabled);
        }
    }

    private void setNextEnabled(boolean enabled) {
        setButtonEnabled(nextButton, enabled);
    }

    /**
     * Every outcome re-enables refresh, so the spinner always stops. A missing data map or an
     * unparsable prompt is treated as an empty result.
     */
    final void loadGeolocation() {
        //获取历史地理位置信息时，不允许重新获取
        setRefreshEnabled(false);
        requestInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String s, YodaResult result) {
                Geolocation geolocation =
                        result.data == null ? null : parseGeolocation(result.data.get("prompt"));
                setRefreshEnabled(true);
                if (geolocation != null) {
                    showGeolocation(geolocation);
                } else {
                    clearItems();
                    showError(CommonUtils2.newEmptyError());
                }
            }

            @Override
            public void onFailure(String s, Error error) {
                clearItems();
                setRefreshEnabled(true);
                // For this code, only a toast asks the user to retry with the refresh control.
                // Every other failure goes to handleError.
                if (error != null && error.code == 121042) {
                    CommonUtils2.showToast(getActivity(), "请点击换一换重试");
                } else {
                    handleError(s, error, false);
                }
            }
        });
    }

    /**
     * Resets every piece of list state together: the rows, both selection lists, the
     * single-selection marker and the next button.
     */
    private void clearItems() {
        items.clear();
        adapter.selectedGeohashes.clear();
        adapter.clearSingleSelection();
        postListRefresh();
        selectedGeohashes.clear();
        setNextEnabled(false);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Does nothing until something is selected. The button is disabled while the request is
     * pending and each callback ends the progress indicator.
     */
    private void submitGeolocation() {
        if (selectedGeohashes.size() != 0) {
            showProgress();
            setNextEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            JSONArray jsonArray = new JSONArray();
            for (String hash : selectedGeohashes) {
                jsonArray.put(hash);
            }
            params.put("geolocation", jsonArray.toString());

            // onStart, onFinish and onCancel re-enable the button. onSuccess leaves it disabled
            // and only forwards the token.
            verify(params, new VerifyEventListener() {
                @Override
                public void onStart(String requestCode, int showType, Bundle extras) {
                    hideProgress();

                    if (eventListener != null) {
                        eventListener.onStart(requestCode, showType, extras);
                    }
                    setNextEnabled(true);
                }

                @Override
                public void onError(String requestCode, Error error) {
                    hideProgress();

                    if (!handleError(requestCode, error, true)) {
                        //特定错误码时重新拉取历史地址
                        if (error != null && error.code == 121008) {
                            loadGeolocation();
                        }
                        setNextEnabled(true);
                    }
                }

                @Override
                public void onSuccess(String requestCode, String tokenKey) {
                    hideProgress();
                    if (eventListener != null) {
                        eventListener.onSuccess(requestCode, tokenKey);
                    }
                }

                @Override
                public void onCancel(String requestCode) {
                    hideProgress();
                    setNextEnabled(true);
                }

                @Override
                public void onFinish(String requestCode, int showType, Bundle extra) {
                    hideProgress();
                    if (eventListener != null) {
                        eventListener.onFinish(requestCode, showType, extra);
                    }
                    setNextEnabled(true);
                }
            });
        }
    }

    private ResultCallback<ArrayList<String>> selectionCallback = this::onSelectionChanged;

    /**
     * Dispatches on view id. The refresh control logs an analytics event before reloading.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == refreshView.getId()) {
                Analytics.event(createBidInfo("b_dilbbmk6")).send();
                loadGeolocation();
            } else if (v.getId() == nextButton.getId()) {
                submitGeolocation();
            }
        }
    };

    /**
     * Wraps a server Item with the selection flag that bindHolder renders. onItemClicked sets and
     * clears the flag.
     */
    static class HistoryAddressItem {
        Item item;
        boolean selected;

        HistoryAddressItem(Item item, boolean selected) {
            this.item = item;
            this.selected = selected;
        }
    }

    private static class AddressViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        RoundCheckBox checkBox;
        TextView descriptionText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = (RoundCheckBox) itemView.findViewById(R.id.yoda_address_recyclerView_checkbox);
            descriptionText = (TextView) itemView.findViewById(R.id.yoda_address_description_textView);
        }
    }

    /**
     * An inner, non-static class, so it can call the fragment's createBidInfo. It keeps its own
     * selected geohash list and the index of the single pick, and reports every change through
     * selectionCallback.
     */
    class HistoryAddressAdapter extends RecyclerView.Adapter {
        private ArrayList<String> selectedGeohashes = new ArrayList<>();
        private List<HistoryAddressItem> items;
        private int maxSelect = 0;
        private ResultCallback<ArrayList<String>> selectionCallback;
        /**
         * Holds -1 when there is no selection. In single-select mode it is the row to clear when
         * another row is tapped.
         */
        private int singleSelectedPosition = -1;
        private int selectedColor = ThemeManager.getTheme().getThemeColor();

        public HistoryAddressAdapter(List<HistoryAddressItem> items,
                                     ResultCallback<ArrayList<String>> callback) {
            this.items = items;
            this.selectionCallback = callback;
        }

        /**
         * When maxSelect is 1, tapping a selected row does nothing and tapping another row moves
         * the single selection. Otherwise, tapping a selected row removes it and tapping a new row
         * adds it only below the limit. For example, with maxSelect 2 and rows A and B chosen, a
         * tap on C is ignored.
         */
        private void onItemClicked(HistoryAddressItem item, int position, View view) {
            Analytics.event(createBidInfo("b_q40s661z")).send();
            if (item.selected) {
                if (maxSelect != 1) {
                    clearSingleSelection();
                    item.selected = false;
                    notifyItemChanged(position);
                    selectedGeohashes.remove(item.item.geohash);
                    selectionCallback.onResult(selectedGeohashes);
                }
            } else {
                if (maxSelect == 1) {
                    if (!isSingleSelectionEmpty()) {
                        // Unselects the previous row and redraws it, so exactly one row shows as
                        // checked.
                        HistoryAddressItem old = items.get(singleSelectedPosition);
                        old.selected = false;
                        notifyItemChanged(singleSelectedPosition); //取消之前选择的项
                    }

                    singleSelectedPosition = position;
                    item.selected = true;
                    notifyItemChanged(position);
                    selectedGeohashes.clear();
                    selectedGeohashes.add(item.item.geohash);
                    selectionCallback.onResult(selectedGeohashes);
                } else {
                    if (selectedGeohashes.size() < maxSelect) {
                        singleSelectedPosition = position;
                        item.selected = true;
                        notifyItemChanged(position);
                        selectedGeohashes.add(item.item.geohash);
                        selectionCallback.onResult(selectedGeohashes);
                    }
                }
            }
        }

        /**
         * Only resets the marker. Row flags and the geohash list are cleared by the callers.
         */
        private void clearSingleSelection() {
            singleSelectedPosition = -1;
        }

        private boolean isSingleSelectionEmpty() {
            return singleSelectedPosition == -1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public AddressViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_historyaddress, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AddressViewHolder) holder, position);
        }

        /**
         * The selected state drives both the checkbox and the text colour: the theme colour when
         * selected, black otherwise. The click listener is replaced on each bind because views are
         * recycled.
         */
        public void bindHolder(AddressViewHolder holder, int position) {
            final HistoryAddressItem item = items.get(position);
            holder.descriptionText.setText(item.item.locationDesc);
            holder.checkBox.setChecked(item.selected).setCheckColor(item.selected ? selectedColor : Color.BLACK);
            holder.descriptionText.setTextColor(item.selected ? selectedColor : Color.BLACK);
            holder.itemView.setOnClickListener(clickedView -> onItemClicked(item, position, clickedView));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return createHolder(viewGroup, type);
        }

        public void setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
        }
    }

    /**
     * Runs posted after layout, because it needs the list's on-screen position. The room left
     * below the list is the screen height minus the list's top and the parent's bottom padding.
     * From that it subtracts the button (44dp plus margins) and the visible choose-other view. The
     * estimated content is 45dp per row plus two 0.5dp dividers per row. If that estimate fills
     * the room, the list gets the room as a fixed height and scrolls. Otherwise it wraps its
     * content.
     */
    final void adjustListHeight() {
        // Stops when BaseFragment reports the fragment invalid, before getActivity() is used.
        if (isInvalid()) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        int listStartY = getViewY(recyclerView);
        int parentPaddingBottom = ((ViewGroup) recyclerView.getParent()).getPaddingBottom();

        int remainSpace = screenHeight - listStartY - parentPaddingBottom;

        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        int btnHeight = btnParams.topMargin + CommonUtils2.dipToPxCeil(44.0f) + btnParams.bottomMargin;
        int availableSpace = remainSpace - btnHeight;

        int bottomViewHeight = 0;
        if (chooseOtherTypeView != null && chooseOtherTypeView.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams otherParams = (LinearLayout.LayoutParams) chooseOtherTypeView.getLayoutParams();
            // (1 << 30) - 1 is the largest size a MeasureSpec can encode, so AT_MOST with it lets
            // the view report its natural height.
            chooseOtherTypeView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            int measureHeight = chooseOtherTypeView.getMeasuredHeight();
            // Uses 173 px when the measured height is 0.
            bottomViewHeight = otherParams.topMargin + (measureHeight > 0 ? measureHeight : 173) + otherParams.bottomMargin;
        }
        //bottomViewHeight 选择其他方式区域的高度，测量不到时取173
        availableSpace -= bottomViewHeight;

        // Example: if 45dp is 135 px and 0.5dp is 2 px, 10 rows give 1350 + 40 = 1390 px. Against
        // 1040 px of room, the list is fixed at 1040 px.
        float itemHeight = items.size() * CommonUtils2.dipToPxCeil(45.0f) + items.size() * 2 * CommonUtils2.dipToPxCeil(0.5f);
        //默认列表被填充满，给定高度
        //若是所有数据满足不了填充满的话，wrap_content
        if (itemHeight >= availableSpace) {
            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            listParams.height = availableSpace;
            recyclerView.setLayoutParams(listParams);
        } else {
            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            listParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(listParams);
        }
        ViewParent parent = recyclerView.getParent();

        if (parent != null) {
            // Asks the parent to lay out again so the new height takes effect.
            parent.requestLayout();
        }
    }

    /**
     * Posting to the RecyclerView delays the calculation until the current data change has been
     * laid out.
     */
    private void postListRefresh() {
        recyclerView.post(this::adjustListHeight);
    }

    /**
     * Serializes prompt with toString and parses it with Gson. Any exception is reported and the
     * method returns null, including a null prompt or a Prompt without a geolocation.
     */
    private Geolocation parseGeolocation(Object prompt) {
        Geolocation geolocation = null;
        try {
            Prompt data =
                    new Gson().fromJson(prompt.toString(), new TypeToken<Prompt>() {
                    }.getType());
            geolocation = data.geolocation;
        } catch (Exception exception) {
            Analytics.ErrorTracker.getInstance().report("历史地理位置info解析失败", this, String.valueOf(prompt));
            exception.printStackTrace();
        }
        return geolocation;
    }

    private List<HistoryAddressItem> toItemWrappers(List<Item> items) {
        List<HistoryAddressItem> itemWrappers = new ArrayList<>();
        for (Item item : items) {
            itemWrappers.add(new HistoryAddressItem(item, false));
        }
        return itemWrappers;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            UiUtils.hideKeyboard(recyclerView);
        }
    }

    @Override
    void release() {
        //取消刷新按钮的动画
        if (refreshImageView != null) {
            Cancelable.CancelHelper.cancelIfCancelable(refreshImageView.getBackground());
        }
    }

}
