/*
 * Shared string constants. All but HOME_VERSION_INFO and API_KEY hold a value equal to the
 * constant's own name, for example LOGIN_SUCCEES is "LOGIN_SUCCEES". Each value is distinct, so
 * code that compares a received string against these constants can tell every case apart. Because
 * they are static final Strings with constant values, Java inlines them into every class that uses
 * them, so changing a value means recompiling those classes too.
 */
package org.pelsaria.aomenyou.app;

/**
 *
 * desc   :app使用常量
 */
public class AppConstant {

    /**
     * android版本信息
     */
    public static final String HOME_VERSION_INFO = "versioninfo";
    public static final String API_KEY = "YOUR_API_KEY";
    /**
     * 登录成功
     */
    public static final String LOGIN_SUCCEES="LOGIN_SUCCEES";
    /**
     * 第三方登录成功
     */
    public static final String THRID_LOGIN_SUCCEES="THRID_LOGIN_SUCCEES";

    /**
     * 一键注册成功
     */

    public static final String QUICK_SUCCEES="QUICK_SUCCEES";

    /**
     * 注册登录成功
     */

    public static final String REGIST_SUCCEES="REGIST_SUCCEES";

    /**
     * 忘记密码成功
     */
    public static final String FORGET_SUCCEES="FORGET_SUCCEES";

    /**
     * 用户信息改变
     */
    public static final String INFO_CHANGE="INFO_CHANGE";

    /**
     *  键盘输入的搜索相应的广播
     */
    public static final String  SEARCH_KEY="SEARCH_KEY";

    /**
     *  热门搜索的key
     */
    public static final String  SEARCH_KEY_CLICK="SEARCH_KEY_CLICK";

    /**
     *  历史记录改变
     */
    public static final String  SEARCH_HISTORY="SEARCH_HISTORY";

    /**
     *  收藏成功
     */
    public static final String  COLLECT_SUCCESS="COLLECT_SUCCESS";

    /**
     * 评论成功
     */
    public static final String COMMENT_SUCCESS="COMMENT_SUCCESS";
    /**
     * 取消收藏成功
     */
    public static final String DEL_COLLECT_SUCCESS="DEL_COLLECT_SUCCESS";
    /**
     * 通知来自于语音
     */
    public static final String SHOP_VOICIE_JPUSH = "SHOP_VOICIE_JPUSH";
    /**
     * 分享成功
     */
    public static final String SHARE_SUCCESS ="SHARE_SUCCESS";

    /**
     * 密保设置成功
     */
    public static final String BIND_MOBILE_SUCCESS="BIND_MOBILE_SUCCESS";

    /**
     * 进度
     */
    public static final String PRGRESS="PRGRESS";
    /**
     * 进度 更改
     */
    public static final String PRGRESS_CHANGE="PRGRESS_CHANGE";

    /**
     * SEARCH_CONTENT and SYSTEM have no doc comment but follow the same rule: the value equals the
     * name.
     */
    public static final String SEARCH_CONTENT="SEARCH_CONTENT";
    public static final String SYSTEM="SYSTEM";

    /**
     * 咨询调用接口成功
     */
    public static final String ASK_POST_SUCCESS="ASK_POST_SUCCESS";

    /**
     * Keep these values distinct from every other constant here, since two constants with the same
     * string could not be told apart by equality.
     */
    public static final String MY_ASK_CHANGE="MY_ASK_CHANGE";
    public static final String SHOP_BUY_CHANGE="SHOP_BUY_CHANGE";

}
