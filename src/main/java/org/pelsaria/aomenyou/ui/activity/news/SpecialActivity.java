/*
 * Shows a topic's news list page by page from Api.getSpecialList, with a header photo and a share
 * button in the title bar. The first page's response also fills the shared fields product_name,
 * desc and image, which each share button of the popup reads when it builds a UMWeb, so a share
 * made before that page arrives uses the initial values. A successful share calls shareSuccess,
 * which reports it to the server with the stored token and the newId extra and, on a non-null
 * reply, posts SHARE_SUCCESS on RxBus. A playing video is released when its row scrolls away, and
 * all videos are released on pause.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.SpecialInfo;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;

/**
* 专题列表
*
*/
public class SpecialActivity extends BaseRefreshActivity {


    /**
     * Topic id from the "id" extra; sent with startPage to getSpecialList.
     */
    private String id;
    /**
     * Article id from the "newId" extra; used only in the share report to the server.
     */
    private String newId;
    /**
     * Recreated on each showSharePop call; the click handlers dismiss whichever instance is
     * current.
     */
    private PopupWindow popWnd;
    /**
     * Header image view created in initHeadView; onNext shows it only when the topic has a thumb_t
     * url.
     */
    private ImageView ivPhoto;
    /**
     * Created once in init and reused for every share; each button sets new media and a new
     * platform before calling share().
     */
    private ShareAction shareAction;
    /**
     * Each share button overwrites this before it is used, so the initial value never reaches
     * setPlatform.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * Share thumbnail; stays null until a first page arrives whose thumbs list is non-empty.
     */
    UMImage image;
    /**
     * Replaced in init by the "url" extra when that extra is non-empty.
     */
    private  String share_url="https://www.baidu.com/";//分享url
    /**
     * Title and description are both set to the topic name when the first page loads.
     */
    private String product_name="测试测试";//分享的标题
    private String desc="测试测试";

    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds rvContent and loadedTip through SpecialActivity$$ViewBinder after the base class's
        // onCreate has run.
        ButterKnife.bind(this);

    }
    @Override
    protected void init() {
        showEmpty=false;
        shareAction= new ShareAction(this);
        // getStringExtra returns null for a missing extra, so a caller that omits "id" sends null
        // to getSpecialList.
        id = getIntent().getStringExtra("id");
        newId = getIntent().getStringExtra("newId");
        commonTitleIvSetting.setImageResource(R.mipmap.icon_share);
        commonTitleIvSetting.setVisibility(View.VISIBLE);
        commonTitleIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePop();
            }
        });
        commonTitleIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first starts MainActivity when AppManager reports it as not
                // added, then closes this screen.
                if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                    MainActivity.startAction(SpecialActivity.this);
                }
                normalFinish();
            }
        });
        // The title starts as the "tittle" extra and is replaced by the topic name when the first
        // page loads.
        commonTitleTvTittle.setText(getIntent().getStringExtra("tittle"));
        String url=getIntent().getStringExtra("url");
        // A missing or empty url keeps the default share_url.
        if (!TextUtils.isEmpty(url)) {
            share_url=getIntent().getStringExtra("url");
        }

        // Must run in init, because initHeadView creates ivPhoto, which onNext dereferences.
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        // NewListAdapter renders datas, the list field inherited from BaseRefreshActivity.
        commonAdapter = new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
        // When a row leaves the window, the video player currently registered with
        // JCVideoPlayerManager is released if it sits in that row and is playing.
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    // The cast requires every detached row to be a ViewGroup; indexOfChild checks
                    // only direct children, and -1 means the player is not one of them.
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1) {
                        // Paused or finished players are left alone; only the playing state
                        // triggers releaseAllVideos.
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {

                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Requests page startPage, an inherited field, of topic id.
        Api.getInstance(this).getSpecialList(new Subscriber<SpecialInfo>() {
            @Override
            public void onCompleted() {     }
            @Override
            public void onError(Throwable e) {
                // On failure the loading tip stops and the base class's error tip is shown.
                stopLoading(loadedTip);
                showErrorTip();
            }
            @Override
            public void onNext(SpecialInfo specialInfo) {
                stopLoading(loadedTip);
                if (null != specialInfo) {
                    // The title, share fields and header are refreshed only from the first page;
                    // later pages only pass their list to returnData.
                    if (startPage == 1) {
                        commonTitleTvTittle.setText(specialInfo.getInfo().getName());
                        product_name=specialInfo.getInfo().getName();
                        desc=specialInfo.getInfo().getName();
                        // getThumbs() must be non-null here; an empty list leaves image unchanged,
                        // which is null on the first load.
                        if (specialInfo.getInfo().getThumbs().size()>0) {
                            image = new UMImage(SpecialActivity.this, specialInfo.getInfo().getThumbs().get(0));//网络图片

                        }
                        // With thumb_t set, the header shows at full screen width and half that
                        // height, loaded with default1_2 as placeholder; an empty thumb_t hides
                        // it.
                        if (!TextUtils.isEmpty(specialInfo.getInfo().getThumb_t())) {
                            ivPhoto.setVisibility(View.VISIBLE);
                            ImageLoaderUtils.display(SpecialActivity.this, ivPhoto, specialInfo.getInfo().getThumb_t(),R.drawable.default1_2);

                        }else {
                            ivPhoto.setVisibility(View.GONE);
                        }
                    }
                    // Runs for every page, including page 1.
                    returnData(specialInfo.getNews_list().getList());
                }
            }
        }, id, startPage);
    }

    /**
     * Builds the intent with the extras init reads; overridePendingTransition must follow
     * startActivity directly to apply to this transition.
     */
    public static void startAction(Activity activity, String id, String tittle, String img, String url, String newId) {
        Intent intent = new Intent(activity, SpecialActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("newId", newId);
        intent.putExtra("tittle", tittle);
        intent.putExtra("img", img);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        //设置切换动画，从右边进入，左边退出
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    /**
     * 头部 header view
     */
    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.view_special_head_view, null);
        ivPhoto = (ImageView) headView.findViewById(R.id.iv_photo);
        int width = DensityUtil.getScreenMetrics(this).x;
        // Height is half the screen width: 1080 px wide gives 540; integer division makes 1081
        // give 540 as well.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,width*1/2);
        ivPhoto.setLayoutParams(params);
        // Hidden until onNext finds a thumb_t url.
        ivPhoto.setVisibility(View.GONE);
        // Added before any data loads, so the header sits above all list items.
        rvContent.addHeaderView(headView);

    }

    /**
     * 分享弹窗
     */
    private void showSharePop() {
        // A new PopupWindow and content view are built on every tap of the share button.
        popWnd = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.popwin_share, null);
        // Tapping the blank area closes the popup without sharing.
        view.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        // Each platform button dismisses the popup and then builds a UMWeb from the current
        // share_url, product_name, image and desc, so the share reflects whatever the first page
        // has loaded.
        view.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;

                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                // image is null until a first page with thumbs has loaded.
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                // umShareListener receives the start, result, error and cancel callbacks for this
                // share.
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();


            }
        });
        // Same steps as the WEIXIN button, with the WEIXIN_CIRCLE platform.
        view.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();


            }
        });
        // Same steps, with the QQ platform.
        view.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QQ;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();


            }
        });
        // Same steps, with the QZONE platform.
        view.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QZONE;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图

                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();

            }
        });
        // Same steps, with the SINA platform.
        view.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.SINA;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();

            }
        });

        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(view);
        // 设置背景图片
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);

        // Needs a view with id activity_live_theme in this activity's layout to anchor to the
        // bottom of the screen.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, 0);
    }
    /**
     * Only onResult triggers the server report; error and cancel just log and show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(SpecialActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            shareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            LogUtils.loge("分享失败："+t.toString());
            Toast.makeText(SpecialActivity.this, "分享失败", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(SpecialActivity.this, "分享取消了", Toast.LENGTH_LONG).show();

        }
    };
    /*
         * 分享成功
         */
    private void shareSuccess() {
        // Reads the token stored under "token", defaulting to an empty string; it is sent with
        // newId and the type "article".
        String token = (String) SPUtils.get(this, "token", "");

        Api.getInstance(SpecialActivity.this).share(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading dialog is only hidden and no event is posted.
                LoadingDialogShow.hideLoading();

            }

            @Override
            public void onNext(Object result) {
                // Any non-null reply counts as success and posts SHARE_SUCCESS to RxBus
                // subscribers.
                if(result != null){
                    RxBus.getInstance().post("SHARE_SUCCESS", new Event("SHARE_SUCCESS"));
                }
            }
        },token,newId,"article");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(this).release();

    }
    @Override
    public void onBackPressed() {
        // When backPress() returns true the player keeps the press; otherwise the screen closes,
        // first starting MainActivity if AppManager reports it as not added.
        if (!JCVideoPlayer.backPress()) {
            if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                MainActivity.startAction(this);
            }
            finish();
            //设置切换动画，从左边进入，右边退出
            overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every player is released on pause, whether it is playing or not.
        JCVideoPlayer.releaseAllVideos();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK can finish shares that return
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
