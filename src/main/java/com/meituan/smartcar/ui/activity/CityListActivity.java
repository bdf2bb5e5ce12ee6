/*
 * Shows a list of cities plus the device's located city, and returns the city the user taps to the
 * calling activity. A caller launches it through startForResult, which passes the located city's
 * id and name as extras. initData reads them, creates the presenter, fills the adapter header and
 * then asks the presenter to load cities; their arrival in onCityLoaded refreshes the adapter.
 * Both click listeners end in returnPickedCity, which logs a statistics event, puts the CityItem
 * under "picked_city" with RESULT_OK and finishes with a slide-down animation.
 */
package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.android.common.locate.LocationInfo2;
import com.meituan.smartcar.adapter.CityListAdapter;
import com.meituan.smartcar.presenter.CityPresenter;
import com.meituan.smartcar.model.item.CityItem;
import com.meituan.smartcar.model.response.CityBean;
import com.meituan.smartcar.utils.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity implements CityPresenter.CityCallback {

    @BindString(R.string.city_list_title)
    String mCityListTitleStr;
    @BindString(R.string.current_location_city)
    String mCurrentLocationCityStr;
    @BindString(R.string.select_city)
    String mMapSpDefaultCityStr;
    @BindString(R.string.located_failed)
    String mLocatedFailedStr;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.city_recycler_view)
    RecyclerView mCityRecyclerView;

    private Unbinder unbinder;
    private CityPresenter presenter;
    private CityListAdapter adapter;

    private int locatedCityId;
    private String locatedCityName;

    /**
     * With a null locationInfo no extras are sent, so readLocationExtras falls back to id -1 and
     * the located-failed text.
     */
    public static void startForResult(Activity activity, LocationInfo2 locationInfo, int requestCode) {
        Intent intent = new Intent(activity, CityListActivity.class);
        if (locationInfo != null) {
            intent.putExtra("current_location_city_id", locationInfo.getCityId());
            intent.putExtra("current_location_city_name", locationInfo.getCityName());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Each city row carries its CityItem as the view tag; the adapter receives this listener in
     * initAdapter.
     */
    public View.OnClickListener cityClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CityItem pickedCity = (CityItem) v.getTag();
            returnPickedCity(pickedCity);
        }
    };

    public View.OnClickListener locateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The located city can only be picked when locating succeeded
            if (!mLocatedFailedStr.equals(locatedCityName)) {
                // The id is kept as an int extra, so it is turned into the string form CityItem
                // takes before the item is rebuilt from the stored id and name.
                CityItem locatedCity = new CityItem(String.valueOf(locatedCityId), locatedCityName);
                returnPickedCity(locatedCity);
            }
        }
    };

    /**
     * Logs the choice, returns it under "picked_city" with RESULT_OK and closes; the overridden
     * finish also applies the exit animation.
     */
    private void returnPickedCity(CityItem cityItem) {
        reportCitySelected(cityItem.getCityId());
        Intent intent = new Intent();
        intent.putExtra("picked_city", cityItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A JSONException only skips the statistics report; the pick itself still goes ahead in
     * returnPickedCity.
     */
    private void reportCitySelected(String cityId) {
        try {
            Map<String, Object> bidMap = new HashMap<>();
            JSONObject custom = new JSONObject();
            custom.put("city_id", cityId);
            bidMap.put("custom", custom);
            StatisticsReporter.reportModelClick(CityListActivity.this, "b_v9gknv91",
                    bidMap, "c_tfc929gp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(CityListActivity.this);
        mCityRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Missing extras give id -1 and a null name. An empty or null name is replaced by the
     * located-failed text, which locateClickListener later treats as the sign that locating
     * failed, so a tap on the header is then ignored.
     */
    private void readLocationExtras() {
        locatedCityId = getIntent().getIntExtra("current_location_city_id", -1);
        locatedCityName = getIntent().getStringExtra("current_location_city_name");
        if (TextUtils.isEmpty(locatedCityName)) {
            locatedCityName = mLocatedFailedStr;
        }
    }

    /**
     * Needs presenter and the location fields set first, since it reads presenter.getCity() and
     * formats the current-location header with locatedCityName, or with the failure text when
     * locating failed.
     */
    private void initAdapter() {
        adapter = new CityListAdapter(locateClickListener, cityClickListener);
        mCityRecyclerView.setAdapter(adapter);
        adapter.updateWithLocation(String.format(mCurrentLocationCityStr, locatedCityName),
                mCityListTitleStr, presenter.getCity());
    }

    @Override
    public void onCityLoaded(CityBean data) {
        // Guards against a load that finishes before initAdapter has created the adapter.
        if (adapter != null) {
            adapter.updateCities(data);
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition; picks, the close icon and back all close through
        // this override.
        overridePendingTransition(R.anim.fake, R.anim.from_top_to_bottom_out);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_city_list);
        unbinder = ButterKnife.bind(this);
        setStatusBarColor(getResources().getColor(R.color.white), 66);
        initLayoutManager();
    }

    @Override
    protected void initData() {
        // Order matters: the extras must be read and the presenter created before initAdapter uses
        // both, and loadCities runs last so onCityLoaded finds an adapter.
        readLocationExtras();
        presenter = new CityPresenter();
        presenter.setCallback(this);
        presenter.attach(this);
        initAdapter();
        presenter.loadCities();
    }

    @Override
    protected Activity getCurrentActivity() {
        return CityListActivity.this;
    }

    @Override
    protected String getPageCid() {
        return "c_tfc929gp";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.iv_close)
    public void onClickClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding presenter requests, then releases the view bindings; both are
        // null-checked in case initViews or initData never ran.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
