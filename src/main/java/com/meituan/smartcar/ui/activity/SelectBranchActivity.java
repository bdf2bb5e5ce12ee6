/*
 * Shows a map of return branches for one vehicle type and lets the user pick a branch, which is
 * handed back to the calling screen as a result. A caller starts it through launch with a request
 * code. initContentView reads the vehicle type and sets up the map and views, then initData
 * requests the branch list for the stored city. Markers are drawn from that list. Once a location
 * fix is known, a marker tap records selectedBranch, highlights its marker, frames it with the
 * user and fills the detail panel. From the panel the user returns the branch or opens its detail
 * page, while back cancels.
 */
package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsanex.utils.JsonUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.CityConfig;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.meituan.smartcar.component.BackgroundExecutor;
import com.meituan.smartcar.model.request.FetchBranchRequest;
import com.meituan.smartcar.model.response.ReturnCarBranchData;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.DisplayUtils;
import com.meituan.smartcar.utils.MapUtils2;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.ToastUtil;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.ZCMapView;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBranchActivity extends BaseMapActivity
  implements MarkerClickListener, LocationChangeListener
{
  /**
   * Latest fix from onLocationChanged, null until the first one; while it is null, marker taps are
   * ignored and the distance is 0.
   */
  private LatLng currentLocation;
  private View carDetailView;
  private TextView smallAddressText;
  private TextView distanceText;
  private TextView carAddressText;
  /**
   * Marker that currently shows the selected icon, kept so the next selection can set it back to
   * the default icon; null before the first tap.
   */
  private com.sankuai.meituan.zcmap.map.adapter.MapMarker selectedMarker;
  private int vehTypeId;
  private ReturnCarBranchData.BranchListBean selectedBranch;
  private List<ReturnCarBranchData.BranchListBean> branchList;
  /**
   * Filled by MapUtils2.drawBranchMarkers; updateSelectedMarker indexes it with a branch's
   * position in branchList, so the two lists are expected in the same order.
   */
  private List<com.sankuai.meituan.zcmap.map.adapter.MapMarker> branchMarkers = new ArrayList();
  /**
   * Set once the camera has been placed, either by a saved location or by the first fix, so later
   * fixes leave the map where it is.
   */
  private boolean mapCentered;

  /**
   * Inflates a new marker view with the selected icon on each call; it matches
   * createDefaultMarkerView apart from the image.
   */
  private View createSelectedMarkerView()
  {
    View view = View.inflate(this, R.layout.map_marker, null);
    ((ImageView)view.findViewById(R.id.sdv_map_marker)).setBackgroundResource(R.mipmap.ic_point_select);
    return view;
  }

  /**
   * Straight-line metres from the current fix to selectedBranch, or 0 with no fix; used both for
   * the panel text and for the analytics params.
   */
  private int getDistanceToCar()
  {
    int distance;
    if (currentLocation == null)
    {
      distance = 0;
    }
    else
    {
      double latitude = NumberParser.parseDouble(this.selectedBranch.getLatitude());
      double longitude = NumberParser.parseDouble(this.selectedBranch.getLongitude());
      // The distance in metres is truncated to an int, for example 152.9 becomes 152.
      distance = (int)MapUtils2.distanceMeters(this.currentLocation.latitude, this.currentLocation.longitude, latitude, longitude);
    }
    return distance;
  }

  /**
   * The caller gets the answer in onActivityResult under this requestCode; vehTypeId travels as
   * "veh_type_id", which initContentView reads back with -1 as its default.
   */
  public static void launch(Activity activity, int vehTypeId, int requestCode)
  {
    Intent intent = new Intent(activity, SelectBranchActivity.class);
    intent.putExtra("veh_type_id", vehTypeId);
    activity.startActivityForResult(intent, requestCode);
  }

  private void showBranches(ReturnCarBranchData branchData)
  {
    // The list is kept for later index lookups even when it is null or empty, in which case no
    // markers are drawn.
    this.branchList = branchData.getBranchList();
    if ((this.branchList != null) && (!this.branchList.isEmpty())) {
      BackgroundExecutor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          MapUtils2.drawBranchMarkers(SelectBranchActivity.this, SelectBranchActivity.this.mapView, SelectBranchActivity.this.branchList, SelectBranchActivity.this.branchMarkers);
        }
      });
    }
  }

  private void initMap()
  {
    this.mapView.setOnMarkerClickListener(this, false);
    this.mapView.setOnZCLocationChangeListener(this);
    // The location listener needs the map's locating started (as SearchBranchActivity does): a marker tap
    // is only taken once the current location is known.
    this.mapView.startLocation();
    LatLng savedLocation = getSavedLocation();
    if (savedLocation != null)
    {
      // Zoom 12 for a saved location. The first live fix in onLocationChanged would use zoom 16
      // only if no saved location exists.
      this.mapView.moveCamera(savedLocation, 12.0F);
      this.mapCentered = true;
    }
  }

  private void bindViews()
  {
    this.carDetailView = findViewById(R.id.ll_car_detail);
    // The panel stays hidden until a branch is selected.
    this.carDetailView.setVisibility(View.GONE);
    this.smallAddressText = ((TextView)findViewById(R.id.tv_small_address));
    this.distanceText = ((TextView)findViewById(R.id.tv_distance));
    this.carAddressText = ((TextView)findViewById(R.id.tv_car_address));
    findViewById(R.id.tv_guide).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent();
        // The chosen branch is passed back as JSON under "selected_branch" with RESULT_OK.
        // The guide button sits in the detail panel, which only becomes visible after a branch is
        // selected.
        intent.putExtra("selected_branch", JsonUtils.toJson(SelectBranchActivity.this.selectedBranch));
        SelectBranchActivity.this.setResult(Activity.RESULT_OK, intent);
        SelectBranchActivity.this.finish();
      }
    });
    findViewById(R.id.tv_parking).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(v.getContext(), BranchDetalsActivity.class);
        intent.putExtra("location_branch_id", String.valueOf(SelectBranchActivity.this.selectedBranch.getBranchId()));
        SelectBranchActivity.this.startActivity(intent);
        StatisticsReporter.reportModelClick(SelectBranchActivity.this, "b_x71ax8iw", "c_kmy6dxgn");
      }
    });
    findViewById(R.id.ll_image_back).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Back gives RESULT_CANCELED, with no data.
        SelectBranchActivity.this.setResult(Activity.RESULT_CANCELED);
        SelectBranchActivity.this.finish();
      }
    });
  }

  /**
   * Reads the last map centre, stored as strings under "map_lat" and "map_lng"; if either value
   * parses to 0, null is returned and the first live fix places the camera instead.
   */
  private LatLng getSavedLocation()
  {
    double latitude = NumberParser.parseDouble(this.preferences.getString("map_lat", ""));
    double longitude = NumberParser.parseDouble(this.preferences.getString("map_lng", ""));
    LatLng saveLatLng;
    if ((latitude != 0.0D) && (longitude != 0.0D)) {
      saveLatLng = new LatLng(latitude, longitude);
    } else {
      saveLatLng = null;
    }
    return saveLatLng;
  }

  private void fetchBranchList()
  {
    FetchBranchRequest request = new FetchBranchRequest();
    // Both ids go out as strings; for example, vehTypeId 3 and city 1 become "3" and "1".
    request.setVehTypeId(String.valueOf(this.vehTypeId));
    request.setCityId(String.valueOf(getCityId()));
    this.netClient.getData(ServerApi.Api.GET_RETURN_BRANCH_LIST, request, new JsonCallback(ReturnCarBranchData.class)
    {
      public void handleResponse(ReturnCarBranchData branchData, Call call, Response response)
      {
        // The response can arrive after the page is gone, so the views are only touched while it
        // is alive; a null body is ignored.
        if ((!SelectBranchActivity.this.isPageDestroyed()) && (branchData != null)) {
          // A non-empty message is taken as a refusal: the fixed no_support_return_car toast is
          // shown and no markers are drawn.
          if (!TextUtils.isEmpty(branchData.getMessage()))
            ToastUtil.showToast(R.string.no_support_return_car);
          else
            SelectBranchActivity.this.showBranches(branchData);
        }
      }

      @Override
      public void onErrors(String code, String msg)
      {
        // The base error handling runs first; the server message is then toasted only if the page
        // is still alive.
        super.onErrors(code, msg);
        if (!SelectBranchActivity.this.isPageDestroyed())
          ToastUtil.showToast(msg);
      }

      @Override
      public void onSuccess(Object result, Call call, Response response)
      {
        // The callback was built for ReturnCarBranchData, so the result is cast and handed to
        // handleResponse.
        handleResponse((ReturnCarBranchData)result, call, response);
      }
    });
  }

  private int getCityId()
  {
    // Gives 0 when no city id has been stored.
    return this.preferences.getInt(CityConfig.KEY_CITY_ID, 0);
  }

  @Override
  public void onLocationChanged(LatLng location)
  {
    this.currentLocation = location;
    // Only the first fix moves the camera, and only if initMap found no saved location; later
    // fixes just refresh currentLocation.
    if (!this.mapCentered)
    {
      this.mapView.animateCamera(location, 16.0F);
      this.mapCentered = true;
    }
  }

  @Override
  public void onMarkerClick(Object object)
  {
    // The click object is cast to a branch bean. The order matters: the three calls below all read
    // the selectedBranch set here, and zoomToFitBranch also reads currentLocation.
    if ((object != null) && (this.currentLocation != null))
    {
      this.carDetailView.setVisibility(View.VISIBLE);
      this.selectedBranch = ((ReturnCarBranchData.BranchListBean)object);
      updateSelectedMarker();
      zoomToFitBranch();
      showCarDetail();
      // Reported after the panel is filled, with the branch id and distance packed into the
      // params.
      StatisticsReporter.reportModelClick(this, "b_6cvcjnks", buildAnalyticsParams(), "c_kmy6dxgn");
    }
  }

  private void updateSelectedMarker()
  {
    // The earlier marker gets a fresh default icon before the new one is highlighted, so the
    // previous choice is drawn as unselected again.
    if (this.selectedMarker != null)
      this.selectedMarker.setIcon(createDefaultMarkerView());
    int position = this.branchList.indexOf(this.selectedBranch);
    this.selectedMarker = this.branchMarkers.get(position);
    this.selectedMarker.setIcon(createSelectedMarkerView());
  }

  private void zoomToFitBranch()
  {
    // Bounds cover the user and the branch so both stay on screen; the paddings of 60, 60, 180 and
    // 180 dp are converted to pixels for the device density.
    List<LatLng> latlngs = new ArrayList();
    latlngs.add(this.currentLocation);
    latlngs.add(this.selectedBranch.getLatLng());
    this.mapView.zoomToBounds(latlngs, DisplayUtils.dpToPx(this, 60.0F), DisplayUtils.dpToPx(this, 60.0F), DisplayUtils.dpToPx(this, 180.0F), DisplayUtils.dpToPx(this, 180.0F));
  }

  private void showCarDetail()
  {
    this.carDetailView.setVisibility(View.VISIBLE);
    this.carAddressText.setText(this.selectedBranch.getBranchAddress());
    // Only a positive distance is written; for example, 152 metres formats str_distance with 152.
    if (getDistanceToCar() > 0)
      this.distanceText.setText(getString(R.string.str_distance, new Object[] { Integer.valueOf(getDistanceToCar()) }));
    this.smallAddressText.setText(this.selectedBranch.getBranchName());
  }

  private Map<String, Object> buildAnalyticsParams()
  {
    // If a put fails, the map is returned without its "custom" entry.
    Map map = new HashMap();
    try
    {
      JSONObject customObject = new JSONObject();
      customObject.put("branch_id", this.selectedBranch.getBranchId());
      customObject.put("distance", getDistanceToCar());
      map.put("custom", customObject);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return map;
  }

  @Override
  protected String getPageCid()
  {
    // Same page id as the one passed in this screen's click reports.
    return "c_kmy6dxgn";
  }

  @Override
  protected void initContentView()
  {
    setContentView(R.layout.activity_layout_select_branch);
    // Set to -1 when the activity is started without the extra.
    this.vehTypeId = getIntent().getIntExtra("veh_type_id", -1);
    // mapView must be assigned before initMap registers listeners on it, and bindViews runs after
    // it.
    this.mapView = ((ZCMapView)findViewById(R.id.zc_map_view));
    initMap();
    bindViews();
  }

  @Override
  protected void initData()
  {
    // Starts the branch request; the markers appear once the response comes back.
    fetchBranchList();
  }

  @Override
  protected Activity getCurrentActivity()
  {
    return this;
  }

  private View createDefaultMarkerView()
  {
    View view = View.inflate(this, R.layout.map_marker, null);
    ImageView imageView = (ImageView)view.findViewById(R.id.sdv_map_marker);
    imageView.setBackgroundResource(R.mipmap.ic_point);
    return view;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // The map view is kept in step with the activity lifecycle, here and in onResume.
    this.mapView.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    this.mapView.onResume();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Removes the marker listener and turns off the location layer as the page is destroyed.
    this.mapView.setOnMarkerClickListener(null, false);
    this.mapView.setMyLocationEnabled(false);
  }
}
