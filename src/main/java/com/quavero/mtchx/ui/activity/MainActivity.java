package com.quavero.mtchx.ui.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.fragment.MapFragment;
import com.quavero.mtchx.ui.fragment.NewMenuFragment;
import com.meituan.android.common.locate.LocationInfo2;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.model.item.CityItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页：小时租地图，城市名，消息中心，侧拉菜单
 */
public class MainActivity extends BaseActivity implements MapFragment.MapListener {

    ImageView mIvMenu;
    FrameLayout mFlMessageCenter;
    TextView mTvLocation;
    DrawerLayout mDrawerLayout;
    ImageView mBadgeView;
    String mSelectCityStr;
    String mNoCityInfoStr;

    private MapFragment mapFragment;
    private NewMenuFragment menuFragment;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // 侧拉菜单只能通过菜单按钮打开
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        menuFragment = new NewMenuFragment();
        mapFragment = new MapFragment();
        mapFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_menu, menuFragment)
                .add(R.id.fragment_map, mapFragment)
                .commit();
        mTvLocation.setText(preferences.getString(ParamKeys.cityNameKey, mSelectCityStr));
    }

    @Override
    protected void initListeners() {
        mIvMenu.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mFlMessageCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_menu:
                if (app.isLoggedIn()) {
                    mDrawerLayout.openDrawer(Gravity.START);
                    EventBus.getDefault().post(new MessageEvent("MENU", "1"));
                } else {
                    onLoginRequired();
                }
                break;
            case R.id.tv_location:
                mapFragment.openCityList();
                break;
            case R.id.fl_message_center:
                if (app.isLoggedIn()) {
                    openActivity(MyMessageActivity.class);
                } else {
                    onLoginRequired();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 城市列表返回选中的城市
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            CityItem cityItem = (CityItem) data.getSerializableExtra("picked_city");
            if (cityItem != null) {
                mTvLocation.setText(cityItem.getCityName());
                mapFragment.onCityItemSelected(cityItem);
            }
        }
    }

    @Override
    public void onLoginRequired() {
        UserCenterConfig.getInstance().startLogin(this);
    }

    @Override
    public void onCitySelected(LocationInfo2 info) {
        mTvLocation.setText(info.getCityName());
        mapFragment.setSelectedCity(info);
    }

    @Override
    public void onCityCleared() {
        mTvLocation.setText(mNoCityInfoStr);
    }
}
