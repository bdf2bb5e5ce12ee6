/*
 * Shows the details of one branch (its address, pickup notice and photo) and offers a route to it.
 * initData takes the branch id from the pickBranchId extra and requests the details with the
 * current user id and token. The callback fills the views and keeps the coordinates and image URL
 * in fields. The picture and route clicks read those fields, so before a successful response they
 * see no image URLs and no coordinates.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.BranchDetailsRequest;
import com.quavero.mtchx.net.result.ParkingDetailsBean;
import com.quavero.mtchx.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**网点详情
 */

public class BranchDetalsActivity extends BaseActivity {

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
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.iv_barnch_img)
    SimpleDraweeView ivBarnchImg;
    @BindView(R.id.tv_branch_address)
    TextView tvBranchAddress;
    @BindView(R.id.tv_guide)
    TextView tvGuide;

    /**
     * Sent to the server as the branch to look up; branchCode below holds the numeric id the
     * response returns.
     */
    private String branchId;//网点id
    private int branchCode;
    private String branchAddress;//网点地址
    private String branchDesc;//网点描述
    private String branchLat;//网点纬度
    private String branchLng;//网点经度
    private String branchName;//网点名称
    private String imageUrl;//网点图片
    /**
     * Each successful response appends its image URL, so the list would grow if details were
     * loaded more than once.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();


    @Override
    protected void initView() {
        setContentView(R.layout.activity_branch_details);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.branch_details));
    }

    @Override
    protected void initData() {
        ivBarnchImg.setOnClickListener(this);
        tvGuide.setOnClickListener(this);
        branchId = getIntent().getStringExtra("pickBranchId");
        loadBranchDetails();
        tvGuide.setOnClickListener(this);
    }

    private void loadBranchDetails() {
        // The user id and token are read from ServerApi's static fields at the moment of the call.
        BranchDetailsRequest request = new BranchDetailsRequest(branchId, ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.BRANCH_DETAILS, request, new JsonCallback(ParkingDetailsBean.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                bindDetails((ParkingDetailsBean) o, call, response);
            }

            public void bindDetails(ParkingDetailsBean parkingDetailsBean, Call call, Response response) {
                // A null bean leaves every view and field unchanged.
                if (parkingDetailsBean != null){
                    //返回网点地址
                    branchAddress = parkingDetailsBean.getBranchAddress();
                    // A null address gives an empty line; otherwise the label is prepended, so an
                    // address X shows as the label followed by X.
                    tvBranchAddress.setText(branchAddress == null ? "":"地址 : " + branchAddress);
                    //返回取车须知
                    branchDesc = parkingDetailsBean.getBranchDesc();
                    tvNotice.setText(branchDesc == null ? "" : branchDesc);
                    branchCode = parkingDetailsBean.getBranchId();
                    //返回纬度
                    branchLat = parkingDetailsBean.getBranchLat();
                    //返回经度
                    branchLng = parkingDetailsBean.getBranchLng();
                    //返回名字
                    branchName = parkingDetailsBean.getBranchName();
                    //网点图片
                    imageUrl = parkingDetailsBean.getImageUrl();
                    // The photo is kept for the full-screen viewer and loaded with Glide only when
                    // a URL is present; without one the view keeps what the layout gives it.
                    if (imageUrl != null){
                        imageUrls.add(imageUrl);
                        Glide.with(BranchDetalsActivity.this).load(imageUrl).into(ivBarnchImg);
                    }
                }
            }

            @Override
            public void onErrors(String s, String s1) {
                // Only the second error string is shown to the user.
                ToastUtils.show(BranchDetalsActivity.this, s1);
            }
        });
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_cc2o7cp9";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.iv_barnch_img:
                Bundle imageBundle = new Bundle();
                // Opens the picture viewer with the list of loaded image URLs and a fixed which
                // value.
                imageBundle.putInt(getString(R.string.bundle_key_look_picture_which), 4);
                imageBundle.putStringArrayList(getString(R.string.bundle_key_look_picture), imageUrls);
                startActivity(LookPictureActivity.class, imageBundle);
                break;
            case R.id.tv_guide:
                CommonUtils.UmengMap(this, "findVeh_useVeh_vehManage_find", "tag", "BranchDetalsActivity");
                MobclickAgent.onEvent(BranchDetalsActivity.this,"findVeh_useVeh_vehManage_find");
                Bundle bundle = new Bundle();
                bundle.putString("endLat", branchLat);
                bundle.putString("endLng", branchLng);
                // Both coordinates are needed. Until the details load, or if either one is
                // missing, a toast appears instead of the route screen, while the two analytics
                // events above are still logged.
                if (!TextUtils.isEmpty(branchLat) && !TextUtils.isEmpty(branchLng)) {
                    startActivity(RoutePoiActivity.class, bundle);
                } else {
                    ToastUtils.show(this,getString(R.string.no_latlng));
                }
                break;
        }
    }

}
