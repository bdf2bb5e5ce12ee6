/*
 * Lets the user search for a place and returns the chosen one. initData first searches the city
 * passed in the intent, then reruns the search through CityLocator on every text change. Tip and
 * POI callbacks both go through updateResults, which converts them into ResultCity rows for the
 * adapter. A row tap finishes with the name and coordinates; Back finishes with a keyDown flag
 * instead.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.garsanex.braretix.map.listener.SearchListener;
import com.garsanex.braretix.map.search.CityLocator;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.SearchResultAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.result.ResultCity;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;// 没有数据
    @BindView(R.id.lv_location)
    ListView mResultListView;

    /**
     * City from the intent, searched on entry and again after the clear icon is tapped.
     */
    private String locationCity;

    private CityLocator searchManager;

    /**
     * These fields are handed to updateResults; when one is null, that call builds a fresh list of
     * its own, since assigning the parameter does not change the field.
     */
    private ArrayList<ResultCity> cityList;
    private ArrayList<ResultCity> poiList;
    private SearchResultAdapter resultAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_selectlocation);
        setStatusBarFull(this, 0x42, null);
        ButterKnife.bind(this);

        // Clicks on the clear icon reach the onClick override below.
        iv_search_clear.setOnClickListener(this);

        // The adapter starts with no data until the first results arrive.
        resultAdapter = new SearchResultAdapter(this, null);
        mResultListView.setAdapter(resultAdapter);
    }

    @Override
    protected void initData() {
        searchManager = CityLocator.getInstance();
        Bundle extras = getIntent().getExtras();
        locationCity = extras.getString("locationCity");
        double latitue = extras.getDouble("latitue");
        double longitude = extras.getDouble("longitude");

        String hint = extras.getString("hint");
        et_search.setHint(hint);
        // haveInput false keeps the clear icon hidden for the preset city.
        searchCity(locationCity, 0, 0, false);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String city = s.toString().trim();
                // Every keystroke starts a new search; trimming makes whitespace-only text count
                // as empty, which hides the list.
                searchCity(city, 0, 0, true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter row at the tapped position supplies the name, latitude, longitude
                // and cityName.
                finishWithLocation(resultAdapter.getCity(position).getCityName(), resultAdapter.getCity(position).getLat(), resultAdapter.getCity(position).getLng(),
                        resultAdapter.getCity(position).cityName);
            }
        });
    }


    private void searchCity(String key, double longitude, double latitue, boolean haveInput) {
        // An empty key starts no search and hides the clear icon, the empty view and the list.
        if (TextUtils.isEmpty(key)) {
            iv_search_clear.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        } else {
            if (haveInput) {
                iv_search_clear.setVisibility(View.VISIBLE);
            } else {
                iv_search_clear.setVisibility(View.GONE);
            }
            mResultListView.setVisibility(View.VISIBLE);

            // Each callback rebuilds the result list from scratch; tips feed cityList and POIs
            // feed poiList.
            searchManager.search(this, key, "", 0, new SearchListener() {
                @Override
                public void onTipsResult(List<Tip> results) {
                    updateResults(cityList, null, results);
                }

                @Override
                public void onPoiResult(List<PoiItem> results) {
                    updateResults(poiList, results, null);
                }
            }, longitude, latitue);
        }
    }

    private void updateResults(ArrayList<ResultCity> resultList, List<PoiItem> poiItems, List<Tip> hintItems) {
        if (resultList == null) {
            resultList = new ArrayList<ResultCity>();
        } else {
            resultList.clear();
        }
        // Each callback passes exactly one non-null list; a null poiItems means the tips path.
        if (poiItems == null) {
            for (Tip tip : hintItems) {
                // The second line is district followed by address, and the coordinates come from
                // the tip's point.
                resultList.add(new ResultCity(tip.getName(), tip.getDistrict() + tip.getAddress(), "", tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
            }
        } else {
            for (PoiItem poi : poiItems) {
                // The province is written once when it equals the city: province "P" with city "P"
                // gives "P" plus the snippet, while "P" with "C" gives "PC" plus the snippet.
                resultList.add(new ResultCity(poi.getTitle(), (poi.getProvinceName().equals(poi.getCityName()) ? poi.getProvinceName() : poi.getProvinceName() + poi.getCityName()) + poi.getSnippet(), "", poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
            }
        }

        // When the list is empty the empty view shows, but setData is skipped, so the previous
        // rows stay in the adapter.
        if (resultList == null || resultList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultAdapter.setData(resultList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text fires onTextChanged with an empty key, which hides everything;
                // the next lines then search the location city again.
                et_search.setText("");
                iv_search_clear.setVisibility(View.GONE);
                searchCity(locationCity, 0, 0, false);
                break;
            default:
                break;
        }
    }

    private void finishWithLocation(String city, double lat, double lng, String cityName) {
        Intent data = new Intent();
        // The extras are select_location, lat, lng and cityName; lat and lng are doubles.
        data.putExtra("select_location", city);
        data.putExtra("lat", lat);
        data.putExtra("lng", lng);
        data.putExtra("cityName", cityName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // Back also reports RESULT_OK, so a caller can tell it from a selection only by the
            // keyDown extra.
            intent.putExtra("keyDown", true);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
