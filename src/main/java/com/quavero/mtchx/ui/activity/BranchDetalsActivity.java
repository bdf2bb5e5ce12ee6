/*
 * Shows either a branch's details or a place's info, chosen by whether the "location_branch_id"
 * extra is non-empty. Branch mode requests a ParkingDetailsBean from BRANCH_DETAILS using the
 * ServerApi user id and token, then fills in the address, notice, coordinates and image. Place
 * mode reads coordinates and a picture URL from intent extras and reverse-geocodes the address.
 * Both modes fill lat, lng and imageUrls, which onClick later uses to open the picture viewer or,
 * only when both coordinates are present, RoutePoiActivity. Each asynchronous callback checks the
 * activity's state before touching views.
 */
package com.quavero.mtchx.ui.activity;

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

import com.braretix.helper.FormatUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.BranchDetailsRequest;
import com.quavero.mtchx.net.result.ParkingDetailsBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.geocode.GeocodeListener;
import com.sankuai.meituan.zcmap.geocode.GeocoderProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述：分店活动页
 *
 */
public class BranchDetalsActivity extends BaseActivity
{
    private final static String TAG = BranchDetalsActivity.class.getSimpleName();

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
    ImageView ivBranchImg;
    @BindView(R.id.tv_branch_address)
    TextView tvBranchAddress;
    @BindView(R.id.tv_guide)
    TextView tvGuide;

    /**
     * Null or empty means place mode. This choice drives the title, the loader used and
     * mtzc_status.
     */
    private String branchId;
    /**
     * Kept as the received strings. If either is null or empty, the guide tap shows a toast
     * instead of navigating.
     */
    private String lat;
    private String lng;
    private String branchAddress;
    private String branchDesc;
    private String imageUrl;
    /**
     * Holds at most one URL, replaced on each successful load. It stays empty when no URL arrives
     * and is handed to the picture viewer as is.
     */
    ArrayList<String> imageUrls = new ArrayList<>();


