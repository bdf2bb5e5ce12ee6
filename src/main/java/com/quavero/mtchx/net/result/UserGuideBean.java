/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.quavero.mtchx.net.result;

public class UserGuideBean {
}
