/*
 * Checks by package name whether either of two map apps is installed, and builds a route-planning
 * uri string for one of them.
 */
package org.pelsaria.aomenyou.utils;

import android.content.Context;

/**
 * 描述：本地地图客户端（百度、高德）
 */
public class OpenLocalMapUtil {
    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    public static final String GAODE_PACKAGE = "com.autonavi.minimap";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE_PACKAGE);
    }

    /**
     * 高德地图路线规划 uri（配合包名 com.autonavi.minimap 打开）
     */
    public static String getGdMapUri(String appName, String fromLat, String fromLng, String fromName,
                                     String toLat, String toLng, String toName) {
        // Values are concatenated as given, with no URL encoding; dev and t are always 0.
        return "amapuri://route/plan/?sourceApplication=" + appName
                + "&slat=" + fromLat + "&slon=" + fromLng + "&sname=" + fromName
                + "&dlat=" + toLat + "&dlon=" + toLng + "&dname=" + toName + "&dev=0&t=0";
    }

    /**
     * 调用处不传 Context，取当前进程的 Application 查询包管理器
     */
    private static boolean isInstalled(String packageName) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // getPackageInfo throws for an absent package, and the catch turns that into false; a
            // reflection failure also yields false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {//未安装
            return false;
        }
    }
}
