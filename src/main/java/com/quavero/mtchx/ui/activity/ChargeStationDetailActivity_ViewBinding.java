/*
 * Links the eleven `TextView` fields of `ChargeStationDetailActivity` to the views with matching
 * ids in `source`, and releases them in `unbind`. `ChargeStationDetailActivity` calls
 * `setOnClickListener` and `setText` on these fields, so all of them must be filled before its
 * `initView` and `initData` code runs. `unbind` clears each field and then `target`, so the
 * activity's views can be released and a repeated `unbind` is rejected.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class ChargeStationDetailActivity_ViewBinding<T extends ChargeStationDetailActivity> implements Unbinder {
  protected T target;

  public ChargeStationDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks that the id exists in `source` and that the view is a `TextView`; a
    // missing view makes binding fail here rather than at first use.
    target.mTvStakeStatus = Utils.findRequiredViewAsType(source, R.id.tv_stake_status, "field 'mTvStakeStatus'", TextView.class);
    target.mTvNumQuick = Utils.findRequiredViewAsType(source, R.id.tv_num_quick, "field 'mTvNumQuick'", TextView.class);
    target.mTvNumSlow = Utils.findRequiredViewAsType(source, R.id.tv_num_slow, "field 'mTvNumSlow'", TextView.class);
    target.mTvPayInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'mTvPayInfo'", TextView.class);
    target.mTvPriceElectricity = Utils.findRequiredViewAsType(source, R.id.tv_price_electricity, "field 'mTvPriceElectricity'", TextView.class);
    target.mTvMoneyPark = Utils.findRequiredViewAsType(source, R.id.tv_money_park, "field 'mTvMoneyPark'", TextView.class);
    target.mTvMoneyService = Utils.findRequiredViewAsType(source, R.id.tv_money_service, "field 'mTvMoneyService'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvStakeLocation = Utils.findRequiredViewAsType(source, R.id.tv_stake_location, "field 'mTvStakeLocation'", TextView.class);
    target.mTvChargeStationName = Utils.findRequiredViewAsType(source, R.id.tv_charge_station_name, "field 'mTvChargeStationName'", TextView.class);
    target.mTvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Prevents clearing fields twice once `target` has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvStakeStatus = null;
    target.mTvNumQuick = null;
    target.mTvNumSlow = null;
    target.mTvPayInfo = null;
    target.mTvPriceElectricity = null;
    target.mTvMoneyPark = null;
    target.mTvMoneyService = null;
    target.mTvPhone = null;
    target.mTvStakeLocation = null;
    target.mTvChargeStationName = null;
    target.mTvOpenTime = null;

    // Clearing `target` last is what makes the guard above fire on a second call.
    this.target = null;
  }
}
