/*
 * Read-only pile record whose type and status are ints while the pile code is a string; an int
 * that was never filled reads 0.
 */
package com.quavero.mtchx.net.result;

/**
 * One charging pile: code, type (1 fast, 2 slow) and status.
 */
public class ChargeStakeBean {
    private String pilecode;
    private int eletype;
    private int status;

    public String getPilecode() {
        return pilecode;
    }

    public int getEletype() {
        return eletype;
    }

    public int getStatus() {
        return status;
    }
}
