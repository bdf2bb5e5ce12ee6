/*
 * Adapter that lets RequestCodeHandler deliver the extracted request code, possibly null, to
 * YodaErrorHandler.requestPage, which fetches page data or completes the pending result.
 */
package com.meituan.passport.errorchain.rx;

import com.meituan.passport.errorchain.handler.RequestCodeHandler;

final class YodaRequestCodeListener implements RequestCodeHandler.RequestCodeListener {
    private final YodaErrorHandler handler;

    private YodaRequestCodeListener(YodaErrorHandler handler) {

        this.handler = handler;
    }

    public static RequestCodeHandler.RequestCodeListener create(YodaErrorHandler handler) {
        return new YodaRequestCodeListener(handler);
    }

    @Override
    public void onRequestCode(String requestCode) {
        this.handler.requestPage(requestCode);
    }
}
