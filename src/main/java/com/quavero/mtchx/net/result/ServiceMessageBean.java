/*
 * Read-only fee reply filled by deserialization; money is a double, so showing it needs
 * formatting.
 */
package com.quavero.mtchx.net.result;

/**
 * The service fee an order would pay; status 0 means a fee applies.
 */
public class ServiceMessageBean {
    private int status;
    private double money;

    public int getStatus() {
        return status;
    }

    public double getMoney() {
        return money;
    }
}
