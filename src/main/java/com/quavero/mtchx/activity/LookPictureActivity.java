/*
 * Shows a full-screen, swipeable pager of images whose URIs arrive in the launching Intent's
 * extras. onCreate sets the status bar before the layout is set, binds the views and registers
 * with the default EventBus. It then fills imageModels and initialPosition in loadImages, and only
 * after that builds the adapter and selects the start page. A MessageEvent tagged "finish" posted
 * on the bus closes the screen, and onDestroy unregisters so the bus stops delivering to it.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.lookpicture.ImageModel;
import com.garsanex.braretix.lookpicture.ImagePagerAdapter;
import com.garsanex.braretix.lookpicture.ImageViewPager;
import com.garsanex.braretix.util.StatusBarModeUtils;
import com.garsanex.utils.Logger;
import com.jaeger.library.StatusBarUtil;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * LookPictureActivity: 查看大图(可左右滑动)
 */
public class LookPictureActivity extends Activity {

    @BindView(R.id.imageViewPager)
    ImageViewPager imageViewPager;
    @BindView(R.id.activity_image_view_pager)
    RelativeLayout activityImageViewPager;
    /**
     * Filled only by loadImages, one model per URI, in the order the URIs were passed.
     */
    List<ImageModel> imageModels = new ArrayList<>();
    /**
     * Page shown first; it stays 0 when the Intent carries no extras.
     */
    private int initialPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_look_picture);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        loadImages();

        // Must come after loadImages, so the adapter receives the list already filled and
        // setCurrentItem has a real index to select.
        final ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageModels);
        imageViewPager.setAdapter(adapter);
        imageViewPager.setCurrentItem(initialPosition);
        // Keeps up to two pages on each side of the current one built, so nearby swipes do not
        // rebuild them.
        imageViewPager.setOffscreenPageLimit(2);
    }

    public void initStatusBar(){
        // Runs before setContentView in onCreate.
        StatusBarUtil.a(LookPictureActivity.this);
        setStatusBarDarkMode(true);
    }
    /**
     * Asks for dark status-bar icons and reports whether a way to do that was taken. On API 19 to
     * 22 it tries one helper and falls back to a second, and the result reflects the second only
     * when the first returns false. On API 23 and up it sets the light-status-bar flag, adding
     * layout-fullscreen when isMIUI is true, and returns true. Below API 19 it returns false. The
     * only caller passes true and ignores the result.
     */
    private boolean setStatusBarDarkMode(boolean isMIUI) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (StatusBarModeUtils.setFlymeDarkMode(getWindow(), true)) {
                Logger.log("======================Flyme========Flyme===================="+true);
            } else {
                result = StatusBarModeUtils.setMiuiDarkMode(getWindow(), true);
                Logger.log("======================MiUi========MiUi===================="+result);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isMIUI) {
                // Layout-fullscreen lets the content draw under the status bar, along with the
                // dark-icon flag.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            result = false;
        }
        return result;
    }

    private void loadImages() {

        Bundle extras = getIntent().getExtras();
        List<String> uris = new ArrayList<>();
        if (extras != null) {
            uris.clear();
            // If the list is missing, uris stays empty and the pager gets no pages.
            // initialPosition is still read either way.
            List<String> found = extras.getStringArrayList(getString(R.string.bundle_key_look_picture));
            if (found != null) {
                uris = found;
            }
            initialPosition = extras.getInt(getString(R.string.bundle_key_look_picture_which), 0);
        }

        for (int i = 0; i < uris.size(); i++) {
            ImageModel model = new ImageModel();
            model.setUri(uris.get(i));
            // Every image gets the same fixed size of 1416 by 885, whatever the picture really is.
            model.setHeight(885);
            model.setWidth(1416);
            imageModels.add(model);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(MessageEvent event) {
        switch (event.getTag()) {
            case "finish":
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so the bus no longer holds or calls this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
