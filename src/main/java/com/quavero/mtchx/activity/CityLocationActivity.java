/*
 * Shows a searchable, letter-indexed city list, starts a location lookup to fill in the current
 * city, and returns the chosen city name to the calling screen. initCityData builds the data
 * manager and both adapters. initViews then attaches them to the lists and wires up the letter
 * bar, search box and buttons. startLocation feeds location results back into the list adapter.
 * Every pick, from the list or from search results, goes through back, which updates a five-entry
 * history in shared preferences and then finishes with the name as the result.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsanex.braretix.location.bean.LocationInfo;
import com.garsanex.braretix.location.client.LocationClient;
import com.garsanex.braretix.location.listener.LocationListener;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.PrefUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.view.citypicker.adapter.CityListAdapter;
import com.quavero.mtchx.view.citypicker.adapter.SearchResultAdapter;
import com.quavero.mtchx.view.citypicker.data.CityDataManager;
import com.quavero.mtchx.view.citypicker.model.City;
import com.quavero.mtchx.view.citypicker.view.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

public class CityLocationActivity extends BaseActivity {
    /**
     * 城市列表
     */
    private ListView cityListView;
    /**
     * 城市列表Adapter
     */
    private CityListAdapter cityAdapter;
    /**
     * 右侧的导航条
     */
    private SideLetterBar letterBar;
    /**
     * 城市搜索
     */
    private EditText searchEditText;
    /**
     * 清空按钮
     */
    private ImageView clearButton;
    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 搜索为空时显示的view
     */
    private ViewGroup emptyView;
    /**
     * 搜索结果Adapter
     */
    private SearchResultAdapter searchAdapter;
    /**
     * 搜索结果列表
     */
    private ListView searchResultView;
    /**
     * 城市列表数据
     */
    private List<City> cityList;
    /**
     * 城市数据管理器
     */
    private CityDataManager cityDataManager;
    /**
     * 定位并获取定位到的城市信息
     */
    private LocationClient locationClient;

    /**
     * initCityData must run before initViews, because initViews attaches the cityAdapter and
     * searchAdapter that it creates.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_citylocation);
        setStatusBarColorWithAlpha(getResources().getColor(R.color.white), 66);
        initCityData();
    }

    @Override
    protected void initData() {
        initViews();
        startLocation();
    }

    /**
     * 开启一次定位
     */
    private void startLocation() {
        // The client is kept in a field so onDestroy can stop it. A new listener is registered on
        // each call, including the relocate path from onLocateClick.
        locationClient = LocationClient.getInstance(this);
        locationClient.start();
        locationClient.registerListener(new LocationListener() {
            @Override
            public void onLocationSuccess(LocationInfo locationInfo) {
                //更新为定位成功状态
                cityAdapter.setLocationState(888, locationInfo.city);
                // Stopping here ends the lookup once a city is reported; a retry goes through
                // onLocateClick, which calls startLocation again.
                locationClient.stop();
            }

            @Override
            public void onLocationError(LocationInfo locationInfo) {
                // Errors are only logged; unlike the failure path, neither the adapter state nor
                // the client is changed.
                LogUtils.log("city1----" + locationInfo.toString());
            }

            @Override
            public void onLocationFailed() {
                //更新为定位失败状态
                cityAdapter.setLocationState(666, null);
                locationClient.stop();
            }
        });
    }

    /**
     * 初始化城市数据
     */
    private void initCityData() {
        //获取城市数据管理器
        cityDataManager = new CityDataManager(this);
        //初始化
        cityDataManager.init();
        //获取全部城市的集合
        cityList = cityDataManager.getAllCities();
        //创建城市列表适配器
        cityAdapter = new CityListAdapter(this, cityList);
        //设置适配器的回调接口
        cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {

            @Override
            public void onCityClick(String name) {
                // Both kinds of list tap end in back, which records the name in the history and
                // finishes with it as the result.
                back(name);
            }

            @Override
            public void onLocateClick() {
                LogUtils.log("onLocateClick---重新定位...");
                //更新为定位中状态
                cityAdapter.setLocationState(111, null);
                // The adapter is switched to its locating state before the new lookup starts, so
                // the row changes at once while the result is pending.
                startLocation();
            }
        });
        //创建搜索结果的适配器
        searchAdapter = new SearchResultAdapter(this, null);
    }

    /**
     * 初始化相关的View
     */
    private void initViews() {
        //城市列表
        cityListView = (ListView) findViewById(R.id.listview_all_city);
        cityListView.setAdapter(cityAdapter);
        //右侧的导航条,设置字母浮层
        TextView dialog = (TextView) findViewById(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(dialog);
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                //根据右侧的字母定位到列表的位置
                int position = cityAdapter.getPositionForLetter(letter);
                // The adapter maps the touched letter to a list position, and setSelection scrolls
                // the city list there.
                cityListView.setSelection(position);

            }
        });
        //城市搜索相关的View
        //搜索框
        searchEditText = (EditText) findViewById(R.id.et_search);
        // This watcher reads clearButton, emptyView and searchResultView, which are assigned
        // further down this method; the callback fires on edits made after initViews has returned.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                //根据当前输入框的内容进行搜索
                if (TextUtils.isEmpty(keyword)) {
                    // An empty keyword hides the clear button, the empty view and the result list
                    // without running a search.
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultView.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultView.setVisibility(View.VISIBLE);
                    // The search runs on every change. A null or empty result shows emptyView and
                    // leaves the adapter's previous data as it is, while the result list is still
                    // made visible.
                    List<City> result = cityDataManager.searchCities(keyword);
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        searchAdapter.setData(result);
                    }
                }
            }
        });
        //搜索为空时的View
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        //搜索结果列表
        searchResultView = (ListView) findViewById(R.id.listview_search_result);
        searchResultView.setAdapter(searchAdapter);
        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped search result returns its name the same way as a tap in the main list.
                back(searchAdapter.getItem(position).getName());
            }
        });
        //清空按钮
        clearButton = (ImageView) findViewById(R.id.iv_search_clear);
        //取消按钮
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        // Both buttons route to this activity's onClick, which switches on the view id.
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 点击城市后,回到上一页
     */
    private void back(String pickedCityStr) {
        // Reads up to five stored names from keys historyCity0 to historyCity4, skips empty slots,
        // and then moves the pick to the end. Example: stored A,B,C,D,E and pick F drops A and
        // gives B,C,D,E,F. Stored A,B,C and pick B gives A,C,B.
        List<String> historyCityArray = new ArrayList<>();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        for (int i = 0; i < 5; i++) {
            String historyCity = sharedPreferences.getString("historyCity" + i, "");
            if (!TextUtils.isEmpty(historyCity)) {
                historyCityArray.add(historyCity);
            }
        }
        //城市名称已在历史城市列表中
        if (historyCityArray.contains(pickedCityStr)) {
            historyCityArray.remove(historyCityArray.indexOf(pickedCityStr));
        } else {
            if (historyCityArray.size() == 5) {
                historyCityArray.remove(0);
            }
        }
        historyCityArray.add(pickedCityStr);
        for (int i = 0; i < 5; i++) {
            // Slots past the list's end are written as empty strings, which the read loop above
            // skips. With 3 names, historyCity3 and historyCity4 are written empty.
            edit.putString("historyCity" + i, i > historyCityArray.size() - 1 ? "" : historyCityArray.get(i));
        }
        PrefUtils.commit(edit);
        Intent intent = new Intent();
        intent.putExtra("picked_city", pickedCityStr);
        // The caller receives RESULT_OK with the chosen name under the extra picked_city.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also fires afterTextChanged with an empty string, which hides
                // the same views that the calls below hide directly.
                searchEditText.setText("");
                clearButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultView.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                // Cancel closes the screen without setting a result.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is still null if startLocation has not run; otherwise the client is
        // stopped so a pending lookup does not continue after the screen is gone.
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
