/*
 * Shows the screen that confirms a balance payment and sends the user on to that order's details.
 * initView inflates the layout and binds the views. initData reads the order number and amount
 * from the launching intent, shows the amount and routes both clickable views to onClick. onClick
 * opens the order detail screen with the stored order number and closes this screen.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;

/**
 * 余额支付成功界面
 */
public class PaySucessForBalanceActivity extends BaseActivity {

    @BindView(R.id.ll_image_back)
    LinearLayout         llImageBack;
    @BindView(R.id.tv_title)
    TextView             tvTitle;
    @BindView(R.id.iv_right)
    ImageView            ivRight;
    @BindView(R.id.tv_right)
    TextView             tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout       rlToolbar;
    @BindView(R.id.tv_charge)
    TextView             tvCharge;
    @BindView(R.id.tv_backtoorder)
    TextView             tvBacktoorder;

    /**
     * Set in initData and read in openOrderDetail; getStringExtra leaves it null when the launcher
     * did not supply "orderNo".
     */
    private String       orderNo;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_pay_success_for_balance);
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
        setToolbarTitle("支付成功");
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        String money = getIntent().getStringExtra("money");
        // The amount is shown exactly as passed in, with no formatting.
        tvCharge.setText(money);
        llImageBack.setOnClickListener(this);
        tvBacktoorder.setOnClickListener(this);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageCode() {
        return "c_29qkmwf3";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow and the back-to-order text share one branch, so either one leads to
            // order details rather than the previous screen.
            case R.id.ll_image_back:
            case R.id.tv_backtoorder:
                openOrderDetail();
                break;
        }
    }

    private void openOrderDetail() {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        this.startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from order details
        // skips it.
        this.finish();
    }

}
