/*
 * Base module that maps command keys to executor classes and creates a new executor for every
 * request. The constructor fills ModuleInfo from the subclass's getters and then calls
 * registerCommands. Those overrides therefore run before the subclass's own field initializers and
 * must not depend on them.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.CommandExecutor;
import com.meituan.android.interfaces.Module;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 命令执行器模块基类. <br>
 * 默认实现了从子类获得各种元信息的能力（名称、版本、命名空间）.
 */
public abstract class BaseModule implements Module {

  /**
   * 收集元信息对象.
   */
  ModuleInfo moduleInfo;
  /**
   * 命令与执行器类的映射.
   */
  protected Map<String, Class<? extends CommandExecutor>> commands;

  /**
   * 初始化各项数据，主动调用了各个抽象方法，子类设置的值将生效.
   *
   * @throws Exception
   */
  public BaseModule() throws Exception {
    moduleInfo = new ModuleInfo();
    moduleInfo.setVersion(getVersion());
    moduleInfo.setNamespace(getNamespace());
    moduleInfo.setName(getName());
    commands = new HashMap<>();
    registerCommands();
  }

  /**
   * 需要子类生成command和命令执行器类的映射内容.
   *
   * @throws Exception
   */
  protected abstract void registerCommands() throws Exception;


  /**
   * 配置命令的执行器类.
   *
   * @param command       命令标识符
   * @param commandExecutor 命令对应的执行器类, 不能是抽象类
   * @throws Exception
   */
  public synchronized void registerCommand(String command,
      Class<? extends CommandExecutor> commandExecutor) throws Exception {
    if (commands != null && !TextUtils.isEmpty(command) && commandExecutor != null) {
      // Abstract classes are rejected up front because getCommand creates executors with
      // newInstance. Null or empty arguments are ignored silently, and registering the same key
      // again replaces the earlier class.
      if (Modifier.isAbstract(commandExecutor.getModifiers())) {
        throw new IllegalStateException("The command class [" + commandExecutor.toString()
            + "] you want to register cant not be abstract");
      }
      commands.put(command, commandExecutor);
    }
  }


  @Override
  public boolean isSupport(BridgeRequest request) {
    // the business ("basic") is what getVersion() returns, the request's type is the module name
    return request != null && TextUtils.equals(getVersion(), request.getScheme())
        && TextUtils.equals(getName(), request.getType());
  }

  @Override
  public CommandExecutor getCommand(BridgeRequest request) {
    // The lookup key is the request's source, not its command. A missing key, or a class without
    // an accessible no-argument constructor, yields null, exactly as an unknown command does.
    Class<? extends CommandExecutor> commandClass = commands.get(request.getSource());
    try {
      return commandClass == null ? null : commandClass.newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public ModuleInfo getInfo() {
    return moduleInfo;
  }

  protected abstract String getName();


  protected abstract String getVersion();


  protected abstract String getNamespace();


}
