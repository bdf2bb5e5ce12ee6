package com.dianping.titans.client;

import com.dianping.titans.js.JsHost;

/**
 * The host side of the bridge that the chrome client hands bridge messages to.
 */
public interface JsBridge extends JsHost {
}
