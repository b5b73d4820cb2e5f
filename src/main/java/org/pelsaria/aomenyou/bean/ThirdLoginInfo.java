/*
 * Holds a token and a mobile string from a third-party login.
 */
package org.pelsaria.aomenyou.bean;

/**
 * description：第三方登录结果，token 为空表示尚未绑定手机号
 */
public class ThirdLoginInfo {

    /**
     * Both null and empty count for the rule above, so test the length as well as null.
     */
    private String token;
    private String mobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
