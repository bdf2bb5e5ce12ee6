/*
 * Base fragment that binds to the nearest parent fragment, or else the activity, implementing
 * ResponseHandler2 and PassportCallback once its view is created. It registers with that parent's
 * registry together with a readiness condition and reports itself to the parent on every resume.
 * It also calls onResult on the host, which in these base classes reserves a Bundle under the
 * fragment's class name. fetchData searches its own arguments, then that per-class Bundle in the
 * host, then the host's whole data. Only String arguments survive saved state.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment自己管理Fragment的状态变化/依赖注入/数据绑定
 */
public class BaseFragment extends Fragment implements PassportCallback, ResponseHandler2 {

  /**
   * Refers to the same Bundle as getArguments(); it is set in the constructor and pointed at it
   * again after a restore.
   */
  private Bundle arguments;
  private ClassTargetRegistry eventBus;
  // 要绑定到callback的对象
  private PassportCallback hostCallback;
  private ResponseHandler2 parentCallback;
  // 执行前检查 Fragment 是否已添加且可分发
  private ClassTargetRegistry.Condition2 subscriber = () -> isReady();

  public BaseFragment() {
    super();
    // Setting an empty Bundle at construction gives the fragment an arguments Bundle before any
    // caller supplies values.
    setArguments(new Bundle());
    arguments = getArguments();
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
    if (target != null && arguments != null && !arguments.containsKey(target.getClass().getName())) {
      arguments.putBundle(target.getClass().getName(), new Bundle());
    }
  }

  public Bundle getArgumentsOrEmpty() {
    Bundle bundle = null;
    // Never returns null: with no host, or with a host whose extras are null, a new empty Bundle
    // is returned.
    if (hasHost()) {
      bundle = hostCallback.getExtras();
    }
    return bundle == null ? new Bundle() : bundle;
  }

  private Bundle copyStringArguments(Bundle bundle) {
    Bundle newBundle = new Bundle();
    // 只考虑 string 的作为参数
    for (String key : bundle.keySet()) {
      Object object = bundle.get(key);
      if (object instanceof String) {
        newBundle.putString(key, (String) object);
      }
    }
    return newBundle;
  }

  @Override
  public Object fetchData(String target) {
    // 找到目标
    Object object = null;
    if (arguments != null) {
      object = arguments.get(target);
    }
    // 如果没值作为Bundle 从父级Fragment找
    if (object == null) {
      // The cast expects the value stored under the class name to be a Bundle, as onResult
      // reserves it.
      Bundle bundle = (Bundle) getArgumentFromHost(getClass().getName());
      if (bundle != null) {
        object = bundle.get(target);
      }
    }
    //再找不到就从 host 整个篮子里找
    if (object == null) {
      object = getArgumentFromHost(target);
    }
    return object;
  }

  private Object getArgumentFromHost(String target) {
    return hasHost() ? hostCallback.fetchData(target) : null;
  }

  public boolean hasHost() {
    return hostCallback != null;
  }

  /**
   * Subclasses return true to allow dispatching even when the registry's condition is not met.
   */
  public boolean allowsDetach() {
    return false;
  }

  public final boolean canDispatch() {
    return eventBus.isConditionMet() || allowsDetach();
  }

  boolean isReady() {
    return isAdded() && canDispatch();
  }

  @Override
  public Bundle getExtras() {
    return getArguments();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      Bundle bundle = savedInstanceState.getBundle("saveArguments");
      Bundle current = getArguments();
      // Cleared and refilled in place, so the arguments Bundle keeps its identity.
      current.clear();
      current.putAll(copyStringArguments(bundle));
      arguments = getExtras();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // With the parent reference cleared, later onResume calls no longer report to it.
    parentCallback = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (parentCallback != null) {
      // 反馈给上级Fragment该Fragment 已ready
      parentCallback.onNext(this);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only String values are saved; onCreate restores them from the "saveArguments" key.
    outState.putBundle("saveArguments", copyStringArguments(getExtras()));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A new registry is created for each new view, so registrations made against the previous view
    // are discarded.
    eventBus = new ClassTargetRegistry();
    Fragment parent = getParentFragment();

    // 优先获得Fragment-Host
    if (parent != null && parent instanceof ResponseHandler2) {
      // A suitable parent fragment takes precedence; the activity is used only when there is none.
      parentCallback = (ResponseHandler2) parent;
    } else if (isAdded() && getActivity() instanceof ResponseHandler2) {
      parentCallback = (ResponseHandler2) getActivity();
    }
    // 将自己(Fragment)绑定到上级Fragment(或者 activity)
    if (parentCallback != null) {
      // The parent receives subscriber, so it can check isReady before acting on this fragment.
      parentCallback.onNextWithCallback(this, subscriber);
    }

    // 同上 获得 Fragment-main-hostfragment
    if (parent != null && parent instanceof PassportCallback) {
      hostCallback = (PassportCallback) parent;
    } else if (isAdded() && getActivity() instanceof PassportCallback) {
      hostCallback = (PassportCallback) getActivity();
    }
    // 将自己绑定到Host(Fragment/Activity)
    if (hostCallback != null) {
      hostCallback.onResult(this);
    }
  }
}
