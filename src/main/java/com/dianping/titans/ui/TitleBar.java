/*
 * Adds showing or hiding the whole bar, plus a getter that BaseTitleBar answers with null.
 */
package com.dianping.titans.ui;

/**
 * The title bar of a web container.
 */
public interface TitleBar extends ITitleBar {
    void setVisible(boolean visible);

    TitleBarActions getTitleContentV2();
}
