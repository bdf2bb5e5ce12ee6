/*
 * Shows a full-screen panorama: onCreate sets the layout and binds mGLPanorama, while initView and
 * initData do nothing.
 */
package com.quavero.mtchx.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.zph.glpanorama.GLPanorama;

/**
 * 全景图
 */

public class WatchFullPicActivity extends BaseActivity {
    @BindView(R.id.mGLPanorama)
    GLPanorama mGLPanorama; //全景图控件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so that mGLPanorama can be found in this layout.
        setContentView(R.layout.activity_fullpic);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

}
