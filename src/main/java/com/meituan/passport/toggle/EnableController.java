/*
 * Holds at most one EnableListener and forwards notifyEnabled calls to it; setting a new listener
 * replaces the old one, and with none set notifications are dropped.
 */
package com.meituan.passport.toggle;

public class EnableController implements EnableAware {
    private EnableListener action;

    private EnableController() {
    }

    public static EnableController create() {
        return new EnableController();
    }

    public void notifyEnabled(boolean enabled) {
        if (action != null) {
            this.action.onEnabledChanged(enabled);
        }
    }

    @Override
    public void setEnableAction(EnableListener action) {
        this.action = action;
    }
}
