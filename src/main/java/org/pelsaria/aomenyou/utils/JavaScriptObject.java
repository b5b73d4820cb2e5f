/*
 * Acts as a JavaScript bridge for a WebView. jsCallBack parses a JSON string into JsInfo and opens
 * BigImagePagerActivity with its img_url and this_ck values. loadUrl opens WebActivity for the
 * given link with an empty title. Both methods cast mContxt to Activity, so it must be one.
 */
package org.pelsaria.aomenyou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.JsInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;

public class JavaScriptObject {
     Context mContxt;

    public JavaScriptObject(Context mContxt) {
        this.mContxt = mContxt;
    }

    @JavascriptInterface
    public void jsCallBack(String s){
        try {
            JsInfo jsInfo = GsonUtils.parseJSON(s, JsInfo.class);
            // Any parse or cast failure is caught and ignored, so nothing opens.
            BigImagePagerActivity.startImagePagerActivity(((Activity)mContxt),jsInfo.getImg_url(),jsInfo.getThis_ck());
        } catch (Exception e) {
        }
    }


    @JavascriptInterface
    public void loadUrl(String s) {
        LogUtils.loge("链接="+s);
        Intent intent=new Intent(mContxt,WebActivity.class);
        intent.putExtra("url",s);
        intent.putExtra("title","");
        mContxt.startActivity(intent);
        ((Activity)mContxt).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }
}
