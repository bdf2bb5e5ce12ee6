/*
 * Lets an object accept a listener for enabled-state changes.
 */
package com.meituan.passport.toggle;

public interface EnableAware {
    void setEnableAction(EnableListener action);
}
