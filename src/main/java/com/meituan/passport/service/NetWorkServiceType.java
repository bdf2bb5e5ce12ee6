package com.meituan.passport.service;

/**
 * Identifies which passport request a service performs. Appending is safer than reordering,
 * because ordinal order changes if constants are inserted.
 */
public enum NetWorkServiceType {
    TYPE_ACCOUNT_LOGIN, // 账号密码登录
    TYPE_DYNAMIC_LOGIN, // 动态密码登录
    TYPE_REQUESTCODE,
    TYPE_SEND_SMS_CODE, // 发送短信验证码
    TYPE_AD_TEST, // 获取A/B测试信息
    TYPE_MODIFY_PASSWORD,
    TYPE_UNBIND_OAUTH, // 解除第三方登录
    TYPE_BIND_OAUTH,
    TYPE_OAUTH_LOGIN, // 第三方登录
    TYPE_ADD_ADDRESS, // 添加收货地址
    TYPE_DELETE_ADDESS, // 删除地址
    TYPE_ADDRESS_LIST, // 请求收货地址列表
    TYPE_RP_RISK_CHECK,
    TYPE_RP_CHECK_NEW_MOBILE,
    TYPE_SIGNUP, // 注册
    TYPE_SIGNUP_APPLY // 申请注册
}
