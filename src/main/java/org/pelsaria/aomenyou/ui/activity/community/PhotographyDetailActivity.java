/*
 * Shows one photo post as a swipeable gallery with a title, body text, a page counter and actions
 * to like, collect, comment and share. initView reads the post id from the intent and asks LPSApi
 * for the detail. onNext then fills the views, the image list, the share fields and the like and
 * collect flags and counts, which the click handlers change through Api calls. Tapping a photo
 * swaps the full controls for a smaller bottom bar, and a long press offers to save the image to
 * the public Pictures folder. RxBus events tell other screens about collect and share changes, and
 * a login event reloads the detail.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.community.ChannelDetailInfo;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotographyDetailActivity extends BaseActivity {

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    /**
     * Paged by mAdapter, which makes one page per image URL once the detail has loaded.
     */
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tv_tittle)
    TextView tvTittle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    /**
     * tvNum and tvNums both show the current page, counting from 1. tvTotalNum and tvTotalNums
     * both show "/" plus the image count, and every place that sets one of a pair also sets the
     * other.
     */
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_totalNum)
    TextView tvTotalNum;
    @Bind(R.id.rl_reply)
    RelativeLayout rlReply;
    @Bind(R.id.iv_comment)
    ImageView ivComment;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_like_num)
    TextView tvLikeNum;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.tv_nums)
    TextView tvNums;
    @Bind(R.id.tv_totalNums)
    TextView tvTotalNums;
    /**
     * rlBottoms is shown only while the photo tap has hidden rlBottom, the title back button and
     * rlContent; otherwise it stays invisible.
     */
    @Bind(R.id.rl_bottoms)
    RelativeLayout rlBottoms;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    private ImageAdapter mAdapter;
    /**
     * True while a photo tap has hidden the full controls. It starts false, so the first tap hides
     * them.
     */
    private boolean isShow = false;
    /**
     * share_media is overwritten by whichever platform button is pressed, just before each share.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * share_url, product_name and desc keep these starting values until onNext runs. onNext always
     * replaces the title and description, but replaces the URL only when the server sends a
     * non-empty one.
     */
    private String share_url = "https://www.baidu.com/";
    private String product_name = "测试测试";

    private String desc = "测试测试";
    /**
     * The share thumbnail. initView sets it to the app logo, and onNext replaces it with the first
     * photo URL when the post has at least one image.
     */
    UMImage image;

    /**
     * isLike and isCollect mirror the server's flags and decide whether a tap sends the add call
     * or the cancel call. They change only after the server replies.
     */
    private boolean isLike = false;
    private boolean isCollect = false;
    /**
     * likeCount and commentCount are parsed from the server's strings. After that, likeCount is
     * only adjusted locally, by one, on each like or unlike reply.
     */
    int likeCount = 0;
    int commentCount = 0;

    /**
     * Receives the share results. onStart does nothing, and error and cancel only log and show a
     * toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(PhotographyDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            // A share is reported to the server only when SPUtils holds a non-empty "token". A
            // user who is not logged in just sees the success toast.
            String token = (String) SPUtils.get(PhotographyDetailActivity.this, "token", "");
            if (!TextUtils.isEmpty(token)) {
                shareSuccess();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(PhotographyDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(PhotographyDetailActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };
    private ShareAction shareAction;

    /**
     * The post id taken from the intent extra "id". It is sent with every request and passed on
     * when the comment screen is opened.
     */
    String newId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // mRxManager comes from BaseActivity. When a "LOGIN_SUCCEES" event arrives, the detail is
        // fetched again.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                // getDetaiInfo reads the token at call time, so the reload uses the new login and
                // can return that user's like and collect flags.
                if (event != null) {
                    // 当登陆成功后获取数据列表
                    getDetaiInfo();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When AppManager counts at most one activity, MainActivity is started before this one
        // finishes, so closing the screen still leaves the main screen open.
        if (AppManager.getAppManager().getActicitySize() <= 1) {
            MainActivity.startAction(this);
        }
        finish();
        // This slide runs the opposite way to the animation startAction uses to open the screen.
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_photo_detail;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Stores nid under the "id" key, which is the key initView reads back into newId.
     */
    public static void startAction(Activity activity, String nid) {
        Intent intent = new Intent(activity, PhotographyDetailActivity.class);
        intent.putExtra("id", nid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void initView() {

        shareAction = new ShareAction(this);
        // The logo is the share thumbnail until onNext has a photo URL to use instead.
        image = new UMImage(this, R.mipmap.login_logo);
        newId = getIntent().getStringExtra("id");
        mAdapter = new ImageAdapter(this);
        loadedTip.setBackgroud(getResources().getColor(R.color.bg_black));
        // A scrolling movement method lets a long body text scroll inside tvContent's own bounds.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The loading state stays up until the request's onNext or onError calls stopLoading.
        showLoading(loadedTip);
        // 获得数据列表
        getDetaiInfo();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position counts from 0, so the second page (position 1) shows "2". The "/N"
                // total is set separately, in onNext.
                tvNum.setText(position + 1 + "");
                tvNums.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fetches the post through LPSApi with the current token and newId. Both the first load and
     * every reload come through here, and the results are applied in onNext.
     */
    private void getDetaiInfo() {
        String token = MyUtils.getToken(PhotographyDetailActivity.this);
        LPSApi.getInstance(this).getNewsDetailInfo(new Subscriber<ChannelDetailInfo>() {
                                                       @Override
                                                       public void onCompleted() {
                                                       }

                                                       @Override
                                                       public void onError(Throwable e) {
                                                           // The loading view is stopped before the error tip
                                                           // is shown, so the tip's reload button is not
                                                           // covered.
                                                           stopLoading(loadedTip);
                                                           showErrorTip();
                                                       }

                                                       @Override
                                                       public void onNext(ChannelDetailInfo info) {
                                                           stopLoading(loadedTip);
                                                           if (info != null) {

                                                               // A fresh list is built on every load, so a reload
                                                               // replaces the previous images rather than adding to
                                                               // them.
                                                               imgUrls = new ArrayList<String>();
                                                               for (int i = 0; i < info.getNews_info().getNews_thumb2().size(); i++) {
                                                                   imgUrls.add(info.getNews_info().getNews_thumb2().get(i));
                                                               }
                                                               tvContent.setText(info.getNews_info().getContent());
                                                               if (info.getNews_info().getNews_thumb2().size() > 0) {
                                                                   image = new UMImage(PhotographyDetailActivity.this, info.getNews_info().getNews_thumb2().get(0));
                                                               }

                                                               product_name = info.getNews_info().getNews_title();
                                                               desc = info.getNews_info().getNews_title();
                                                               if (!TextUtils.isEmpty(info.getNews_info().getShareurl())) {
                                                                   share_url = info.getNews_info().getShareurl();
                                                               }
                                                               tvTittle.setText(info.getNews_info().getNews_title());
                                                               // For example, a post with 5 images shows "/5",
                                                               // which together with tvNum's "1" reads "1/5".
                                                               tvTotalNum.setText("/" + imgUrls.size());
                                                               tvTotalNums.setText("/" + imgUrls.size());

                                                               // The list is handed to the adapter before it is
                                                               // attached, so the pager's first getCount already
                                                               // sees every image.
                                                               mAdapter.setDatas(imgUrls);
                                                               viewPager.setAdapter(mAdapter);
                                                               viewPager.setCurrentItem(0);
                                                               // The counter is set directly here because, apart
                                                               // from this, it only changes in onPageSelected.
                                                               tvNum.setText(1 + "");
                                                               tvNums.setText(1 + "");

                                                               // A flag of 1 means the current user has liked the
                                                               // post; any other value is treated as not liked. The
                                                               // collect flag below works the same way.
                                                               if (info.getIf_like() == 1) {
                                                                   isLike = true;
                                                                   ivLike.setImageResource(R.mipmap.icon_likes_click);
                                                               } else {
                                                                   isLike = false;
                                                                   ivLike.setImageResource(R.mipmap.icon_like);
                                                               }

                                                               if (info.getIf_collect() == 1) {
                                                                   isCollect = true;
                                                                   ivCollect.setImageResource(R.mipmap.icon_save_click);
                                                               } else {
                                                                   isCollect = false;
                                                                   ivCollect.setImageResource(R.mipmap.icon_save);
                                                               }

                                                               // A count of "0" shows an empty label but is still
                                                               // parsed below. For example, "12" shows "12" and
                                                               // sets commentCount to 12.
                                                               if (info.getComment_count().equals("0")) {
                                                                   tvCommentNum.setText("");
                                                               } else {
                                                                   tvCommentNum.setText(info.getComment_count());
                                                               }
                                                               if (TextUtils.isEmpty(info.getComment_count())) {
                                                                   commentCount = 0;
                                                               } else {
                                                                   commentCount = Integer.valueOf(info.getComment_count());
                                                               }

                                                               // Like counts use the same rule. cancleNewsLike also
                                                               // blanks the label when the count drops back to 0.
                                                               if (info.getLike_count().equals("0")) {
                                                                   tvLikeNum.setText("");
                                                               } else {
                                                                   tvLikeNum.setText(info.getLike_count());
                                                               }
                                                               if (TextUtils.isEmpty(info.getLike_count())) {
                                                                   likeCount = 0;
                                                               } else {
                                                                   likeCount = Integer.valueOf(info.getLike_count());
                                                               }


                                                           }

                                                       }
                                                   }

                , token, newId);

    }

    /**
     * The image URLs from the last load. setDatas stores this same list object in the adapter.
     */
    private ArrayList<String> imgUrls;


    /**
     * 提示加载失败
     */
    public void showErrorTip() {
        // loadedTip is checked for null before use. Its reload button calls getDetaiInfo again,
        // which repeats the whole load.
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    //重新加载数据
                    getDetaiInfo();
                }
            });
        }
    }

    /**
     * Opens a full-screen share picker. The blank area only closes it. Each of the five platform
     * buttons closes it, sets share_media, builds a UMWeb from the current share_url,
     * product_name, image and desc, and shares it through the single shareAction with
     * umShareListener. The fields are read at click time, so a share made after loading uses the
     * post's own title and link.
     */
    private void showSharePop() {
        final PopupWindow popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        contentView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        contentView.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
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
        contentView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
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
        contentView.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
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
        contentView.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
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
        popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popWnd.setContentView(contentView);
        //可点击外面关掉选择框
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        // With a background drawable set, touches outside the window close it, which some older
        // Android versions need.
        popWnd.setOutsideTouchable(true);
        // Focus lets the popup take the back key. It is then shown at the bottom, anchored on the
        // view with id activity_live_theme.
        popWnd.setFocusable(true);
        //在底部显示
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Handles the six views bound with listeners. Comment and reply both open
     * CommunityCommentActivity for newId. Like and collect go on only when MyUtils.isLogin returns
     * true.
     */
    @OnClick({R.id.iv_share, R.id.iv_like, R.id.iv_comment, R.id.commonTitle_iv_back, R.id.iv_collect, R.id.rl_reply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                // Uses the same exit path as onBackPressed.
                if (AppManager.getAppManager().getActicitySize() <= 1) {
                    MainActivity.startAction(this);
                }
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.iv_collect:
                if (MyUtils.isLogin(this)) {
                    // The flag picks the call. Icon and flag change only in the call's onNext,
                    // once the server has replied.
                    if (isCollect) {
                        //调用取消收藏接口
                        cancleCollect();

                    } else {
                        //调用收藏接口
                        collect();
                    }
                }
                break;
            case R.id.iv_comment:
                CommunityCommentActivity.startAction(this, newId);

                break;
            case R.id.iv_like:
                if (MyUtils.isLogin(this)) {
                    if (isLike) {
                        //调用取消点赞接口
                        cancleNewsLike();

                    } else {
                        //调用点赞的接口
                        newsLike();
                    }
                }
                break;
            case R.id.iv_share:
                showSharePop();
                break;
            case R.id.rl_reply:
                CommunityCommentActivity.startAction(this, newId);
                break;
        }
    }


    /**
     * Sends the token, newId and the type "moment". On a non-null reply it clears isCollect and
     * restores the empty icon. It then posts COLLECT_SUCCESS, the same event that collect posts.
     */
    private void cancleCollect() {
        String token = MyUtils.getToken(PhotographyDetailActivity.this);
        Api.getInstance(this).cancleCollect(new Subscriber<Object>() {
                                                @Override
                                                public void onCompleted() {


                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    ToastUtil.getInstance().showToast(PhotographyDetailActivity.this, "取消收藏失败");
                                                }

                                                @Override
                                                public void onNext(Object info) {
                                                    if (info != null) {
                                                        isCollect = false;
                                                        ivCollect.setImageResource(R.mipmap.icon_save);
                                                        ToastUtil.getInstance().showToast(PhotographyDetailActivity.this, "取消收藏 ");
                                                        RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                                                    }
                                                }
                                            }

                , token, newId, "moment");

    }

    /**
     * Mirrors cancleCollect but passes the extra argument "4". A non-null reply sets isCollect and
     * shows the filled icon.
     */
    private void collect() {
        String token = MyUtils.getToken(PhotographyDetailActivity.this);
        Api.getInstance(this).collect(new Subscriber<Object>() {
                                          @Override
                                          public void onCompleted() {


                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              ToastUtil.getInstance().showToast(PhotographyDetailActivity.this, "收藏失败");
                                          }

                                          @Override
                                          public void onNext(Object info) {
                                              if (info != null) {
                                                  isCollect = true;
                                                  ivCollect.setImageResource(R.mipmap.icon_save_click);
                                                  ToastUtil.getInstance().showToast(PhotographyDetailActivity.this, "收藏成功 ");
                                                  RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                                              }
                                          }
                                      }

                , token, newId, "moment", 4 + "");

    }

    /**
     * On a non-null reply the local count goes up by one and is shown; for example, 3 becomes "4".
     * The count is not fetched again from the server.
     */
    private void newsLike() {
        String token = MyUtils.getToken(PhotographyDetailActivity.this);
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
                                           @Override
                                           public void onCompleted() {


                                           }

                                           @Override
                                           public void onError(Throwable e) {
                                               ToastUtil.getInstance().showToast(PhotographyDetailActivity.this, "点赞失败");
                                           }

                                           @Override
                                           public void onNext(Object info) {
                                               if (info != null) {
                                                   isLike = true;
                                                   ivLike.setImageResource(R.mipmap.icon_likes_click);
                                                   likeCount++;
                                                   tvLikeNum.setText(likeCount + "");
                                                   ToastUtil.getInstance().showToast(PhotographyDetailActivity.this, "点赞成功 ");
                                               }
                                           }
                                       }

                , token, newId, "moment", "顶");

    }

    /**
     * Passes the same arguments as newsLike. On a non-null reply the count goes down by one, and a
     * result of 0 shows an empty label, matching how onNext displays "0". For example, 1 becomes
     * "".
     */
    private void cancleNewsLike() {
        String token = MyUtils.getToken(PhotographyDetailActivity.this);
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
                                                 @Override
                                                 public void onCompleted() {

                                                 }

                                                 @Override
                                                 public void onError(Throwable e) {
                                                     ToastUtil.getInstance().showToast(PhotographyDetailActivity.this, "点赞失败");
                                                 }

                                                 @Override
                                                 public void onNext(Object info) {
                                                     if (info != null) {
                                                         isLike = false;
                                                         ivLike.setImageResource(R.mipmap.icon_like);
                                                         likeCount--;
                                                         if (likeCount == 0) {
                                                             tvLikeNum.setText("");

                                                         } else {
                                                             tvLikeNum.setText(likeCount + "");

                                                         }
                                                         ToastUtil.getInstance().showToast(PhotographyDetailActivity.this, "取消点赞 ");
                                                     }
                                                 }
                                             }

                , token, newId, "moment", "顶");

    }


    /**
     * 保存图片  到本地 sd
     */
    private void savaImage(final String url) {
        new IosAlertDialog(this).builder().setMsg("是否保存该张图片到手机？").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(url);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Runs the save on an AsyncTask so that the blocking future.get() and the file copy happen off
     * the main thread. onPostExecute then reports the result on the main thread.
     */
    public void download(final String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {

                File file = null;
                try {
                    // Passing Integer.MIN_VALUE for both sizes asks Glide for the image at its
                    // original size. The result is a file in Glide's own cache.
                    FutureTarget<File> future = Glide.with(PhotographyDetailActivity.this)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    file = future.get();
                    File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    pictureFolder = pictureFolder.getAbsoluteFile();

                    File appDir = new File(pictureFolder, "aomenyou");
                    if (!appDir.exists()) {//保存路径不存在 创建路径
                        appDir.mkdirs();
                    }

                    String fileName;
                    // The name comes from the current time in milliseconds, so separate saves get
                    // different names. The ".gif" suffix is kept only when the URL ends in exactly
                    // ".gif", so a URL ending in ".GIF" is saved as ".jpg".
                    if (url.endsWith(".gif")) {//如果是gif图  文件后缀名那里是.gif  否则是 .jpg
                        fileName = System.currentTimeMillis() + ".gif";
                    } else {
                        fileName = System.currentTimeMillis() + ".jpg";
                    }
                    File outFile = new File(appDir, fileName);
                    // The copy leaves Glide's cached file where it is. Scanning the new file
                    // afterwards makes it show up in the device's gallery.
                    copyFile(file.getAbsolutePath(), outFile.getAbsolutePath());

                    // 最后通知图库更新
                    MediaScannerConnection.scanFile(
                            PhotographyDetailActivity.this,
                            new String[]{outFile.getAbsolutePath()},
                            null, null);

                } catch (Exception e) {
                    // Any failure returns null, including the RuntimeException that copyFile
                    // throws. onPostExecute then shows the failure toast.
                    return null;
                }
                // Returns the cache file, not outFile. onPostExecute only checks whether the
                // result is null.
                return file;
            }

            // A non-null file gives the success message; null gives the failure message.
            @Override
            protected void onPostExecute(File file) {
                // 提示用户
                Toast.makeText(PhotographyDetailActivity.this, file != null ? "保存图片成功" : "保存图片失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    //复制单个文件
    public void copyFile(String oldPath, String newPath) {
        // Copies in 1024-byte chunks, e.g. a 2500-byte file is read as 1024, 1024, then 452 bytes;
        // bytesum is only a running total for the log. A missing source file means nothing is
        // written and no error is raised; a failed copy is passed on to the caller.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                // try-with-resources closes both streams, even when a read or a write throws.
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1024];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // Wrapping the error lets download's catch treat a failed copy as a failed save.
            throw new RuntimeException(e);
        }
    }

    /**
     * Makes one zoomable page per image URL. It shares isShow and the activity's bound views, so a
     * tap on any page changes the whole screen.
     */
    private class ImageAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<String> datas = new ArrayList<String>();

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is ignored, and the previous list stays in place.
         */
        public void setDatas(List<String> datas) {
            if (datas != null) {
                this.datas = datas;
            }
        }

        @Override
        public int getCount() {
            // An empty list gives 0 pages, so the pager shows nothing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
            if (imageLayout != null) {

                // PhotoView comes from the photoview library and supports zoom and tap gestures on
                // the image.
                PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // 点击敲屏幕隐藏部分UI
                        isShow = !isShow;
                        // The flag belongs to the activity, so controls hidden on one page stay
                        // hidden after swiping to another.
                        if (isShow) {
                            commonTitleIvBack.setVisibility(View.INVISIBLE);
                            rlBottom.setVisibility(View.INVISIBLE);
                            rlBottoms.setVisibility(View.VISIBLE);
                            rlContent.setVisibility(View.INVISIBLE);
                        } else {
                            commonTitleIvBack.setVisibility(View.VISIBLE);
                            rlBottom.setVisibility(View.VISIBLE);
                            rlBottoms.setVisibility(View.INVISIBLE);
                            rlContent.setVisibility(View.VISIBLE);
                        }

                    }
                });

                // 设置加载动画
                final View loading = getLayoutInflater().inflate(R.layout.view_load, null);
                // A loading overlay is centred on the page. The cast to FrameLayout below depends
                // on item_pager_image having a FrameLayout as its root.
                FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingLayoutParams.gravity = Gravity.CENTER;
                loading.setLayoutParams(loadingLayoutParams);
                ((FrameLayout) imageLayout).addView(loading);
                // The URL is captured now so the long-press handler saves this page's image.
                final String imgurl = datas.get(position);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        savaImage(imgurl);
                        return true;
                    }
                });
                // The overlay is shown until Glide reports success or failure.
                loading.setVisibility(View.VISIBLE);
                // Glide caches both the source and the resized image on disk. It first shows a
                // copy at 10% size and shows default16_9 if loading fails.
                Glide.with(context).load(imgurl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.default16_9).thumbnail(0.1f).listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks only hide the overlay and return false, so Glide still puts
                    // the image or the error drawable into the view itself.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // 隐藏加载动画
                        loading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // 隐藏加载动画
                        loading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);

                // The view added here is also the returned key object. isViewFromObject matches
                // the two by equals, and destroyItem removes it.
                container.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Together with saveState returning null, no page state is kept when the activity is
         * recreated.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }


    /**
     * Reports a finished share for newId with the "moment" type. Errors are ignored, and a
     * non-null reply posts SHARE_SUCCESS so other screens can react.
     */
    private void shareSuccess() {
        String token = (String) SPUtils.get(this, "token", "");

        Api.getInstance(this).share(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    RxBus.getInstance().post("SHARE_SUCCESS", new Event("SHARE_SUCCESS"));

                }
            }
        }, token, newId, "moment");
    }

    @Override
    protected void onDestroy() {
        // The share SDK's resources for this activity are released after the base cleanup has run.
        super.onDestroy();
        //通过此方法即可释放资源
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the share SDK can complete a share that returns
        // through another app and then call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
