/*
 * Holds only the status code the server returned, as a public field.
 */
package com.meituan.smartcar.model.response;

/**
 * Result of marking a message read.
 */
public class SetReadMessageBean {

    public int status;
}
