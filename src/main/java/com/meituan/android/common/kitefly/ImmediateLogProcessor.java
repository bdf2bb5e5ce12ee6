/*
 * Processor that, for each log, registers app lifecycle callbacks once and then tries an immediate
 * upload, storing any thrown error as a cached crash log.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

class ImmediateLogProcessor extends LogProcessor {
    ImmediateLogProcessor(Context context, LogStore cacheStore,LogUploader uploader) {
        super(context, cacheStore,uploader);
    }

    @Override
    boolean processLog(Log log) {
        boolean result = false;
        try {
            initLifecycle(context);
            result = reportQuickly(log);
            return result;
        } catch (Throwable th) {
            reportCrash(th);
        }
        return result;
    }


}
