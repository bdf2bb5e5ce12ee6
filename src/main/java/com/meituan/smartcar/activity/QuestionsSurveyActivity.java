/*
 * Hosts a survey web page inside a KnbWebCompat container instead of an inflated layout. The
 * container is created with the activity, built and loaded in onCreate, and then receives each
 * lifecycle, activity-result and permission callback right after the base class has handled it.
 */
package com.meituan.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.smartcar.viewmodule.BaseLogic;
import com.sankuai.meituan.android.knb.KnbWebCompatFactory;
import com.sankuai.meituan.android.knb.KnbWebCompat;

/**
 * 调查问卷页面
 */
public final class QuestionsSurveyActivity extends MTBaseActivity{

    /**
     * Built when the activity is constructed, so it already exists when onCreate forwards to it.
     */
    private final KnbWebCompat mKnbWebCompat = KnbWebCompatFactory.create(0);
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public BaseLogic getLogic() {
        // This screen has no logic object, so callers of getLogic receive null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container must get onCreate before it can build its view.
        mKnbWebCompat.onCreate(this, savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Its view becomes the whole content. That is why initView and initData are left empty.
        View v = mKnbWebCompat.onCreateView(inflater, null);

        setContentView(v);
        mKnbWebCompat.loadUrl("https://questionnaire.example/survey/292004");
        // The page URL is set before onActivityCreated is forwarded.
        mKnbWebCompat.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mKnbWebCompat.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mKnbWebCompat.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mKnbWebCompat.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mKnbWebCompat.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mKnbWebCompat.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mKnbWebCompat.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mKnbWebCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
