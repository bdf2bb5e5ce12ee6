/*
 * Plain carrier of one YodaResult; a null result makes Logger.record pass null to
 * TypeChecker.create.
 */
package com.meituan.android.yoda.typecheck;

import com.meituan.android.yoda.bean.YodaResult;

/**
 * Page data known for a request code without a page-data request (see {@link Logger#log(String, ResultHolder)}).
 */
public class ResultHolder {
    public YodaResult result;
}
