/*
 * Holds only an int error code, which reads 0 until it is set.
 */
package com.quavero.mtchx.net.result;

/**
 * 发送验证码结果
 */
public class GetCodeBean {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
