/*
 * Event object carrying a String tag plus an arbitrary Object payload, two String parameters, or
 * both, depending on which of the three constructors is used. Fields the chosen constructor skips
 * stay null until a setter fills them.
 */
package com.quavero.mtchx.net.result;

public class MessageEvent {

    private String tag;
    /**
     * Typed as Object, so receivers must cast it to whatever type the sender stored.
     */
    private Object t;
    private String params1;
    private String params2;

    public MessageEvent(String tag, Object t) {
        this.tag = tag;
        this.t = t;
    }

    public MessageEvent(String tag, String params1, String params2) {
        this.params1 = params1;
        this.params2 = params2;
        this.tag = tag;
    }

    public MessageEvent(String tag, String params1, String params2, Object t) {
        this.tag = tag;
        this.params1 = params1;
        this.params2 = params2;
        this.t = t;
    }

    public String getParams1() {
        return params1;
    }

    public String getParams2() {
        return params2;
    }

    public Object getT() {
        return t;
    }

    public String getTag() {
        return tag;
    }

    public void setParams1(String params1) {
        this.params1 = params1;
    }

    public void setParams2(String params2) {
        this.params2 = params2;
    }

    public void setT(Object t) {
        this.t = t;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
