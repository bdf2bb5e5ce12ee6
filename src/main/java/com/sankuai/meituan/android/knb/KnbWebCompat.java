/*
 * Wraps a KnbSession so that a host screen can drive it with fragment-style callbacks. The host
 * calls onCreate with its Activity, then onCreateView, then onActivityCreated, followed by start,
 * resume, pause, stop and destroy. Activity results and permission answers pass straight through.
 * Every method only forwards, and the session is the only state held.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A web page in a screen that forwards its own lifecycle, in the order of a fragment's callbacks;
 * each call goes to the {@link KnbSession} it wraps.
 */
public final class KnbWebCompat {
  private final KnbSession session;

  KnbWebCompat(KnbSession session) {
    this.session = session;
  }

  public void onCreate(Activity activity, Bundle savedInstanceState) {
    // Comes first, so the session has its activity before any view is built.
    session.initWithActivity(activity, savedInstanceState);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return session.createView(inflater, container);
  }

  public void loadUrl(String url) {
    session.loadUrl(url);
  }

  /**
   * session.onCreate runs here, after the view exists, and not in onCreate above.
   */
  public void onActivityCreated(Bundle savedInstanceState) {
    session.onCreate(savedInstanceState);
  }

  public void onStart() {
    session.onStart();
  }

  public void onResume() {
    session.onResume();
  }

  public void onPause() {
    session.onPause();
  }

  public void onStop() {
    session.onStop();
  }

  public void onDestroy() {
    session.onDestroy();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    session.onActivityResult(requestCode, resultCode, data);
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    session.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
