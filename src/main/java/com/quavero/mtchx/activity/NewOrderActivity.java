/*
 * Shows the user's orders on two swipeable tabs, renting and finished, each backed by its own
 * fragment. initView creates the fragments in the same order as titles and hands both to
 * HomePagerAdapter. It then links the TabLayout to the pager and sends an analytics event for the
 * opening page and for each page selected later. initData has nothing to load.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.HomePagerAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.fragment.OrderFinishedFragment;
import com.quavero.mtchx.fragment.OrderRentingFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewOrderActivity extends BaseActivity {

    /**
     * Index order must match titles and the cases in trackPageSelected: 0 is renting and 1 is
     * finished.
     */
    private List<Fragment> fragments;
    private String[] titles = {"租用中", "已完结"};

    @BindView(R.id.sliding_tabs)
    TabLayout sliding_tabs;
    @BindView(R.id.order_viewpager)
    ViewPager order_viewpager;
    private int currentPosition;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_order);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.fragment_order));
        fragments = new ArrayList<>();
        fragments.add(OrderRentingFragment.newInstance());
        fragments.add(OrderFinishedFragment.newInstance());

        order_viewpager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments, titles));
        order_viewpager.setCurrentItem(0);
        // Runs after setAdapter so the tabs are built from the adapter's pages.
        sliding_tabs.setupWithViewPager(order_viewpager);
        currentPosition = order_viewpager.getCurrentItem();
        // The page listener is attached only below, so the opening page is tracked here by hand.
        trackPageSelected(currentPosition);
        order_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 页面跳转完后调用
             */
            @Override
            public void onPageSelected(int position) {
                // Kept so the index of the selected page is stored in the field as well as
                // tracked.
                currentPosition = position;
                trackPageSelected(currentPosition);
            }
        });

    }

    /**
     * 跟踪统计页面选中的事件
     * 0-租用中 1-已完结
     * 订单租用中 按钮
     * btn_sidebar_order_rent
     * 订单已完结 按钮
     * btn_sidebar_order_finished
     * @param position 页面下标
     */
    private void trackPageSelected(int position) {
        // Any position other than 0 or 1 sends no event.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(this, "btn_sidebar_order_rent");
                break;
            case 1:
                MobclickAgent.onEvent(this, "btn_sidebar_order_finished");
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_m23hbkfr";
    }
}
