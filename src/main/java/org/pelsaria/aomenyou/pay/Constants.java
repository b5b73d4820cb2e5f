/*
 * Keeps the app id that AppRegister passes to the WeChat SDK.
 */
package org.pelsaria.aomenyou.pay;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
