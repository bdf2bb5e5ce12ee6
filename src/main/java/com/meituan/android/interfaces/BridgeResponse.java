/*
 * Result of one executed command, which BaseCommand serializes with Gson. The annotations write
 * the fields under the JSON keys "a" (code), "b" (message), "c" (data) and "d" (extra). A fresh
 * instance has code 0 and null everywhere else, and Gson by default leaves null fields out of the
 * output.
 */
package com.meituan.android.interfaces;

import com.google.gson.annotations.SerializedName;

/**
 * 表示每个Command执行后的返回结果字符串对象.
 */
public class BridgeResponse {

    /**
     * 错误码
     */
    @SerializedName("a")
    int code;

    /**
     * 消息文本
     */
    @SerializedName("b")
    String message;

    /**
     * 执行结果返回的对象
     */
    @SerializedName("c")
    Object data;

    /**
     * 执行结果返回的额外信息
     */
    @SerializedName("d")
    Object extra;

    /**
     * 获取本次响应的错误码.
     *
     * @return
     */
    public int getCode() {
        return code;
    }

    /**
     * 设置响应结果的错误码.
     *
     * @param code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置响应结果的返回内容.
     *
     * @param data
     */
    public void setData(Object data) {
        // BaseCommand.applyResult calls this only for a non-null result, so otherwise data stays
        // null.
        this.data = data;
    }

    /**
     * 设置响应中的消息文本.
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 返回响应中的消息文本.
     *
     * @return
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置扩展属性.
     *
     * @param extra
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * 返回响应对应的结果数据.
     *
     * @return 结果数据
     */
    public Object getData() {
        return this.data;
    }

    /**
     * extra property for response.
     *
     * @return
     */
    public Object getExtra() {
        return extra;
    }
}
