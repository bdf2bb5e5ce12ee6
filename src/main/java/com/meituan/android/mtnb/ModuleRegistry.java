/*
 * Executor factory base that collects its modules once, in its constructor, and tracks whether the
 * bridge is enabled. The five create* hooks run first, so a subclass's modules are registered
 * ahead of the built-in ones; hooks that return null are skipped by addModule. The built-in
 * modules are then constructed in a fixed order. OwnerListener sets enabled when a result carries
 * a successful ActionResponse, and nothing here resets it except setEnabled.
 */
package com.meituan.android.mtnb;

import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.interfaces.CommandExecutor;
import com.meituan.android.interfaces.ExecutorFactory;
import com.meituan.android.interfaces.Module;
import com.meituan.android.mtnb.basicBusiness.action.WebviewActions;
import com.meituan.android.mtnb.basicBusiness.core.CoreModule;
import com.meituan.android.mtnb.basicBusiness.core.WhitelistAction.ActionResponse;
import com.meituan.android.mtnb.basicBusiness.proxy.ProxyPlugin;
import com.meituan.android.mtnb.c.FingerprintPlugin;
import com.meituan.android.mtnb.e.MediaPlugin;
import com.meituan.android.mtnb.message.MessageModule;
import com.meituan.android.mtnb.network.NetworkModule;
import com.meituan.android.mtnb.storage.StorageModule;
import com.meituan.android.mtnb.system.SystemApiModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令执行场所，所需要执行的模块通过这里注册.
 */
public abstract class ModuleRegistry implements ExecutorFactory {

  /**
   * 是否可用, 由监听器在收到成功的结果时置为true.
   */
  protected boolean enabled;
  /**
   * 存储模块对象.
   */
  List<Module> modules;
  OwnerListener listener;

  public ModuleRegistry() {
    modules = new ArrayList<>();
    // registerModules runs before the subclass constructor body, so overridden create* methods
    // still see the subclass's fields unset.
    registerModules();
    listener = new OwnerListener(this);
  }

  /**
   * 内部注册Modules，为内部Modules提供入口.
   */
  private void registerModules() {
    addModule(createPrimaryModule());
    addModule(createSecondaryModule());
    addModule(createTertiaryModule());
    // Quinary is added before quaternary, so the hook order in the list is primary, secondary,
    // tertiary, quinary, quaternary.
    addModule(createQuinaryModule());
    addModule(createQuaternaryModule());
    // A single try covers all built-in modules. If any constructor throws, for instance from
    // registerCommand on an abstract class, the modules after it are not added while those before
    // it stay.
    try {
      addModule(new CoreModule());
      addModule(new WebviewActions());
      addModule(new ProxyPlugin());
      addModule(new MediaPlugin());
      addModule(new StorageModule());
      addModule(new NetworkModule());
      addModule(new SystemApiModule());
      addModule(new FingerprintPlugin());
      addModule(new MessageModule());
      addModule(new com.meituan.android.common.statistics.mtnb.StatJsNativeModule());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 内部自动注册使用的方法.
   *
   * @return 返回主要业务对象.
   */
  @Deprecated
  protected Module createPrimaryModule() {
    return null;
  }

  /**
   * 注册模块, 忽略null.
   *
   * @param module 被注册的模块
   */
  public void addModule(Module module) {
    if (module != null) {
      modules.add(module);
    }
  }

  /**
   * 设置命令场所是否可用.
   *
   * @param enabled 命令场所是否为可用状态
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * 内部自动注册使用的方法.
   *
   * @return the second business module.
   */
  @Deprecated
  protected Module createSecondaryModule() {
    return null;
  }

  /**
   * 内部自动注册使用的方法.
   *
   * @return the tertiary business module.
   */
  @Deprecated
  protected Module createTertiaryModule() {
    return null;
  }

  /**
   * 内部自动注册使用的方法.
   *
   * @return the quaternary business module.
   */
  @Deprecated
  protected Module createQuaternaryModule() {
    return null;
  }

  /**
   * 内部自动注册使用的方法.
   *
   * @return the quinary business module.
   */
  @Deprecated
  protected Module createQuinaryModule() {
    return null;
  }

  class OwnerListener implements CommandExecutor.ResultListener {

    ModuleRegistry owner;

    OwnerListener(ModuleRegistry owner) {
      this.owner = owner;
    }

    @Override
    public void onResult(BridgeResponse response, BridgeRequest request) {
      // Responses with code 12 are ignored. Otherwise, only data that is an ActionResponse whose
      // own code is 0 enables the registry: ActionResponse code 0 sets enabled, while
      // ActionResponse code 1 leaves it unchanged.
      if (response != null && response.getCode() != 12) {

        ActionResponse actionResponse = null;
        if (response.getData() instanceof ActionResponse) {
          actionResponse = (ActionResponse) response.getData();
        }
        if (actionResponse != null) {
          if (actionResponse.getCode() == 0) {
            owner.enabled = true;
          }
        }
      }
    }
  }
}
