/*
 * Shows one booked car and works through CarControlPresenter. initData reads the order number and
 * asks the presenter for the order; onOrderLoaded fills the three texts and keeps the bean. The
 * buttons send a search command, cancel the order, or move on to the photo step with that bean.
 * The presenter answers through the CarControlCallback methods: a cancelled order finishes the
 * screen, while failures and a sent whistle cause no change.
 */
package com.meituan.smartcar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.smartcar.model.response.AppointmentCarBean;
import com.meituan.smartcar.presenter.CarControlPresenter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;

/**
 * The booked car (opened by UseCarActivity with extra "orderNo"): shows it (START_ORDER_DETAIL), lets the
 * user whistle to find it, cancel the booking, or start using it (TakePhotoUseCarActivity, extra "appointBean").
 */
public class StartUseCarActivity extends BaseActivity implements CarControlPresenter.CarControlCallback, View.OnClickListener {
    private CarControlPresenter presenter;
    /**
     * Null until onOrderLoaded runs; it decides whether the start button works and is passed on
     * unchanged as the extra.
     */
    private AppointmentCarBean appointmentCarBean;
    private String orderNo;
    private TextView tvCarNo;
    private TextView tvCarAddress;
    private TextView tvRemainTime;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_start_use_car);
        setTitleText(getString(R.string.appointment_use_car));
        tvCarNo = (TextView) findViewById(R.id.tv_car_no);
        tvCarAddress = (TextView) findViewById(R.id.tv_car_address);
        tvRemainTime = (TextView) findViewById(R.id.tv_remain_time);
        findViewById(R.id.btn_whistle).setOnClickListener(this);
        findViewById(R.id.btn_cancel_order).setOnClickListener(this);
        findViewById(R.id.btn_start_use).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        presenter = new CarControlPresenter();
        // The view and callback are registered before loadOrderDetail is called, so its answer has
        // somewhere to go.
        presenter.attachView(this);
        presenter.setCallback(this);
        presenter.loadOrderDetail(orderNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_whistle:
                // Search and cancel need only orderNo, so they work before the order details have
                // arrived.
                presenter.sendCommand("SEARCH_CAR", orderNo);
                break;
            case R.id.btn_cancel_order:
                presenter.cancelOrder(orderNo);
                break;
            case R.id.btn_start_use:
                // A tap before the order has loaded does nothing, because there is no bean to pass
                // on.
                if (appointmentCarBean != null) {
                    Intent intent = new Intent(this, TakePhotoUseCarActivity.class);
                    intent.putExtra("appointBean", appointmentCarBean);
                    startActivity(intent);
                    // Finishing here means Back from the photo step does not return to this
                    // booking screen.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOrderLoaded(AppointmentCarBean appointmentCarBean) {
        this.appointmentCarBean = appointmentCarBean;
        tvCarNo.setText(appointmentCarBean.getVehNo());
        tvCarAddress.setText(appointmentCarBean.getAddress());
        // The remaining time is shown as the bean's text and is not counted down here.
        tvRemainTime.setText(appointmentCarBean.getRemainTime());
    }

    @Override
    public void onCommandFailed(String errorCode, String errorMsg) {
    }

    @Override
    public void onWhistleSent() {
    }

    @Override
    public void onCancelFailed(String errorCode, String errorMsg) {
    }

    @Override
    public void onOrderCancelled() {
        finish();
    }
}
