package com.dianping.titans.js.actions;

/**
 * A bridge call in the older form; handled as {@link BridgeJsHandler}.
 */
public class BridgeCompatJsHandler extends BridgeJsHandler {
}
