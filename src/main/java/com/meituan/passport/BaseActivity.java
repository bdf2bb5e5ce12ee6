/*
 * Base activity that keeps the launching intent's extras as shared data and owns a
 * ClassTargetRegistry for child fragments. Fragments register through onNextWithCallback, reserve
 * a Bundle keyed by class name through onResult, and read values through fetchData. Back presses
 * are ignored while the registry reports its condition met.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * 绑定数据与UI的基类Activity
 */
public class BaseActivity extends AppCompatActivity implements PassportCallback, ResponseHandler2 {


  /**
   * The intent's extras bundle itself, null when the intent carries no extras; fetchData and
   * getExtras read it directly.
   */
  Bundle arguments;
  private ClassTargetRegistry eventBus;

  @Override
  public void onBackPressed() {
    if (!eventBus.isConditionMet()) {
      super.onBackPressed();
    }
  }

  private void closeActivity() {
    finish();
  }

  @Override
  public void onNext(Object target) {
    eventBus.onNext(target);
  }

  @Override
  public void onNextWithCallback(Object object, ClassTargetRegistry.Condition2 condition2) {
    eventBus.onNextWithCallback(object, condition2);
  }

  @Override
  public void onResult(Object target) {
    // An existing entry for the class name is left untouched, so repeated calls do nothing, and
    // nothing happens when there are no extras.
    if (target != null && arguments != null && !arguments.containsKey(target.getClass().getName())) {
      arguments.putBundle(target.getClass().getName(), new Bundle());
    }
  }

  @Override
  public Object fetchData(String target) {
    return arguments != null ? arguments.get(target) : null;
  }

  @Override
  public Bundle getExtras() {
    return arguments;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(R.style.PassportTheme);
    // Created in onCreate, so onBackPressed and onNext depend on onCreate having run.
    eventBus = new ClassTargetRegistry();
    if (getIntent() != null) {
      arguments = getIntent().getExtras();
    }
  }

  public void scheduleDelayedStart() {
    Handler handler = new Handler();
    // Finishes the activity after 1000 ms through a Handler bound to the calling thread's looper.
    handler.postDelayed(() -> closeActivity(), 1000L);
  }
}
