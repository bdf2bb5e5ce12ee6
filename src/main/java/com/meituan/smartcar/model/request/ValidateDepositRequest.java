package com.meituan.smartcar.model.request;

/**
 * ValidateDepositRequest
 * 押金校验请求
 */
public class ValidateDepositRequest extends MTZCBaseRequest {
}
