/*
 * Shows the amount of a completed balance payment and offers a way back to the order detail
 * screen. initView inflates and binds the layout. initData shows the amount and connects both the
 * toolbar back area and the back-to-order text to one handler. That handler replaces any open
 * order detail screen with a fresh one and closes this screen.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;

public class PaySucessForBalanceActivity extends BaseActivity {
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_backtoorder)
    TextView tvBacktoorder;

    private String orderNo;
    private String orderType;
    private String castType;
    private String extraText;
    private String money;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_paysuccessforbalance);
        ButterKnife.bind(this);
        initToolBar("");
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        orderType = getIntent().getStringExtra("orderType");
        castType = getIntent().getStringExtra("castType");
        extraText = getIntent().getStringExtra("");
        money = getIntent().getStringExtra("money");
        // The amount is shown exactly as it was passed, with no formatting.
        tvCharge.setText(money);
        llImageBack.setOnClickListener(this);
        tvBacktoorder.setOnClickListener(this);
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both clickable views lead to the same navigation.
            case R.id.ll_image_back:
            case R.id.tv_backtoorder:
                goToOrderDetail();
                break;
        }
    }

    /**
     * 跳转到订单详情页
     */
    private void goToOrderDetail() {
        // Any order detail screen already on the stack is finished first, so only the new one,
        // carrying this orderNo, remains.
        ActivityStack.getInstance().finishActivity(OrderDetailActivity.class);
        Intent intent = new Intent(PaySucessForBalanceActivity.this, OrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        // Only orderNo is passed; there are no flag, status or orderType extras here.
        startActivity(intent);
        ActivityStack.getInstance().closeActivity(this);
    }
}
