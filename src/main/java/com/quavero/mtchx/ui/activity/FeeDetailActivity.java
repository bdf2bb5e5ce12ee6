/*
 * Read-only screen that shows a vehicle's pricing from the launch bundle: a photo, an insurance
 * fee read from preferences, and brand, mileage rate, description and per-minute rate taken from a
 * UseCar or AppointmentCarBean parcelable. Tapping the photo opens LookPictureActivity on that one
 * image. Nothing is shown from the bundle when the intent has no extras.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.helper.FormatUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.UseCar;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.model.response.AppointmentCarBean;
import com.meituan.smartcar.utils.ImageLoader;

import java.util.ArrayList;

public class FeeDetailActivity extends BaseActivity {

    @BindView(R.id.order_logo_details)
    ImageView mOrderLogoDetails;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.tv_fee_summarize)
    TextView mTvFeeSummarize;
    @BindView(R.id.tv_fee_day)
    TextView mTvFeeDay;
    @BindView(R.id.ll_time_list)
    LinearLayout mLlTimeList;
    @BindView(R.id.tv_milefee)
    TextView tv_milefee;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_premium)
    TextView tv_premium;
    @BindView(R.id.ll_permium)
    LinearLayout ll_permium;

    /**
     * Holds only the bundle's "img" value and is handed to LookPictureActivity as its picture
     * list.
     */
    ArrayList<String> pictureUrls = new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_fee_detail);
        ButterKnife.bind(this);
        setTitleText("费用详细");
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final String img = bundle.getString("img");
            // The insurance fee comes from preferences, not from the bundle.
            String insurance = (String) SharedPreferencesUtils.get(this, "insuranceMoney", "");
            String insuranceMoney = insurance;

            pictureUrls.add(img);
            ImageLoader.loadImage(mOrderLogoDetails, img);
            // Empty text, or a value that parses to zero such as "0.00", hides the insurance row;
            // "15" shows as "15元/单".
            if (TextUtils.isEmpty(insuranceMoney) || FormatUtils.parseDoubleSafe(insuranceMoney) == 0) {
                ll_permium.setVisibility(View.GONE);
            } else {
                tv_premium.setText(insuranceMoney + "元/单");
                ll_permium.setVisibility(View.VISIBLE);
            }

            mOrderLogoDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    // Starts the viewer at index 0, the only image in the list.
                    b.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                    b.putStringArrayList(getString(R.string.bundle_key_look_picture), pictureUrls);
                    openActivity(LookPictureActivity.class, b);

                }
            });

            // Use-car details; the time list is hidden and brand comes from the series name.
            UseCar useCar = bundle.getParcelable("useCarBean");
            // 展示用车详情
            if (null != useCar) {
                mLlTimeList.setVisibility(View.GONE);

                mTvBrand.setText(useCar.getVehSeriesName());
                if (useCar.getHourMileageMoney() != null) {
                    tv_milefee.setText(useCar.getHourMileageMoney() + "元/公里");
                }
                // The description keeps its layout text unless a non-empty "priceTishi" is
                // supplied.
                if (!TextUtils.isEmpty(bundle.getString("priceTishi"))) {
                    tv_desc.setText(bundle.getString("priceTishi"));
                }
                mTvFeeSummarize.setText(String.valueOf(useCar.getMinuteMoney()) + "元/分钟");
            }
            // Checked after useCar, so when the bundle holds both objects these values overwrite
            // the use-car ones.
            AppointmentCarBean appointBean = bundle.getParcelable("appointBean");
            // 展示预约用车详情
            if (null != appointBean) {
                mLlTimeList.setVisibility(View.GONE);

                mTvBrand.setText(appointBean.getVehTypeName());
                if (appointBean.getHourMileageMoney() != null) {
                    tv_milefee.setText(appointBean.getHourMileageMoney() + "元/公里");
                }
                if (!TextUtils.isEmpty(bundle.getString("priceTishi"))) {
                    tv_desc.setText(bundle.getString("priceTishi"));
                }
                // Concatenated directly, so a null per-minute rate would show as "null元/分钟".
                mTvFeeSummarize.setText(appointBean.getMinuteMoney() + "元/分钟");
            }
        }
    }

    @Override
    protected Activity getActivityInstance() {
        return this;
    }

    @Override
    protected String getPageName() {
        return "c_i1rqkm0b";
    }
}
