/*
 * Shows a list of cities, lets the user pick one and returns it to the caller. start puts the
 * caller's located city into the intent and opens the screen for a result. initData reads that
 * city, builds the logic, creates the adapter with the two click listeners and asks for a fresh
 * list, which arrives through updateCityList. A pick ends in setResultAndFinish with RESULT_OK,
 * while closing sets no result. onDestroy cancels the pending list request and releases the
 * bindings.
 */
package com.meituan.smartcar.activity;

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
import com.meituan.android.common.locate.LocatedCity;
import com.meituan.smartcar.adapter.CityListAdapter;
import com.meituan.smartcar.bean.CityBean;
import com.meituan.smartcar.bean.item.CityItem;
import com.meituan.smartcar.business.CityListLogic;

public class CityListActivity extends MTBaseActivity<CityListLogic> implements CityListLogic.CityListLogicListener {
    private static final String CURRENT_LOCATION_CITY_ID = "current_location_city_id";
    private static final String CURRENT_LOCATION_CITY_NAME = "current_location_city_name";

    private CityListAdapter mCityListAdapter;
    private CityListLogic mCityListLogic;

    /**
     * Holds -1 when the intent carried no city id.
     */
    private int mLocationCityId;
    private String mLocationCityName;

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.city_recycler_view)
    RecyclerView mCityRecyclerView;
    @BindString(R.string.city_list_title)
    String mCityListTitleStr;
    @BindString(R.string.current_location_city)
    String mCurrentLocationCityStr;
    @BindString(R.string.map_sp_defaultcity)
    String mMapSpDefaultCityStr;
    @BindString(R.string.located_failed)
    String mLocatedFailedStr;

    private Unbinder mUnBinder;

    // 定位城市点击事件
    public View.OnClickListener mLocationItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The located-failed text doubles as a marker. When no name was passed in,
            // mLocationCityName equals it, so tapping the location row does nothing instead of
            // returning a city with id -1.
            if (!mLocatedFailedStr.equals(mLocationCityName)) {
                setResultAndFinish(new CityItem(String.valueOf(mLocationCityId), mLocationCityName));                    
            }
        }
    };

    // 城市点击事件
    public View.OnClickListener mCityItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Expects the adapter to tag each city row view with its CityItem. Any other tag makes
            // this cast throw.
            CityItem cityItem = (CityItem)view.getTag();
            setResultAndFinish(cityItem);
        }
    };

    public static void start(Activity activity, LocatedCity locatedCity, int requestCode) {
        Intent intent = new Intent(activity, CityListActivity.class);
        // With a null locatedCity no extras are added, so the screen later shows the
        // located-failed text for the location row.
        if (locatedCity != null) {
            intent.putExtra(CURRENT_LOCATION_CITY_ID, locatedCity.getCityId());
            intent.putExtra(CURRENT_LOCATION_CITY_NAME, locatedCity.getCityName());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_city_list);
        mUnBinder = ButterKnife.bind(this);
        setStatusBarColor(getResources().getColor(R.color.white), 66);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager cityListLayoutManager = new LinearLayoutManager(this);
        mCityRecyclerView.setLayoutManager(cityListLayoutManager);
    }

    @Override
    protected void initData() {
        initCurrentLocationCityInfo();
        // getLogic builds a new CityListLogic on every call, so it is called once here and the
        // result is kept.
        mCityListLogic = getLogic();
        initCityListAdapter();
        // The refreshed list comes back through updateCityList.
        mCityListLogic.updateCityList();
    }

    private void initCurrentLocationCityInfo() {
        mLocationCityId = getIntent().getIntExtra(CURRENT_LOCATION_CITY_ID, -1);
        mLocationCityName = getIntent().getStringExtra(CURRENT_LOCATION_CITY_NAME);
        if (TextUtils.isEmpty(mLocationCityName)) {
            mLocationCityName = mLocatedFailedStr;
        }
    }

    private void initCityListAdapter() {
        mCityListAdapter = new CityListAdapter(mLocationItemListener, mCityItemClickListener);
        mCityRecyclerView.setAdapter(mCityListAdapter);
        // mCurrentLocationCityStr is a format pattern that takes the city name as its argument.
        // The initial rows come from whatever getCityBean holds before the update arrives.
        mCityListAdapter.initData(String.format(mCurrentLocationCityStr, mLocationCityName),
                mCityListTitleStr, mCityListLogic.getCityBean());
    }

    @Override
    public CityListLogic getLogic() {
        CityListLogic cityListLogic = new CityListLogic();
        cityListLogic.setCityListLogicListener(this);
        // The listener is set before init, so any callback fired during init already reaches this
        // activity.
        cityListLogic.init(this);
        return cityListLogic;
    }

    @Override
    public void updateCityList(CityBean cityBean) {
        // Guards against a list arriving before initCityListAdapter has run, for example during
        // the logic's init.
        if (mCityListAdapter != null) {
            mCityListAdapter.updateCityList(cityBean);
        }
    }

    @OnClick(R.id.iv_close)
    public void onClickClose() {
        finish();
    }

    private void setResultAndFinish(CityItem cityItem) {
        Intent result = new Intent();
        // The caller reads the picked CityItem from the result under this key.
        result.putExtra("picked_city", cityItem);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCityListLogic != null) {
            // Cancelling keeps a late list response from reaching a destroyed activity.
            mCityListLogic.cancelUpdateCityListRequest();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path (a pick, the close icon, back) goes through finish, so the same exit
        // animation is applied each time.
        overridePendingTransition(R.anim.fake, R.anim.from_top_to_bottom_out);
    }
}
