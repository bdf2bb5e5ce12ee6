/*
 * Shows the user's coupons in a paged, pull-to-refresh LRecyclerView and switches between the
 * list, an empty-state layout and a not-logged-in layout. initView reads the "price" and "turnTag"
 * extras, maps turnTag to couponType, wires CouponAdapter into an LRecyclerViewAdapter and loads
 * page 0. Refresh resets pageIndex to 0 and load-more raises it, and both then call loadCoupons.
 * loadCoupons sends price, page and couponType to the coupon API, then fills the adapter or shows
 * the empty or no-more state. onStart checks the stored user_id to choose between forcing a
 * refresh and showing the login prompt.
 */
package com.quavero.mtchx.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.adapter.CouponAdapter;
import com.meituan.passport.UserCenter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.CouponListRequest;
import com.quavero.mtchx.net.result.CouponListBean;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 优惠券列表
 */

public class DiscountCouponActivity extends BaseActivity {

    @BindView(R.id.tv_coupon_introduction)
    TextView tvCouponIntroduction;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    @BindView(R.id.no_order_layout)
    RelativeLayout noOrderLayout;
    @BindView(R.id.tv_pastcoupon)
    TextView tv_pastcoupon;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;

    private  CouponAdapter mAdapter;
    private  LRecyclerViewAdapter LRecycler;

    /**
     * Page most recently requested: refresh sets it to 0, load-more adds one, and a failed
     * load-more takes it back.
     */
    private int pageIndex = 0;

    /**
     * Set to 3 when opened from "RechargePayActivity" and to 1 from "NewMenuFragment"; any other
     * turnTag leaves the int default 0.
     */
    private int couponType;
    private String turnTag;
    private String price;

    /**
     * Holds only the data of the latest response, not the pages loaded so far.
     */
    private List<CouponListBean.DataBean> couponList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_discountcoupon);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.text_coupon));
        setToolbarBackground(getResources().getColor(R.color.white));
        bindListeners();
        // getExtras() must be non-null, so the starting intent has to carry extras.
        price = getIntent().getExtras().getString("price");
        turnTag = getIntent().getExtras().getString("turnTag");
        // turnTag must be present, because a switch on a null String throws NullPointerException.
        switch (turnTag){
            case "RechargePayActivity":
                couponType = 3;
                break;
            case "NewMenuFragment":
                couponType = 1;
                break;
        }
        final  LinearLayoutManager layoutManager=new LinearLayoutManager(DiscountCouponActivity.this, OrientationHelper.VERTICAL,false);
        mRvList.setLayoutManager(layoutManager);
        mAdapter  =new  CouponAdapter(this,turnTag);
        LRecycler=new LRecyclerViewAdapter(mAdapter);
        mRvList.setAdapter(LRecycler);
        // First load of page 0; onStart, which runs after this, can request another refresh when
        // the user is logged in.
        loadCoupons(pageIndex,true);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadCoupons(pageIndex,true);
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; onErrors lowers it again if this page is
                // still the latest one.
                pageIndex++;
                loadCoupons(pageIndex,true);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint ,R.color.lrv_background);//设置头部加载颜色
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint,R.color.lrv_background);//设置底部加载颜色
        mRvList.setFooterViewHint(getString(R.string.lrv_loading),getString(R.string.lrv_load_end),getString(R.string.lrv_load_fail));//设置底部加载文字提示


    }

    private void bindListeners() {
        // Clicks go to this activity's onClick below.
        tv_pastcoupon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_pastcoupon:
                startActivity(PastCouponActivity.class);
                // After opening the past-coupon screen, this screen is finished through
                // ActivityStack, so back does not return here.
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    protected void initData() {

    }
    public  void loadCoupons(final int page,boolean recycler){
        // A null price is sent as an empty string, and the page number is sent as a decimal
        // string.
        CouponListRequest request = new CouponListRequest(ServerApi.USER_ID,ServerApi.TOKEN,price==null?"":price,String.valueOf(page),couponType);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_COUPON, request, new JsonCallback<CouponListBean>(CouponListBean.class) {
            @Override
            public void onSuccess(CouponListBean bean, Call call, Response response) {
                // A null bean leaves couponList null.
                couponList = bean == null ? null : bean.getData();
                // Only page 0 chooses between the list and the empty layout; later pages either
                // feed the adapter or mark the end.
                if (page==0){
                    if (bean!=null&&bean.getData()!=null&&bean.getData().size()>0){
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        mAdapter.setCoupons(couponList);
                    }else {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                }else {
                    if (bean!=null&&bean.getData()!=null&&bean.getData().size()>0){

                        mAdapter.setCoupons(couponList);
                    }else {
                        // An empty later page tells the footer there is nothing more to load.
                        mRvList.setNoMore(true);
                    }
                }
                // Ends the header or footer indicator on every success path.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String message) {
                // Example: load-more raises pageIndex to 2 and page 2 fails, so pageIndex goes
                // back to 1 and the next load-more asks for 2 again. If a refresh has since reset
                // pageIndex to 0, the check fails and nothing is changed.
                if (page > 0 && pageIndex == page) {
                    pageIndex--;
                }
                // Code "-101" shows the not-logged-in layout with the check-network hint and hides
                // both the list and the empty layout.
                if ("-101".equals(code)){
                    mRvList.refreshComplete(10);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                    tv_hint.setText(R.string.str_check_net);
                }else {
                    ToastUtils.show(DiscountCouponActivity.this,message);
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
                // When the login has expired, the session is cleared through the application and
                // the login flow is started from this activity.
                RentalApplication application = (RentalApplication) getApplication();
                if (application != null) {
                    application.logout();
                    UserCenter.getInstance(application).startLogin((Context) DiscountCouponActivity.this);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A non-empty "user_id" preference counts as logged in.
        if (!TextUtils.isEmpty((String) SharedPreferencesUtils.get(this,"user_id",""))){
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            // Reloads on every start, including a return to this screen.
            mRvList.forceToRefresh();
        }else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }
}
