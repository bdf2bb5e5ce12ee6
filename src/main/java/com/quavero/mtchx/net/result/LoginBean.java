/*
 * Holds values returned at login and prints all of them through toString. It has strings for ids,
 * a token, a code, two support values and two passwords, plus three int fields. longRentSupport
 * and hourSupport are strings, while isRrepay, is_verfied and loginType are ints, and nothing
 * converts between the two styles.
 */
package com.quavero.mtchx.net.result;

public class LoginBean {


    private String snId;
    private String token;
    private String send_code;
    private String longRentSupport;
    private String snPassword;
    private String userId;
    private String hourSupport;
    private String password;
    /**
     * isRrepay, is_verfied and loginType default to 0 if never set, and no range is checked.
     */
    private int isRrepay;
    private int is_verfied;
    private int loginType;

    public int getIs_verfied() {
        return is_verfied;
    }

    public void setIs_verfied(int is_verfied) {
        this.is_verfied = is_verfied;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getIsRrepay() {
        return isRrepay;
    }

    public void setIsRrepay(int isRrepay) {
        this.isRrepay = isRrepay;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSnId() {
        return snId;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSend_code() {
        return send_code;
    }

    public void setSend_code(String send_code) {
        this.send_code = send_code;
    }

    public String getLongRentSupport() {
        return longRentSupport;
    }

    public void setLongRentSupport(String longRentSupport) {
        this.longRentSupport = longRentSupport;
    }

    public String getSnPassword() {
        return snPassword;
    }

    public void setSnPassword(String snPassword) {
        this.snPassword = snPassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHourSupport() {
        return hourSupport;
    }

    public void setHourSupport(String hourSupport) {
        this.hourSupport = hourSupport;
    }

    @Override
    public String toString() {
        // Builds one line that lists all eleven fields in declaration order. String values appear
        // in single quotes and ints appear bare. A null string prints as the word null inside the
        // quotes, for example token='null'.
        return "LoginBean{" +
                "snId='" + snId + '\'' +
                ", token='" + token + '\'' +
                ", send_code='" + send_code + '\'' +
                ", longRentSupport='" + longRentSupport + '\'' +
                ", snPassword='" + snPassword + '\'' +
                ", userId='" + userId + '\'' +
                ", hourSupport='" + hourSupport + '\'' +
                ", password='" + password + '\'' +
                ", isRrepay=" + isRrepay +
                ", is_verfied=" + is_verfied +
                ", loginType=" + loginType +
                '}';
    }
}
