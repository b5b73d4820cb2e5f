/*
 * Shows a web page from the fragment's "url" argument in a WebView and links that page to native
 * screens. loadWeb sets up the WebView from the stored text-size preference and exposes a
 * JavaScript object named app. It then loads the page, or shows a retry tip when offline. Page
 * script calls into that object to open images, videos, other web pages or a destination in a map
 * app. openLocalMap opens the one installed map app, offers a choice sheet when both are
 * installed, or opens a web map page when neither is. DNAME carries the destination from the
 * script callback to the map launchers.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cocosw.bottomsheet.BottomSheet;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.JsInfo;
import org.pelsaria.aomenyou.ui.activity.VideoPlayActivity;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.utils.GsonUtils;
import org.pelsaria.aomenyou.utils.OpenLocalMapUtil;

public class ThemeFragment extends BaseFragment {
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * Page address taken from the arguments; the reload handler in showErrorTip loads it again.
     */
    private String url;
    private WebSettings settings;
    /**
     * Set true when a map intent was started without throwing, false when starting it threw.
     */
    private boolean isOpened;
    private static String APP_NAME="澳门游";
    /**
     * Destination text last sent by the page through AppChooseMap; openLocalMap and the choice
     * sheet read it later.
     */
    private String DNAME="";
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_theme;
    }
    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // Requires arguments holding a String under "url"; the cast fails for any other
        // serializable type.
        url = (String) getArguments().getSerializable("url");
        loadWeb();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroyView();
        // unbind nulls webview and loadedTip through the generated binder, so later callbacks must
        // check them for null, as showErrorTip does.
        ButterKnife.unbind(this);
    }

    @SuppressLint("JavascriptInterface")
    private void loadWeb(){
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        settings = webview.getSettings();
        // From API 21, an https page may still load http images, but http scripts are not loaded.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//版本号21以上https里面的http图片等照常加载，http脚本不加载
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Preference "textsize" defaults to "mid", which maps to NORMAL; "big" maps to LARGER. Any
        // value outside the four known ones leaves the WebView's own text size.
        String size= (String) SPUtils.get(getActivity(),"textsize","mid");
        if (size.equals("small")){
            settings.setTextSize(WebSettings.TextSize.SMALLER);
        }else if (size.equals("mid")){
            settings.setTextSize(WebSettings.TextSize.NORMAL);
        }else if (size.equals("big")){
            settings.setTextSize(WebSettings.TextSize.LARGER);
        }else if (size.equals("large")){
            settings.setTextSize(WebSettings.TextSize.LARGEST);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Network images stay blocked until onPageFinished lifts the block, so the text shows
        // first.
        settings.setBlockNetworkImage(true);//添加该行代码使WebView加载完后再显示图片
        settings.setSupportZoom(false);
        webview.setInitialScale(0);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Exposes getHtmlObject() to page script as window.app. Only its @JavascriptInterface
        // methods are callable from script.
        webview.addJavascriptInterface(getHtmlObject(), "app");
        webview.requestFocus();

        // When offline, nothing is loaded and the error tip offers a retry instead.
        if (NetWorkUtils.isNetConnected(getActivity())){
            showLoading(loadedTip);
            webview.loadUrl(url);
        }else {
            showErrorTip();
        }
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto, geo and tel links go to the system through ACTION_VIEW. Any other link
                // is loaded in this same WebView. Returning true tells the WebView not to load the
                // link itself.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.loge("开始加载");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading tip and lifts the image block set in loadWeb, so images held
                // back during the load now appear.
                stopLoading(loadedTip);
                settings.setBlockNetworkImage(false);
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                LogUtils.loge("结束加载");
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the main page shows the error tip; failed images, scripts or
                // frames are ignored.
                if (request.isForMainFrame()) {
                    showErrorTip();
                }
            }
        });

    }

    /**
     * Builds the object bridged to page script. Its methods run on the WebView's JavaScript
     * thread, not the UI thread, which is why openLocalMap moves the dialog onto the UI thread.
     */
    @SuppressLint("NewApi")
    private Object getHtmlObject() {
        Object insertObj = new Object() {
            @JavascriptInterface
            public void AppChooseMap(String content) {
                LogUtils.loge("map=" + content);
                // DNAME must be stored before openLocalMap, because every map path reads the field
                // rather than a parameter.
                DNAME=content;
                openLocalMap();
            }

            @JavascriptInterface
            public void jsCallBack(String content) {
                try {
                    // content is JSON parsed into JsInfo, whose getImg_url() and getThis_ck() go
                    // to the image pager. If parsing or the launch throws, the exception is
                    // swallowed and nothing opens.
                    JsInfo info = GsonUtils.parseJSON(content,JsInfo.class);
                    BigImagePagerActivity.startImagePagerActivity(ThemeFragment.this.getActivity(), info.getImg_url(), info.getThis_ck());
                } catch (Exception e) {
                }
            }

            @JavascriptInterface
            public void loadUrl(String name) {
                LogUtils.loge("链接="+name);
                // The check is case-sensitive: "clip.mp4" opens VideoPlayActivity, but "clip.MP4"
                // falls through to WebActivity.
                if (name.endsWith(".mp4")){
                    Intent i = new Intent(ThemeFragment.this.getActivity(), VideoPlayActivity.class);
                    i.putExtra("url",name);
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                }else {
                    Intent i = new Intent(getActivity(),WebActivity.class);
                    i.putExtra("url",name);
                    i.putExtra("title", "");
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                }
            }
        };
        return insertObj;
    }

    /**
     * Picks a map target from what is installed. If both apps are installed, the choice sheet is
     * posted to the UI thread because a dialog cannot be shown from the script thread. With
     * exactly one app installed, that app is launched directly. With neither, a web map page
     * opens.
     */
    private void openLocalMap(){
        if (OpenLocalMapUtil.isBaiduMapInstalled() && OpenLocalMapUtil.isGdMapInstalled()){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chooseOpenMap();
                }
            });
        }else if (OpenLocalMapUtil.isBaiduMapInstalled()){
            openBaiduMap(DNAME);
        }else if (OpenLocalMapUtil.isGdMapInstalled()){
            openGaoDeMap(DNAME);
        }else {//都没有安装就用H5打开
            Intent i = new Intent(getActivity(),WebActivity.class);
            // The destination is URL-encoded so that characters such as & or spaces stay inside
            // the addr value; "A&B" becomes "A%26B".
            i.putExtra("url","http://map.example/wxweb/index.php?act=map&op=index&addr="
                    +Uri.encode(DNAME)+"&type=app");
            i.putExtra("title", "地图");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
        }
    }


    /**
     * Sheet ids 0 and 1 arrive as which in the listener; any other value does nothing.
     */
    private void chooseOpenMap(){
        new BottomSheet.Builder(getActivity(),R.style.BottomSheet_Dialog).title("请选择")
                .sheet(0,"百度地图")
                .sheet(1, "高德地图")
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which==0){
                            openBaiduMap(DNAME);
                        }else if (which==1){
                            openGaoDeMap(DNAME);
                        }
                    }
                }).build().show();
    }

    private void openBaiduMap(String endAdress) {
        try {
            Intent intent = new Intent();
            // No package is set, so the system resolves the handler from the baidumap scheme. A
            // launch failure is caught and leaves isOpened false.
            intent.setData(Uri.parse("baidumap://map/direction?destination="+Uri.encode(endAdress)+"&mode=driving"));
            getActivity().startActivity(intent); //启动调用
            isOpened = true;
        } catch (Exception e) {
            isOpened = false;
            e.printStackTrace();
        }
    }

    private void openGaoDeMap(String endAdress) {
        try {
            // The app name and the encoded destination fill the URI; all other arguments are
            // empty. setPackage limits the intent to that one app.
            String uri = OpenLocalMapUtil.getGdMapUri(APP_NAME,"", "", "", "", "", Uri.encode(endAdress));
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            getActivity().startActivity(intent);   //启动调用
            isOpened = true;
        } catch (Exception e) {
            isOpened = false;
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once loadedTip has been unbound. The retry listener reloads only when the
     * network is connected; otherwise the tip stays on error.
     */
    public void showErrorTip(){
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    if (NetWorkUtils.isNetConnected(ThemeFragment.this.getActivity())){
                        showLoading(loadedTip);
                        webview.loadUrl(url);
                    }
                }
            });
        }
    }


    @Override
    public void onPause() {
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not just this one; onResume resumes them.
        webview.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        webview.resumeTimers();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the WebView from its parent before destroying it. After unbind has already
        // nulled webview, this block is skipped.
        if (webview != null) {
            ((ViewGroup) webview.getParent()).removeAllViews();
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }
}
