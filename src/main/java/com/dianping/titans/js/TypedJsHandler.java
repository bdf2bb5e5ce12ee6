/*
 * Base for JS handlers typed by parameter and result. It turns raw JSON params into the declared
 * parameter type, sends TTResult objects back as JSON marked success or fail, and relays activity
 * results to the listener set through setActivityResultListener.
 */
package com.dianping.titans.js;

import android.content.Intent;

import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.params.JsonParsable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedJsHandler<P, R extends TTResult> extends com.dianping.titans.js.actions.BaseJsHandler implements JsHandlerHost<R> {
    private CloseListener callback;
    private ActivityResultListener activityResultListener;

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (this.activityResultListener != null) {
            this.activityResultListener.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void setActivityResultListener(ActivityResultListener activityResultListener) {
        this.activityResultListener = activityResultListener;
    }

    @Override
    public void sendFail(TTResult result2) {
        Object result1 = result2;
        // A null result becomes a plain TTResult. Status is then set and any result the caller set
        // is replaced by "next". The object is serialized with its own toJson, so a
        // JsBridgeResult's extras go along.
        if (result2 == null) {
            result1 = new TTResult();
        }

        ((TTResult)result1).status = "fail";
        ((TTResult)result1).result = "next";
        this.sendResult(((TTResult)result1).toJson());
    }

    @Override
    public void sendSuccess(TTResult result2) {
        Object result1 = result2;
        if (result2 == null) {
            result1 = new TTResult();
        }

        ((TTResult)result1).status = "success";
        ((TTResult)result1).result = "next";
        this.sendResult(((TTResult)result1).toJson());
    }

    @Override
    public JsHost getBridgeHost() {
        return this.getHost();
    }

    @Override
    public void onDestroy() {
        if (this.callback != null) {
            this.callback.onClose();
        }

    }

    // Builds the declared parameter type from the raw params when it is JSON-parsable, else returns the raw params.
    public P getParams2() {
        // This works only when the runtime class directly extends TypedJsHandler with a plain
        // class as P. Otherwise these casts throw ClassCastException, for example for a subclass
        // of PerformerJsHandler.
        Type superType = this.getClass().getGenericSuperclass();
        Class paramClass = (Class)((ParameterizedType)superType).getActualTypeArguments()[0];
        // Only the first directly declared interface is checked, and the class needs a no-arg
        // constructor; any failure falls back to the raw JSONObject.
        if (paramClass.getInterfaces().length > 0 && paramClass.getInterfaces()[0] == JsonParsable.class) {
            try {
                Object instance = paramClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                ((JsonParsable)instance).parseJson(this.getParams().params);
                return (P) instance;
            } catch (Exception e) {
                ;
            }
        }

        return (P) this.getParams().params;
    }
}
