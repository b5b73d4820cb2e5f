/*
 * Application subclass that configures logging and third-party SDKs once per process start: push
 * messages, social sharing with per-platform keys, then SMS verification.
 */
package org.pelsaria.aomenyou.app;

import cn.jpush.android.api.JPushInterface;

import com.jaydenxiao.common.baseapp.BaseApplication;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.mob.MobSDK;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class AppApplication extends BaseApplication {
    //编写全局可用信息
    @Override
    public void onCreate() {
        // Runs BaseApplication's own setup before any SDK is started.
        super.onCreate();
        LogUtils.logInit(false);
        //友盟
        // 友盟sdk调试模式(正式发布需改为false)
        Config.DEBUG = false;
        //开启极光
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        //开启友盟
        UMShareAPI.get(this);
        // Platform keys are registered right after the share API instance is obtained;
        // configPlatform only calls PlatformConfig.
        configPlatform();
        //短信验证
        MobSDK.init(this);
    }

    /**
     * Registers an app id and secret pair for Weixin, Sina Weibo (plus its callback address) and
     * QQ Zone.
     */
    private void configPlatform() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
