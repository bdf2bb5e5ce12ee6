/*
 * Has no state; the class itself is the whole message.
 */
package com.meituan.smartcar.model.event;

public class KillAppEvent {
}
