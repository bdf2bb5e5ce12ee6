/*
 * One navigation-bar menu entry. MTNBActivity.setMenuItems shows the title and, when command is
 * non-empty, sends command to the page as an event on click. Entries with an empty command are
 * shown but do nothing.
 */
package com.meituan.android.interfaces;

/**
 * 表示导航栏菜单选项的对象, 支持显示指定的文字，点击后执行指定的命令.
 *
 * @see CommandExecutor
 */
public class MenuEntry {

    /**
     * 菜单选项文字.
     */
    private String title;
    /**
     * 单击菜单选项后需要执行的命令.
     */
    private String command;

    /**
     * 获取菜单中显示的文字
     *
     * @return 菜单文字
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 设置菜单文字
     *
     * @param title 菜单文字
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取单击菜单时所要执行的命令
     *
     * @return 命令标识符
     */
    public String getCommand() {
        return this.command;
    }

    /**
     * 设置单击菜单选项后需要执行的命令.
     *
     * @param command 命令标识符
     */
    public void setCommand(String command) {
        this.command = command;
    }
}
