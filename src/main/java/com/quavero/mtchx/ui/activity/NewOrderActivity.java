/*
 * Shows the user's orders in two swipeable tabs, renting first and finished second, and reports
 * each tab the user lands on to analytics. initData builds the pager from the two fragments and
 * reports the first tab directly. It then attaches the page listener that reports every later
 * selection, and onDestroy detaches it.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.FragmentTabAdapter;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.fragment.OrderFinishedFragment;
import com.quavero.mtchx.ui.fragment.OrderRentingFragment;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewOrderActivity extends BaseActivity {

    @BindView(R.id.sliding_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.order_viewpager)
    ViewPager mViewPager;

    /**
     * Titles are matched to fragments by index, so their order must follow the fragment list built
     * in initData.
     */
    private String[] titles = {"租用中", "已完结"};
    private int selectedTab = 0;

    /**
     * Only positions 0 and 1 have a tab code and an event. Any other position still sends the
     * click report, but without a tab code.
     */
    private void trackTab(int selectedTab) {
        String pageCodeId = "";
        switch (selectedTab) {
            case 0:
                pageCodeId = "b_9ivbr34l";
                MobclickAgent.onEvent(this, "btn_sidebar_order_rent");
                break;
            case 1:
                pageCodeId = "b_z92trm38";
                MobclickAgent.onEvent(this, "btn_sidebar_order_finished");
                break;
        }
        StatisticsReporter.reportModelClick(this, pageCodeId, "c_m23hbkfr");
    }

    private void setupPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                trackTab(selectedTab);
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_new_order);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.fragment_order));
    }

    @Override
    protected void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(OrderRentingFragment.newInstance());
        fragmentList.add(OrderFinishedFragment.newInstance());
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(fragmentTabAdapter);
        mViewPager.setCurrentItem(0);
        // This runs after the adapter is set, so the tabs are built from the pager's pages.
        mTabLayout.setupWithViewPager(mViewPager);
        selectedTab = mViewPager.getCurrentItem();
        // The initial tab is reported here because the page listener is only attached on the next
        // line, after the first selection.
        trackTab(selectedTab);
        setupPageListener();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageId() {
        return "c_m23hbkfr";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page listener so no tab report runs against the destroyed activity.
        mViewPager.clearOnPageChangeListeners();
    }
}
