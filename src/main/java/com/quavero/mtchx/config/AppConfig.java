/*
 * Constant keys for the older screens, plus one mutable field. Several entries are aliases:
 * USER_ID_KEY, TOKEN_KEY and the city keys reuse ParamKeys values, so both generations of screens
 * read the same preferences.
 */
package com.quavero.mtchx.config;

/**
 * 旧版页面的常量：会话的偏好键、广播动作、页面间传值的键
 */
public class AppConfig {
    public static final String USER_ID_KEY = ParamKeys.userIdKey;
    public static final String TOKEN_KEY = ParamKeys.tokenKey;
    public static final String USER_PHONE_KEY = "user_phone";
    public static final String USER_PASSWORD_KEY = "user_password";
    /**
     * Same value as USER_PASSWORD_KEY.
     */
    public static final String KEY_USER_PASSWORD = USER_PASSWORD_KEY;
    public static final String HUANXIN_PASSWORD_KEY = "huanxin_password";
    /** 通知首页刷新 */
    public static final String BROADCAST_ACTION = "com.quavero.mtchx.action.REFRESH_HOME";
    /**
     * Same action string as BROADCAST_ACTION, so senders and receivers may use either name.
     */
    public static final String ACTION_REFRESH_HOME = BROADCAST_ACTION;
    /** 支付结果（叫车等待页） */
    public static final String ACTION_PAY_RESULT = "com.quavero.mtchx.action.PAY_RESULT";
    /** 地图所在城市名 */
    public static final String SP_CITY = "map_city_name";
    /** 首页所选城市（id、名称），与新版首页同一键 */
    public static final String SP_CITY_ID = ParamKeys.cityAreaIdKey;
    public static final String SP_CITY_NAME = ParamKeys.cityNameKey;
    /** 旧版车型列表所查的城市（branchCityAreaId）：首页所选城市 id 的键 */
    public static final String PREF_KEY_ID = ParamKeys.cityAreaIdKey;
    public static final String branchName = "branchName";
    /** 收到的验证码摘要（忘记密码页、验证手机页） */
    public static String verifyCodeMd5 = "";
}
