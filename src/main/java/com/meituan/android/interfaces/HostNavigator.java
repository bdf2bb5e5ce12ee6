package com.meituan.android.interfaces;

import java.util.List;

/**
 * JSBridge内部的一些命令需要由宿主环境负责实现, 例如打开新页面、显示菜单等操作.
 *
 * @see BridgeHost
 */
public interface HostNavigator {

    /**
     * 打开新页面.
     *
     * @param url       新页面URL
     * @param animation 使用的动画参数，统一使用字符串表达形式.<br> 常用的值如：翻入swipe/slide、淡入fade等
     */
    void openPage(String url, String animation);

    /**
     * 显示指定的菜单项.
     *
     * @param menuItems 要显示的菜单项列表
     */
    void setMenuItems(List<MenuEntry> menuItems);

    /**
     * 关闭当前界面.
     *
     * @param animation 使用的动画参数，统一使用字符串表达形式.<br> 类似openPage
     */
    void closeWithAnimation(String animation);

    /**
     * 以HTML内容设置标题.
     *
     * @param title 标题内容
     * @param event 点击标题时对应的命令
     */
    void setHtmlTitle(String title, String event);

    /**
     * 同上, 只是内容应当使用纯文本处理.
     *
     * @param title 标题内容
     * @param event 点击标题时对应的命令
     */
    void setTitle(String title, String event);
}
