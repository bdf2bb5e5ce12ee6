/*
 * Copies the activity's views out of an inflated view tree into the activity's fields, and later
 * clears them, following the Butterknife Unbinder contract. The constructor looks up each id in
 * the source view, fails on any missing id, and stores the result on the target. unbind then nulls
 * the same fields and drops the target. Construction comes first, and unbind may run only once per
 * instance.
 */
package com.meituan.smartcar.ui.dayrent;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.meituan.smartcar.ui.view.datepicker.SelectDateView;

/**
 * The type parameter lets the same binder serve the activity or a subclass of it, because every
 * field is written through T.
 */
public class DayRentReserveActivity_ViewBinding<T extends DayRentReserveActivity> implements Unbinder {
  protected T target;

  public DayRentReserveActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each Butterknife lookup throws when the id is missing from source, and the quoted field name
    // goes into that error message. A layout without one of these ids therefore fails here rather
    // than later with a null field. Typed lookups also cast the view to the given class.
    target.mLlImageBack = Utils.findRequiredView(source, R.id.ll_image_back, "field 'mLlImageBack'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'mIvCar'", ImageView.class);
    target.mTvRentClause = Utils.findRequiredViewAsType(source, R.id.tv_rent_clause, "field 'mTvRentClause'", TextView.class);
    target.mCbRentClause = Utils.findRequiredViewAsType(source, R.id.cb_rent_clause, "field 'mCbRentClause'", CheckBox.class);
    target.mTvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'mTvCityName'", TextView.class);
    target.mViewVerticalLine = Utils.findRequiredView(source, R.id.view_vertical_line, "field 'mViewVerticalLine'");
    target.mTvBranchName = Utils.findRequiredViewAsType(source, R.id.tv_branch_name, "field 'mTvBranchName'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
    target.mTvVehType = Utils.findRequiredViewAsType(source, R.id.tv_veh_type, "field 'mTvVehType'", TextView.class);
    target.mTvSeatNum = Utils.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'mTvSeatNum'", TextView.class);
    target.mRlBranch = Utils.findRequiredViewAsType(source, R.id.rl_branch, "field 'mRlBranch'", RelativeLayout.class);
    target.mBtnReserve = Utils.findRequiredViewAsType(source, R.id.btn_reserve, "field 'mBtnReserve'", Button.class);
    target.mMultiLineTextView = Utils.findRequiredViewAsType(source, R.id.multi_line_text_view, "field 'mMultiLineTextView'", MultiLineTextView.class);
    target.mSelectDateContainerView = Utils.findRequiredView(source, R.id.select_date_container, "field 'mSelectDateContainerView'");
    target.mDateStartView = Utils.findRequiredViewAsType(source, R.id.date_start_view, "field 'mDateStartView'", SelectDateView.class);
    target.mDateEndView = Utils.findRequiredViewAsType(source, R.id.date_end_view, "field 'mDateEndView'", SelectDateView.class);
    target.mDayNumView = Utils.findRequiredViewAsType(source, R.id.tv_day_num, "field 'mDayNumView'", TextView.class);
    target.mTvPriceInfo = Utils.findRequiredViewAsType(source, R.id.tv_price_info, "field 'mTvPriceInfo'", TextView.class);

    // Three separate containers are gathered into one list in a fixed order: scroll view, clause
    // row, reserve row. The activity can then act on them as a group or by index.
    target.mViews = Utils.listOf(
      Utils.findRequiredView(source, R.id.nested_scroll_view, "field 'mViews'"),
      Utils.findRequiredView(source, R.id.ll_rent_clause, "field 'mViews'"),
      Utils.findRequiredView(source, R.id.rl_reserve, "field 'mViews'"));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the view tree once the screen goes
    // away. The list field is cleared as well.
    target.mLlImageBack = null;
    target.mTvTitle = null;
    target.mIvCar = null;
    target.mTvRentClause = null;
    target.mCbRentClause = null;
    target.mTvCityName = null;
    target.mViewVerticalLine = null;
    target.mTvBranchName = null;
    target.mTvCount = null;
    target.mTvPrice = null;
    target.mTvCarName = null;
    target.mTvVehType = null;
    target.mTvSeatNum = null;
    target.mRlBranch = null;
    target.mBtnReserve = null;
    target.mMultiLineTextView = null;
    target.mSelectDateContainerView = null;
    target.mDateStartView = null;
    target.mDateEndView = null;
    target.mDayNumView = null;
    target.mTvPriceInfo = null;

    target.mViews = null;

    // The target is cleared last so that any later unbind hits the state check above.
    this.target = null;
  }
}
