/*
 * Copies resultStatus and result out of the raw map; a null map or a missing key leaves the field
 * null.
 */
package com.garsanex.braretix.util;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（9000 成功，8000 处理中，4000 失败 ...）、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