    /**
     * mtzc_status: 0 分店详情, 1 地点信息
     */
    @Override
    protected HashMap<String, Object> getCustomParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // For example, a branchId of "12" gives 0, and null or "" gives 1.
        hashMap.put("mtzc_status", !TextUtils.isEmpty(branchId) ? 0 : 1);
        return hashMap;
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_branch_details);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData()
    {
        ivBranchImg.setOnClickListener(this);
        tvGuide.setOnClickListener(this);
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // as empty, so a missing extra selects place mode.
        branchId = (getIntent().getStringExtra("location_branch_id"));
        if (!TextUtils.isEmpty(branchId))
        { //分店停车
            setTitleText(getResources().getString(R.string.branch_details));
            loadBranchDetails();
        }
        else
        { //地点上锁
            setTitleText(getResources().getString(R.string.title_vech_placeInfo));
            loadPlaceInfo();
        }

        tvGuide.setOnClickListener(this); //导航
    }

    /**
     * 地点信息
     */
    private void loadPlaceInfo()
    {
        tvNotice.setText(R.string.vech_place_tip);
        String url = getIntent().getStringExtra("location_pic_url");
        lat = getIntent().getStringExtra("location_lat");
        lng = getIntent().getStringExtra("location_long");
        Double lat0 = FormatUtils.parseDoubleSafe(lat);
        Double lng0 = FormatUtils.parseDoubleSafe(lng);
        GeocoderProxy proxy = new GeocoderProxy(this);
        // onError leaves the address view unchanged. onAddress stores the address only while the
        // activity is alive, and shows it without the label prefix used in branch mode.
        proxy.setListener(new GeocodeListener()
        {
            @Override
            public void onError()
            {
            }

            @Override
            public void onAddress(String address)
            {
                if (!isFinishingOrDestroyed()){
                    branchAddress = address;
                    tvBranchAddress.setText(address);
                }
            }

        });

        // The listener is set before this call so the geocoder has a receiver for the result.
        proxy.reverseGeocode(new LatLng(lat0, lng0));

        // The image loads only for a non-empty URL. Otherwise imageUrls keeps its previous
        // contents.
        if (imageUrls != null && !TextUtils.isEmpty(url))
        {
            imageUrls.clear();
            imageUrls.add(url);
            ImageLoader.loadImage(ivBranchImg, url);
        }
    }

    /**
     * 加载数据
     */
    private void loadBranchDetails()
    {
        BranchDetailsRequest request = new BranchDetailsRequest(branchId, ServerApi.userId, ServerApi.token);
        requestManager.getData(ServerApi.Api.BRANCH_DETAILS, request, new JsonCallback<ParkingDetailsBean>(ParkingDetailsBean.class) {
            @Override
            public void onSuccess(ParkingDetailsBean parkingDetailsBean, Call call, Response response)
            {
                // The response can arrive after the activity has closed, so it returns before
                // touching any views.
                if (isFinishing() || isDestroyed())
                {
                    return;
                }

                if (parkingDetailsBean != null)
                {
                    //地址
                    branchAddress = parkingDetailsBean.getBranchAddress();
                    // For example, "Main St" is shown with the 地址 label prefix, and a null address
                    // clears the text.
                    tvBranchAddress.setText(branchAddress == null ? "" : "地址 : " + branchAddress);

                    //注意事项
                    branchDesc = parkingDetailsBean.getBranchDesc();
                    tvNotice.setText(branchDesc == null ? "" : branchDesc);

                    // Coordinates change only on success. If the request fails they stay null and
                    // the guide tap shows the no_latlng toast.
                    lat = parkingDetailsBean.getBranchLat();
                    lng = parkingDetailsBean.getBranchLng();

                    //图片
                    imageUrl = parkingDetailsBean.getImageUrl();
                    // A null URL keeps the previous image and list.
                    if (imageUrls != null && imageUrl != null)
                    {
                        imageUrls.clear();
                        imageUrls.add(imageUrl);
                        ImageLoader.loadImage(ivBranchImg, imageUrl);
                    }
                }

            }

            @Override
            public void onErrors(String code, String msg)
            {
                if (isFinishing() || isDestroyed())
                {
                    return;
                }

                // The server's error message is shown as a toast, subject to the same lifecycle
                // check.
                ToastUtil.showToast(BranchDetalsActivity.this,msg);
            }
        });


    }


    @Override
    protected Activity getActivity()
    {
        return BranchDetalsActivity.this;
    }

    @Override
    protected String getPageId() {
        // The same page id is reported in both branch mode and place mode.
        return "c_cc2o7cp9";
    }

    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.iv_barnch_img: //分店图片
                Bundle bundle = new Bundle();
                bundle.putInt(getString(R.string.bundle_key_look_picture_which), 4);
                // The viewer receives this list, which may be empty if no image URL arrived.
                bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), imageUrls);
                openActivity(LookPictureActivity.class, bundle);
                break;

            case R.id.ll_image_back:
                finish();
                break;

            case R.id.tv_guide: {//导航
                // Both analytics events, and the report below, fire on every tap, even when
                // navigation is refused.
                CommonUtils.UmengMap(this, "findVeh_useVeh_vehManage_find", "tag", "BranchDetalsActivity");
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find");
                Bundle bundle1 = new Bundle();
                bundle1.putString("endLat", lat);
                bundle1.putString("endLng", lng);
                bundle1.putString("carRoutePoi", "1");

                // Both coordinates are required. The bundle is built regardless but used only
                // here.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng))
                {
                    openActivity(RoutePoiActivity.class, bundle1);
                }
                else
                {
                    ToastUtil.showToast(this,getString(R.string.no_latlng));
                }

                StatisticsReporter.reportModelClick(this,"b_ser8uwqc","c_cc2o7cp9");
            }
            break;
            default:
                break;
        }
    }
}
