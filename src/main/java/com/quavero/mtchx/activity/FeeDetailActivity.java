/*
 * Shows the fee breakdown for one car, taken from the launching intent's extras. initView inflates
 * the layout, binds the annotated views, and looks up the daily-cap view by hand. initData fills
 * those views, so it relies on initView having run. A car with template type 1 gets per-minute,
 * per-kilometre and daily-cap text and no hourly list. Any other template type gets a seven-row
 * table of hourly rates. The insurance row depends on a value in shared preferences, and tapping
 * the car image opens a picture viewer.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.braretix.util.NumberParser;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.result.UseCar;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class FeeDetailActivity extends BaseActivity {

	@BindView(R.id.order_logo_details)
	SimpleDraweeView mOrderLogoDetails;
	@BindView(R.id.tv_brand)
	TextView mTvBrand;
	@BindView(R.id.tv_fee_summarize)
	TextView mTvFeeSummarize;
	@BindView(R.id.tv_fee_1)
	TextView mTvFee1;
	@BindView(R.id.tv_fee_2)
	TextView mTvFee2;
	@BindView(R.id.tv_fee_3)
	TextView mTvFee3;
	@BindView(R.id.tv_fee_4)
	TextView mTvFee4;
	@BindView(R.id.tv_fee_5)
	TextView mTvFee5;
	@BindView(R.id.tv_fee_6)
	TextView mTvFee6;
	@BindView(R.id.tv_fee_7)
	TextView mTvFee7;
	/**
	 * Not annotated, so the binder neither sets nor clears it; initView assigns it with
	 * findViewById.
	 */
	private TextView tvFeeDay;
	@BindView(R.id.ll_time_list)
	LinearLayout mLlTimeList;
	@BindView(R.id.tv_milefee)
	TextView tv_milefee;
	@BindView(R.id.tv_desc)
	TextView tv_desc;
	@BindView(R.id.tv_premium)
	TextView tv_premium;//保险费
	@BindView(R.id.ll_permium)
	LinearLayout ll_permium;//保险费容器

	@Override
	protected void initView() {
		// The layout must be in place before binding, because ButterKnife looks the views up in
		// the content view.
		setContentView(R.layout.activity_fee_detail);
		ButterKnife.bind(this);
		initToolBar("费用详细");
		tvFeeDay = (TextView) findViewById(R.id.tv_fee_day);
	}

	/**
	 * Holds the single car image URL added in initData; it is passed to the picture viewer when
	 * the image is tapped.
	 */
	ArrayList<String> imageUrls = new ArrayList<>();

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		// Without a carBean parcelable, nothing below runs and the views keep their layout
		// defaults.
		if (extras != null && extras.getParcelable("carBean") != null) {
			extras.getString("dayMileageMoney");
			UseCar.DataBean car = extras.getParcelable("carBean");

			String priceTip = extras.getString("priceTishi", null);
			String imgUrl = extras.getString("img", null);
			Glide.with(this).load(imgUrl).into(mOrderLogoDetails);
			imageUrls.add(imgUrl);
			String insuranceMoney=SharedPreferencesUtils.get(this,"insuranceMoney","").toString();
			// The insurance row appears only for a non-empty amount other than "0", "0.0" or
			// "0.00". For example, "12.5" shows "12.5元/单", while "0.00" hides the container.
			if(insuranceMoney!=null&&!TextUtils.isEmpty(insuranceMoney)&&!insuranceMoney.equals("0.0")&&!insuranceMoney.equals("0.00")&&!insuranceMoney.equals("0")){
				tv_premium.setText(insuranceMoney+"元/单");
				ll_permium.setVisibility(View.VISIBLE);
			}else {
				ll_permium.setVisibility(View.GONE);
			}

			mOrderLogoDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					// The viewer opens at index 0, the only entry in imageUrls.
					bundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
					bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), imageUrls);
					//把图片集合传递过去
					startActivity(LookPictureActivity.class, bundle);
				}
			});
			// Type 1 hides the hourly table. Each field below is set only when its value is
			// present, so a missing value leaves the layout's text in place.
			if (car.getTemplateType() == 1) {
				mLlTimeList.setVisibility(View.GONE);
				mTvBrand.setText(car.getVehTypeName());
				if (car.getHourMileageMoney()!=null) {
					tv_milefee.setText(car.getHourMileageMoney() + "元/公里");
				}
				if (priceTip!=null) {
					tv_desc.setText(priceTip);
				}
				if (car.getMinuteMoney() != null) {//分钟计费金额
					mTvFeeSummarize.setText(NumberParser.format(car.getMinuteMoney()) + "元/分钟");
				}
				// A daily rent of -1.0 leaves the cap text untouched. For example, 200.0 gives
				// "每日最高200.0元封顶".
				if(car.getDayRent()!=-1.0){//日租车封顶价
					tvFeeDay.setText("每日最高" + car.getDayRent() + "元封顶");
				}
			} else {
				// Every template type other than 1 shows the table: one TextView for each tier
				// from 0.5 up to 6 hours.
				mLlTimeList.setVisibility(View.VISIBLE);
				mTvBrand.setText(car.getVehTypeName());

				mTvFee1.setText(car.getHalfHourRent() + "元/0.5小时");
				mTvFee2.setText(car.getHourRent() + "元/1小时");
				mTvFee3.setText(car.getTwoHourRent() + "元/2小时");
				mTvFee4.setText(car.getThreeHourRent() + "元/3小时");
				mTvFee5.setText(car.getFourHourRent() + "元/4小时");
				mTvFee6.setText(car.getFiveHourRent() + "元/5小时");
				mTvFee7.setText(car.getSixHourRent() + "元/6小时");
				// Here the summary combines the time fee with the per-kilometre charge, rather
				// than the per-minute rate used for type 1.
				mTvFeeSummarize.setText("时间费用 + " + car.getHourMileageMoney() + "元/公里");
			}
		}
	}

	@Override
	protected Activity getSubActivityInstance() {
		return this;
	}

	@Override
	protected String getBuriedPointPageName() {
		return "c_i1rqkm0b";
	}
}
