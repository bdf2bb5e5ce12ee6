/*
 * Web activity that loads a fixed survey page through the inherited session; onCreate adds
 * nothing.
 */
package com.meituan.smartcar.ui.activity;

import android.os.Bundle;

public final class QuestionsSurveyActivity extends KNBBaseActivity {

    @Override
    public String getUrl() {
        return "https://survey-host.example/survey/292004";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
