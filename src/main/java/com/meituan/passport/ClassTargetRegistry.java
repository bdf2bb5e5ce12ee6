/*
 * Both entry points key by getClass().getName(). Every instance of a class shares one slot, and a
 * later registration for that class replaces the earlier one. onNext must have recorded a name
 * before isConditionMet can answer true.
 */
package com.meituan.passport;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the class name of the latest target and answers with the condition
 * registered for that class, held weakly.
 */
public class ClassTargetRegistry implements ResponseHandler2 {
    private String targetName;
    protected Map<String, WeakReference<Condition2>> conditions = new HashMap<>();

    public interface Condition2 {
        boolean check();
    }

    @Override
    public void onNext(Object value) {
        // A null value is ignored, so the previous name stays in force.
        if (value != null) {
            this.targetName = value.getClass().getName();
        }
    }

    @Override
    public void onNextWithCallback(Object value, Condition2 condition) {
        // Unlike onNext, this throws on a null value. The condition is held only weakly, so the
        // caller must keep it referenced elsewhere.
        this.conditions.put(value.getClass().getName(), new WeakReference<>(condition));
    }

    public boolean isConditionMet() {
        if (TextUtils.isEmpty(this.targetName) || !this.conditions.containsKey(this.targetName)) {
            return false;
        }
        WeakReference<Condition2> reference = this.conditions.get(this.targetName);
        if (reference == null) {
            return false;
        }
        // This is null once the condition has been garbage collected; that answers false, and the
        // stale entry stays in the map.
        Condition2 condition = reference.get();
        return condition != null && condition.check();
    }
}
