/*
 * Base login screen whose subclasses supply message display, fragment display, exit and the
 * navigator. On creation it lists the current process's content providers and throws if any still
 * uses the default passport authority. A successful result for request 11 passes RESULT_OK on and
 * closes the screen. A successful result for request 12 resumes the account-merge fragment if it
 * is present. A back press that ends in finishing cancels login, and finish() runs
 * UiUtils.onActivityFinish before closing.
 */
package com.meituan.passport;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.accountmerge.AccountMergeFragment;
import com.meituan.passport.permission.UiUtils;

import java.util.List;

public abstract class AbsLoginActivity extends BaseActivity implements PassportMarker {

  public abstract void showMessage(String message);

  public abstract void showFragment(Fragment fragment);

  @Override
  public void finish() {
    UiUtils.onActivityFinish(this);
    super.finish();
  }

  public abstract void exit();

  public abstract FragmentNavigator createLoginState();

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result code other than RESULT_OK leaves the screen open for either request code.
    if (requestCode == 11) {
      if (resultCode == RESULT_OK) {
        setResult(RESULT_OK);
        finish();
      }
    } else if (requestCode == 12) {
      if (resultCode == RESULT_OK) {
        // The fragment is found by the tag "accountmergefragment" and cast; when no fragment has
        // that tag, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("accountmergefragment");
        if (fragment != null) {
          ((AccountMergeFragment) fragment).requestResumeFromActivity();
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Checked after super, so login is cancelled only when the back press actually finished the
    // activity, not when it was consumed, for example by BaseActivity while its registry condition
    // holds.
    if (isFinishing()) {
      UserCenter.getInstance(this).cancelLogin();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    checkProviderAuthorities(this);
  }

  private void checkProviderAuthorities(Context context) {
    // The process name comes from getProcessNameForPid and is an empty string when the lookup
    // fails.
    List<ProviderInfo> providers = context
        .getPackageManager()
        .queryContentProviders(
            getProcessNameForPid(context, android.os.Process.myPid()),
            android.os.Process.myUid(),
            0
        );
    if (providers != null) {
      for (ProviderInfo info : providers) {
        // 默认的 authority 说明宿主没有配置自己的 applicationId
        if ("com.meituan.passport.passport".equals(info.authority)) {
          // Thrown from onCreate, so a missing applicationId crashes the first login screen that
          // opens.
          throw new RuntimeException(
              "You haven't configure applicationid in your gradle file");
        }
      }
    }
  }

  /**
   * Looks up the name of the running process with the given id.
   *
   * @param context The context.
   * @param pid     The id for a process.
   * @return The process name, or an empty string if it is not found.
   */
  private String getProcessNameForPid(Context context, int pid) {
    try {
      ActivityManager am = (ActivityManager) context.getApplicationContext()
          .getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
      // Any exception during the lookup, such as one from a null process list, is swallowed and
      // the method falls through to the empty string.
      for (ActivityManager.RunningAppProcessInfo proccessInfo : processes) {
        if (proccessInfo.pid == pid) {
          return proccessInfo.processName;
        }
      }
    } catch (Exception ignored) {
    }
    return "";
  }

}
