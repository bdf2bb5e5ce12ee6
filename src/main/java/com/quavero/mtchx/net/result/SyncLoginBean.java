/*
 * Holds the result of a sign-in: token, user id, nickname and password, the login type, a privacy
 * consent flag, and, for hourly and long rentals, vehicle ids, order numbers and key-delivery
 * codes. needAuth and noAgreePrivacyAgreement turn two int codes into booleans. Every other method
 * reads or writes one field.
 */
package com.quavero.mtchx.net.result;

public class SyncLoginBean {

    /**
     * isHourToKey:  --   0,  未申请钥匙交付    1,未审核   2,审核通过    3,拒绝（短租）
     * isLongToKey:  --   0,  未申请钥匙交付    1,未审核   2,审核通过      3,拒绝（长租）
     * isRrepay: --【0,尚未支付    1,已支付  】
     * <p>
     * loginType=0 进入登录流程  手机设备认证 | 手机设备sim卡变更需要手机号验证码登录
     */
    private String nickname;

    private String token;
    private int userId;
    //1 --同意 0--没有点击同意
    private int isPrivateProtocol;
    private String password;
    private int is_verfied;
    private int loginType;
    private int publishHourVehId;
    private int publishLongVehId;
    /**
     * Hourly and long rentals keep independent order numbers, vehicle ids and key codes, and no
     * method here checks any of them for emptiness.
     */
    private String hourOrderNo;
    private String longOrderNo;
    private int isHourToKey;
    private int isLongToKey;
    private int isRrepay; //   --【0,尚未支付    1,已支付  】

    public String getHourOrderNo() {
        return hourOrderNo;
    }

    public int getIsHourToKey() {
        return isHourToKey;
    }

    public int getIsLongToKey() {
        return isLongToKey;
    }

    public int getIsRrepay() {
        return isRrepay;
    }

    public int getIs_verfied() {
        return is_verfied;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLongOrderNo() {
        return longOrderNo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public int getPublishHourVehId() {
        return publishHourVehId;
    }

    public int getPublishLongVehId() {
        return publishLongVehId;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    //true 需要进入设备认证登录流程
    public boolean needAuth() {
        // True only when loginType is exactly 0. A fresh bean also holds 0, so it asks for
        // authentication by default, while any other value, such as 1 or -1, returns false.
        return loginType == 0;
    }

    //true 没有同意隐私协议
    public boolean noAgreePrivacyAgreement() {
        // Tests for exactly 0, so 1 or any other nonzero value counts as agreed. An unset field
        // stays 0 and reports no agreement.
        return isPrivateProtocol == 0;
    }

    public void setHourOrderNo(String hourOrderNo) {
        this.hourOrderNo = hourOrderNo;
    }

    public void setIsHourToKey(int isHourToKey) {
        this.isHourToKey = isHourToKey;
    }

    public void setIsLongToKey(int isLongToKey) {
        this.isLongToKey = isLongToKey;
    }

    public void setIsRrepay(int isRrepay) {
        this.isRrepay = isRrepay;
    }

    public void setIs_verfied(int is_verfied) {
        this.is_verfied = is_verfied;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLongOrderNo(String longOrderNo) {
        this.longOrderNo = longOrderNo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPublishHourVehId(int publishHourVehId) {
        this.publishHourVehId = publishHourVehId;
    }

    public void setPublishLongVehId(int publishLongVehId) {
        this.publishLongVehId = publishLongVehId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
