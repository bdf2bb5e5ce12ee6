/*
 * A popup with three linked wheels for choosing a province, city and district from regions
 * supplied by RegionHelper, handing the choice to a listener as an Address. showAt fills the
 * wheels through populate, either from a given address or from the first entries, then shows the
 * popup. When a wheel turns, onValueChanged cascades downward: a province change reloads cities
 * and districts and resets both to the first entry, and a city change reloads districts. The three
 * id fields and the three lists are state shared by these handlers and by buildAddress, which
 * reads them on submit.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.address.adapter.ArrayWheelAdapter;
import com.meituan.passport.addifun.information.address.listener.AddressListener;
import com.meituan.passport.addifun.information.address.listener.ValueChangeListener;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Address;
import com.sankuai.meituan.model.dao.region.RegionDef;

import java.util.ArrayList;
import java.util.List;

class AddressPickerPopup extends PopupWindow implements OnClickListener, ValueChangeListener {

  /**
   * Type codes that createAdapter uses to pick the wheel's maximum label length.
   */
  private static int PROVINCE_TYPE = 0;
  private static int CITY_TYPE = 1;
  private static int DISTRICT_TYPE = 2;

  private View contentView;
  private WheelView provinceWheel;
  private WheelView cityWheel;
  private WheelView districtWheel;
  private List<RegionDef> districts;
  private List<RegionDef> cities;
  private List<RegionDef> provinces;

  /**
   * Ids of the current selection. Each keeps its previous value when the reloaded list at its
   * level is empty.
   */
  private long provinceId;
  private long cityId;
  private long districtId;

  private AddressListener listener;

  private RegionHelper regionHelper;

  /**
   * Package-visible and never assigned in this class; populate derives the wheel text size from
   * it.
   */
  int height;

  AddressPickerPopup(Context context, RegionHelper helper) {
    super(context);
    this.regionHelper = helper;
    this.setWidth(LayoutParams.MATCH_PARENT);
    this.setHeight(LayoutParams.WRAP_CONTENT);
    // Together with setOutsideTouchable, a non-null background lets touches outside the popup
    // dismiss it.
    this.setBackgroundDrawable(new BitmapDrawable());
    this.setOutsideTouchable(true);
    this.setAnimationStyle(R.style.passport_timepopwindow_anim_style);
    initViews(context);
    this.setContentView(contentView);
  }

  /**
   * Returns the position of the region with the given id. It returns 0 when the id is not positive
   * or not found, so an unknown id falls back to the first wheel entry.
   */
  private int indexOfId(long id, List<RegionDef> regionDefs) {
    int index = 0;
    if (id > 0) {
      for (int i = 0; i < regionDefs.size(); i++) {
        if (regionDefs.get(i).getId().longValue() == id) {
          index = i;
          break;
        }
      }
    }
    return index;
  }

  /**
   * Each number is the maxLength passed to ArrayWheelAdapter: 6 for provinces, 22 for cities, and
   * 18 for districts and any other type.
   */
  private ArrayWheelAdapter<String> createAdapter(List<RegionDef> regionDefs, int type) {
    ArrayWheelAdapter<String> adapter = null;
    if (type == PROVINCE_TYPE) {
      adapter = new ArrayWheelAdapter<String>(toDisplayNames(regionDefs), 6);
    } else if (type == CITY_TYPE) {
      adapter = new ArrayWheelAdapter<String>(toDisplayNames(regionDefs), 22);
    } else {
      adapter = new ArrayWheelAdapter<String>(toDisplayNames(regionDefs), 18);
    }
    return adapter;
  }

  /**
   * A name longer than 6 characters keeps its first 5 followed by "...", so a 7-character name
   * shows as 5 characters plus the ellipsis, while a 6-character name stays whole. Null entries
   * are skipped.
   */
  private ArrayList<String> toDisplayNames(List<RegionDef> regionDefs) {
    ArrayList<String> names = new ArrayList<String>();
    for (RegionDef regionDef : regionDefs) {
      if (regionDef != null) {
        String name = regionDef.getName();
        if (name.length() > 6) {
          names.add(name.substring(0, 5) + "...");
        } else {
          names.add(name);
        }
      }
    }
    return names;
  }

  /**
   * Called after the province wheel moves. It reloads the province list, then rebuilds cities and
   * districts and resets both to their first entry.
   */
  private void onProvinceChanged() {
    provinces = regionHelper.getProvinces();
    int currentProvince = provinceWheel.getCurrentItem();
    if (currentProvince >= 0 && currentProvince < provinces.size()) {
      provinceId = provinces.get(currentProvince).getId();
    }

    // The city wheel is reset to 0 before it is read, so cityId becomes the new province's first
    // city when there is one.
    cities = regionHelper.getCities(provinceId);
    cityWheel.setAdapter(createAdapter(cities, CITY_TYPE));
    cityWheel.setCurrentItem(0);
    int currentCity = cityWheel.getCurrentItem();
    if (!UiUtils.isEmpty(cities) && currentCity >= 0 && currentCity < cities.size()) {
      cityId = cities.get(currentCity).getId();
    }

    // Districts are looked up with the cityId just chosen, so this step must follow the city
    // update.
    districts = regionHelper.getDistricts(cityId);
    districtWheel.setAdapter(createAdapter(districts, DISTRICT_TYPE));
    districtWheel.setCurrentItem(0);
    int currentDistrict = districtWheel.getCurrentItem();
    if (!UiUtils.isEmpty(districts) && currentDistrict >= 0 && currentDistrict < districts.size()) {
      districtId = districts.get(currentDistrict).getId();
    }
  }

  private void initViews(Context context) {
    contentView = LayoutInflater.from(context).inflate(R.layout.passport_popup_window_address_picker, null);
    View submit = contentView.findViewById(R.id.btn_address_picker_submit);
    // The tags on the two buttons are how onClick tells cancel from submit.
    submit.setTag("submit");

    View cancel = contentView.findViewById(R.id.btn_address_picker_cancel);
    cancel.setTag("cancel");

    submit.setOnClickListener(this);
    cancel.setOnClickListener(this);

    View view = contentView.findViewById(R.id.addresspicker);
    provinceWheel = (WheelView) view.findViewById(R.id.address_province);
    cityWheel = (WheelView) view.findViewById(R.id.address_city);
    districtWheel = (WheelView) view.findViewById(R.id.address_district);

    // All three wheels report to onValueChanged, which branches on the wheel that fired.
    provinceWheel.addChangingListener(this);
    cityWheel.addChangingListener(this);
    districtWheel.addChangingListener(this);
  }

  /**
   * Fills the wheels top-down, and the order matters because each level's list depends on the id
   * chosen at the level above. With an address, its stored ids are used; without one, the first
   * entry of each list is used.
   */
  private void populate(Address address) {
    provinces = regionHelper.getProvinces();
    provinceWheel.setAdapter(createAdapter(provinces, PROVINCE_TYPE));
    if (address != null) {
      provinceId = address.getProvince();
    } else {
      if (!UiUtils.isEmpty(provinces)) {
        provinceId = provinces.get(0).getId();
      }
    }
    // indexOfId falls back to 0 when the address's province is not in the list, but provinceId
    // keeps the address's value.
    provinceWheel.setCurrentItem(indexOfId(provinceId, provinces));

    cities = regionHelper.getCities(provinceId);
    if (address != null) {
      cityId = address.getCity();
    } else {
      if (!UiUtils.isEmpty(cities)) {
        cityId = cities.get(0).getId();
      }
    }
    cityWheel.setAdapter(createAdapter(cities, CITY_TYPE));
    cityWheel.setCurrentItem(indexOfId(cityId, cities));

    districts = regionHelper.getDistricts(cityId);
    if (address != null) {
      districtId = address.getDistrict();
    } else {
      if (!UiUtils.isEmpty(districts)) {
        districtId = districts.get(0).getId();
      }
    }
    districtWheel.setAdapter(createAdapter(districts, DISTRICT_TYPE));
    districtWheel.setCurrentItem(indexOfId(districtId, districts));
    // Integer division runs first: a height of 1000 gives 1000/100 = 10, times 3 = 30, and any
    // height under 100 gives 0.
    int h = height / 100 * 3;
    provinceWheel.textSize = h;
    cityWheel.textSize = h;
    districtWheel.textSize = h;
  }

  private void onCityChanged() {
    int currentCity = cityWheel.getCurrentItem();
    if (currentCity >= 0 && currentCity < cities.size()) {
      cityId = cities.get(currentCity).getId();
    }

    districts = regionHelper.getDistricts(cityId);
    districtWheel.setAdapter(createAdapter(districts, DISTRICT_TYPE));
    districtWheel.setCurrentItem(0);
    int currentDistrict = districtWheel.getCurrentItem();
    if (!UiUtils.isEmpty(districts) && currentDistrict >= 0 && currentDistrict < districts.size()) {
      districtId = districts.get(currentDistrict).getId();
    }
  }

  /**
   * populate runs before the popup is shown, so the wheels reflect the given address, or the first
   * regions when address is null. update applies the changed popup state before showAtLocation.
   */
  void showAt(View parent, int gravity, int x, int y, Address address) {
    populate(address);
    this.update();
    super.showAtLocation(parent, gravity, x, y);
  }

  @Override
  public void onClick(View v) {
    // Any tag other than "cancel" is treated as submit. The listener is optional, and the popup is
    // dismissed in both branches.
    String tag = (String) v.getTag();
    if (tag.equals("cancel")) {
      dismiss();
    } else {
      if (listener != null) {
        Address address = buildAddress();
        listener.onAddressSelected(address);
      }
      dismiss();
    }
  }

  /**
   * Ids come from the fields kept by the change handlers, and names from each wheel's current
   * position. A name is left unset when its position is outside its list.
   */
  private Address buildAddress() {
    Address address = new Address();
    address.setProvince(provinceId);
    address.setCity(cityId);
    address.setDistrict(districtId);

    int currentProvince = provinceWheel.getCurrentItem();
    if (currentProvince >= 0 && currentProvince < provinces.size()) {
      address.setProvinceName(provinces.get(currentProvince).getName());
    }

    int currentCity = cityWheel.getCurrentItem();
    if (currentCity >= 0 && currentCity < cities.size()) {
      address.setCityName(cities.get(currentCity).getName());
    }

    int currentDistrict = districtWheel.getCurrentItem();
    if (currentDistrict >= 0 && currentDistrict < districts.size()) {
      address.setDistrictName(districts.get(currentDistrict).getName());
    }

    return address;
  }

  @Override
  public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
    if (wheel == provinceWheel) {
      onProvinceChanged();
    } else if (wheel == cityWheel) {
      onCityChanged();
    } else if (wheel == districtWheel) {
      // A district change needs no reload, only the new id.
      int currentDistrict = districtWheel.getCurrentItem();
      if (currentDistrict >= 0 && currentDistrict < districts.size()) {
        districtId = districts.get(currentDistrict).getId();
      }
    }
  }

  void setListener(AddressListener listener) {
    this.listener = listener;
  }

  /**
   * Wheels exist only after the constructor's initViews, and the same cyclic setting goes to all
   * three.
   */
  void setCyclic(boolean isCyclic) {
    provinceWheel.setCyclic(isCyclic);
    cityWheel.setCyclic(isCyclic);
    districtWheel.setCyclic(isCyclic);
  }
}
