/*
 * Holds one string token with a getter and setter; it is null until set.
 */
package org.pelsaria.aomenyou.bean;

/**
 * description：登录结果
 */
public class LoginInfo {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
