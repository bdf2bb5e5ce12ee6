/*
 * Full-screen pager over a list of image URLs passed in the launch bundle, opened at the given
 * index. loadImages builds one ImageModel per URL and starts a Glide load that fills in each
 * model's size later; onCreate then hands the list to the pager adapter. While alive, the activity
 * listens on the default EventBus and closes when it receives a MessageEvent tagged "finish".
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.braretix.lookpicture.ImageModel;
import com.braretix.lookpicture.ImagePagerAdapter;
import com.braretix.lookpicture.ImageViewPager;
import com.jaeger.library.StatusBarUtil;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LookPictureActivity extends Activity {

    /**
     * Filled by loadImages before the adapter is created; the adapter gets this same list.
     */
    List<ImageModel> imageModels = new ArrayList<>();

    @BindView(R.id.imageViewPager)
    ImageViewPager imageViewPager;
    @BindView(R.id.activity_image_view_pager)
    RelativeLayout activityImageViewPager;

    /**
     * Stays 0 when the bundle is missing or lacks the index key.
     */
    private int currentPosition;

    private void loadImages() {
        Bundle bundle = getIntent().getExtras();
        List<String> pictureUrls = new ArrayList<>();

        if (bundle != null) {
            // The bundle list replaces the local one. If the bundle lacks that key, the list
            // stays empty.
            pictureUrls.clear();
            // A missing key leaves the local empty list, so the pager gets no pages.
            List<String> found = bundle.getStringArrayList(getString(R.string.bundle_key_look_picture));
            if (found != null) {
                pictureUrls = found;
            }
            currentPosition = bundle.getInt(getString(R.string.bundle_key_look_picture_which), 0);
        }

        for (int i = 0; i < pictureUrls.size(); i++) {
            final ImageModel imageModel = new ImageModel();
            imageModel.setUri(pictureUrls.get(i));
            // 加载原图以获取图片尺寸
            Glide.with(this).load(pictureUrls.get(i)).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageModel.setHeight(resource.getHeight());
                    imageModel.setWidth(resource.getWidth());
                }
            });
            imageModels.add(imageModel);
        }
    }

    /**
     * 设置状态栏样式
     */
    public void setTranslucentStatus() {
        StatusBarUtil.setTransparent(this);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_look_picture);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, so events stop after the
        // screen is destroyed.
        EventBus.getDefault().register(this);

        // Must run before the adapter is built, since the adapter receives imageModels as filled
        // here.
        loadImages();
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(LookPictureActivity.this, imageModels);
        imageViewPager.setAdapter(imagePagerAdapter);
        imageViewPager.setCurrentItem(currentPosition);
        // Keeps two pages on each side of the current one.
        imageViewPager.setOffscreenPageLimit(2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
