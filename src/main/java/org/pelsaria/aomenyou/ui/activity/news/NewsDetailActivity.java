/*
 * Shows one article. A WebView header loads the article page, a block under it lists related
 * items, and a paged comment list follows. initView builds the header and requests the detail;
 * setInfo loads the page and fills like, collect and count state. When the page finishes loading
 * (or directly when offline), getLikeList rebuilds the related block and fetches the first comment
 * page, which returnData applies. Like, collect, comment, reply and share actions call Api and
 * update local state only on success. A JavaScript bridge named "app" lets the page open maps, an
 * image pager or links.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cocosw.bottomsheet.BottomSheet;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.DeviceConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.AddComemntInfo;
import org.pelsaria.aomenyou.bean.AddReplyinfo;
import org.pelsaria.aomenyou.bean.CommentInfo;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.JsInfo;
import org.pelsaria.aomenyou.bean.LikeListInfo;
import org.pelsaria.aomenyou.bean.NewsDetailInfo;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.VideoPlayActivity;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.utils.GsonUtils;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.OpenLocalMapUtil;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.ItemLikeAudioView;

import rx.Subscriber;
import rx.functions.Action1;

public class NewsDetailActivity extends BaseActivity implements OnLoadMoreListener {
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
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
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.activity_live_theme)
    RelativeLayout activityLiveTheme;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    /**
     * Comment list adapter; its page bean's refresh flag decides whether returnData replaces or
     * appends rows.
     */
    private CommonRecycleViewAdapter<CommentInfo.CommentListEntity> commonAdapter;
    private List<NewsInfo.ListEntity> datas;
    /**
     * Next comment page to request. It is reset to 1 whenever comments reload and incremented
     * after each response that carries a list.
     */
    private int startPage = 1;
    /**
     * Related-items container inside the WebView header; setLikeList appends to it, so callers
     * clear it first.
     */
    private LinearLayout llLike;
    private PopupWindow popWnd;
    private ShareAction shareAction;
    /**
     * Overwritten by each share button before sharing, so this initial value is never sent.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * share_url, product_name and desc are placeholders until setInfo replaces them with the
     * article's title and share link.
     */
    private String share_url = "https://www.baidu.com/";
    private String product_name = "测试测试";
    private String desc = "测试测试";
    /**
     * Share thumbnail; it stays null when the article has no thumbs.
     */
    UMImage image;
    /**
     * isLike and isCollect mirror the server's answer and choose which call a tap on the like or
     * collect icon makes.
     */
    private boolean isLike = false;
    private boolean isCollect = false;
    /**
     * Parsed from the server's count strings in setInfo and then adjusted locally after each
     * successful like, unlike or comment.
     */
    int likeCount = 0;
    int commentCount = 0;
    /**
     * Destination text handed over by the page's AppChooseMap call and read by the map launchers.
     */
    private String mapDestination = "";
    private static String APP_NAME = "澳门游";
    private List<CommentInfo.CommentListEntity> commentList;
    /**
     * Article id, read from the "id" extra that startAction puts into the intent.
     */
    String newId;
    /**
     * Holds whichever comment or reply dialog was built last, so a successful post can dismiss it.
     */
    private Dialog dialog;
    private WebView webView;
    private WebSettings settings;
    private boolean isOpened;
    /**
     * Host of the article URL; isNewsPage keeps links on this host inside the WebView.
     */
    private String newsHost;

    /**
     * Puts the id under the "id" extra, which initView reads back, and slides the new screen in
     * from the right.
     */
    public static void startAction(Activity activity, String nid) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("id", nid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound field is touched.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // After a login, the detail is fetched again so the like and collect icons reflect the new
        // token. The comment paging is reset so the next comment response replaces the list
        // instead of appending to it.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                // The event object is only checked for null; its content is not read.
                if (event != null) {
                    getNewsDetail();
                    startPage = 1;
                    commonAdapter.getPageBean().setRefresh(true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detaill;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // initHeadView must run before getNewsDetail, because setInfo writes into the webView and
        // llLike that it creates.
        datas = new ArrayList<>();
        newId = getIntent().getStringExtra("id");
        commentList = new ArrayList<>();
        shareAction = new ShareAction(NewsDetailActivity.this);
        commonTitleTvTittle.setText("");
        initHeadView();
        // Without a network, no request is made; showErrorTip lets the user retry.
        if (NetWorkUtils.isNetConnected(this)) {
            showLoading(loadedTip);
            getNewsDetail();
        } else {
            showErrorTip();
        }
        // Binds one comment row: avatar, name, relative time, like count and text, an optional
        // reply preview, and two tap targets.
        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity>(NewsDetailActivity.this, R.layout.item_news_detail_comment) {
            @Override
            public void convert(final ViewHolderHelper helper, final CommentInfo.CommentListEntity info) {
                ImageView ivHead = helper.getView(R.id.iv_head);
                final ImageView ivLike = helper.getView(R.id.iv_like);
                ImageLoaderUtils.displayCircle(NewsDetailActivity.this, ivHead, info.getMember_icon());
                // The server time is in seconds; multiplying by 1000 gives the milliseconds
                // getfriendlyTime takes, so "1500000000" becomes 1500000000000.
                helper.setText(R.id.tv_name, info.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000))
                        .setText(R.id.tv_like_num, info.getNc_dings())
                        .setText(R.id.tv_content, info.getNc_content());
                // Only the first entry of reply_info is previewed. For example, with replier "ab"
                // and commenter "cd", text is "ab @ cd：" plus the reply. The first span covers
                // [0,2) and the blue one covers [2,8); the reply body keeps the default style.
                if (info.getReply_info().size() > 0) {
                    helper.setVisible(R.id.tv_reply_content, true);
                    helper.setVisible(R.id.ll_more, true);
                    // 左边的文字
                    String mname = "" + info.getReply_info().get(0).getNc_memberName();
                    // 中间的文字
                    String rname = " @ " + info.getNc_memberName() + "：";
                    String text = mname + rname + info.getReply_info().get(0).getNc_content();
                    SpannableString style = new SpannableString(text);
                    TextView tvReply = helper.getView(R.id.tv_reply_content);
                    style.setSpan(new TextAppearanceSpan(NewsDetailActivity.this, R.style.textstyle), 0, mname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    style.setSpan(new TextAppearanceSpan(NewsDetailActivity.this, R.style.textstyleblue), mname.length(), mname.length() + rname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvReply.setText(style, TextView.BufferType.SPANNABLE);
                    // ll_more shows the total reply count and leads to the full reply screen.
                    helper.setText(R.id.tv_more_num, info.getReply_count());
                } else {
                    helper.setVisible(R.id.tv_reply_content, false);
                    helper.setVisible(R.id.ll_more, false);
                }
                // if_like 1 means the current user already liked this comment; any other value
                // shows the plain icon.
                if (info.getIf_like() == 1) {
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                } else {
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                }
                // Without a stored token the tap goes to login. Otherwise if_like decides between
                // like and unlike, using the same offset of 2 from row position to data index as
                // the item click below.
                helper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
                        if (!TextUtils.isEmpty(token)) {
                            if (info.getIf_like() == 0) {
                                commentLike(helper.getPosition() - 2, info.getNc_id());
                            } else {
                                cancleCommentLike(helper.getPosition() - 2, info.getNc_id());
                            }
                        } else {
                            LoginActivity.startAction(NewsDetailActivity.this);
                        }
                    }
                });
                // Opens the full reply thread for this comment, passing the article id and the
                // comment's nc_id.
                helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsReplyActivity.startAction(NewsDetailActivity.this, newId, info.getNc_id());
                    }
                });
            }
        };
        // Tapping a comment row opens the reply dialog addressed to that comment's author.
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, final int position) {
                // positions include the two header views of the list
                showReplyPop(position - 2, commonAdapter.get(position - 2).getNc_id(), commonAdapter.get(position - 2).getNc_memberName(), commonAdapter.get(position - 2).getNc_memberId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning true consumes the long press, so nothing else reacts to it.
                return true;
            }
        });
        // The activity is its own load-more listener. commentList is empty here, so the list
        // starts blank until returnData fills it.
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnLoadMoreListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(NewsDetailActivity.this));
        rvContent.setAdapter(commonAdapter);
        commonAdapter.replaceAll(commentList);
    }

    /**
     * Fills a live item in the related block: a cover at a 16:9 ratio of the content width, title,
     * views and time. A tap opens the video detail screen.
     */
    private void setLiveValues(View helper, final LikeListInfo.LikeEntity info) {
        ImageView ivPhoto = (ImageView) helper.findViewById(R.id.videoplayer);
        // Content width is the screen width minus 44dp. If 44dp is 132px on a 1080px screen, the
        // width is 948 and the cover height is 948*9/16 = 533.
        int width = DensityUtil.getScreenMetrics(NewsDetailActivity.this).x - DensityUtil.dip2px(NewsDetailActivity.this, 44);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16);
        ivPhoto.setLayoutParams(params);
        // Only the first thumb is used; with none, the cover is left unloaded.
        if (info.getThumbs().size() > 0) {
            ImageLoaderUtils.displayBigPhoto(this, ivPhoto, info.getThumbs().get(0));
        }
        TextView tvTittle = (TextView) helper.findViewById(R.id.tv_title);
        TextView tvNum = (TextView) helper.findViewById(R.id.tv_num);
        TextView tvTime = (TextView) helper.findViewById(R.id.tv_time);
        tvTittle.setText(info.getTitle());
        // An empty view count is shown as "0".
        tvNum.setText(TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews());
        tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        helper.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.startAction(NewsDetailActivity.this, info.getId());
            }
        });
    }

    /**
     * Fills a three-image item: three equal columns across the width minus 58dp, each 4:3.
     */
    private void setMultpicValues(View helper, final LikeListInfo.LikeEntity info) {
        ImageView ivPhotoLeft = (ImageView) helper.findViewById(R.id.iv_photoLeft);
        ImageView ivPhotoCenter = (ImageView) helper.findViewById(R.id.iv_photoCenter);
        ImageView ivPhotoRight = (ImageView) helper.findViewById(R.id.iv_photoRight);
        int width = DensityUtil.getScreenMetrics(NewsDetailActivity.this).x - DensityUtil.dip2px(NewsDetailActivity.this, 58);
        // With 906px of width, each column is 906/3 = 302 wide and 302*3/4 = 226 tall; the left,
        // center and right rules place the three in a row.
        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(width / 3, width / 3 * 3 / 4);
        paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams paramsCenter = new RelativeLayout.LayoutParams(width / 3, width / 3 * 3 / 4);
        paramsCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(width / 3, width / 3 * 3 / 4);
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivPhotoLeft.setLayoutParams(paramsLeft);
        ivPhotoCenter.setLayoutParams(paramsCenter);
        ivPhotoRight.setLayoutParams(paramsRight);
        // Images load only when there are at least three thumbs; with fewer, all three slots stay
        // empty.
        if (info.getThumbs().size() >= 3) {
            ImageLoaderUtils.display(this, ivPhotoLeft, info.getThumbs().get(0));
            ImageLoaderUtils.display(this, ivPhotoCenter, info.getThumbs().get(1));
            ImageLoaderUtils.display(this, ivPhotoRight, info.getThumbs().get(2));
        }
        TextView tvTittle = (TextView) helper.findViewById(R.id.tv_tittle);
        TextView tvNum = (TextView) helper.findViewById(R.id.tv_num);
        TextView tvTime = (TextView) helper.findViewById(R.id.tv_time);
        tvTittle.setText(info.getTitle());
        ImageView tvSpecial = (ImageView) helper.findViewById(R.id.tv_lable_special);
        tvNum.setText(TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews());
        tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        setLable(helper, info.getTags());
        // The special badge shows only when is_special equals "是".
        if (info.getIs_special().equals("是")) {
            tvSpecial.setVisibility(View.VISIBLE);
        } else {
            tvSpecial.setVisibility(View.GONE);
        }
        helper.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty link opens that URL in WebActivity. Otherwise another
                // NewsDetailActivity opens for the item's id.
                if (!TextUtils.isEmpty(info.getLink())) {
                    Intent i = new Intent(DeviceConfig.context, WebActivity.class);
                    i.putExtra("url", info.getLink());
                    i.putExtra("title", info.getTitle());
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                } else {
                    NewsDetailActivity.startAction(NewsDetailActivity.this, info.getId());
                }
            }
        });
    }

    /**
     * Used when the page has finished loading, or directly when offline. On success it restarts
     * comment paging, requests the first comment page, then rebuilds the related block from
     * scratch.
     */
    private void getLikeList() {
        Api.getInstance(NewsDetailActivity.this).getLikeList(new Subscriber<LikeListInfo>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only stops the loading tip; comments are not requested on this path.
                NewsDetailActivity.this.stopLoading(loadedTip);
            }

            @Override
            public void onNext(LikeListInfo info) {
                if (info != null) {
                    // The page has (re)loaded: its comments start again from the first page.
                    startPage = 1;
                    commonAdapter.getPageBean().setRefresh(true);
                    getCommentList();
                    // Cleared first because setLikeList only appends.
                    llLike.removeAllViews();
                    setLikeList(info.getComment_list());
                }
            }
        }, newId);
    }

    /**
     * Refreshes only the related block for the header's refresh icon; comment paging and the
     * comment list are untouched.
     */
    private void getRefreshLikeList() {
        Api.getInstance(NewsDetailActivity.this).getLikeList(new Subscriber<LikeListInfo>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NewsDetailActivity.this.stopLoading(loadedTip);
            }

            @Override
            public void onNext(LikeListInfo info) {
                if (info != null) {
                    llLike.removeAllViews();
                    setLikeList(info.getComment_list());
                }
            }
        }, newId);
    }

    /**
     * Fills a single-thumbnail item: first thumb if any, title, views, time, tags and special
     * badge. A tap opens the link or the item's own detail page.
     */
    private void setNormalValues(View helper, final LikeListInfo.LikeEntity info) {
        ImageView ivPhoto = (ImageView) helper.findViewById(R.id.iv_photo);
        if (info.getThumbs().size() > 0) {
            ImageLoaderUtils.display(this, ivPhoto, info.getThumbs().get(0));
        }
        TextView tvTittle = (TextView) helper.findViewById(R.id.tv_tittle);
        TextView tvNum = (TextView) helper.findViewById(R.id.tv_num);
        TextView tvTime = (TextView) helper.findViewById(R.id.tv_time);
        tvTittle.setText(info.getTitle());
        tvNum.setText(TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews());
        tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        setLable(helper, info.getTags());
        ImageView tvSpecial = (ImageView) helper.findViewById(R.id.tv_lable_special);
        if (info.getIs_special().equals("是")) {
            tvSpecial.setVisibility(View.VISIBLE);
        } else {
            tvSpecial.setVisibility(View.GONE);
        }
        helper.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getLink())) {
                    Intent i = new Intent(DeviceConfig.context, WebActivity.class);
                    i.putExtra("url", info.getLink());
                    i.putExtra("title", info.getTitle());
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                } else {
                    NewsDetailActivity.startAction(NewsDetailActivity.this, info.getId());
                }
            }
        });
    }

    /**
     * Fills a large-image item whose image height is half the content width: with 948px of width
     * it is 474px tall.
     */
    private void setBigpicValues(View helper, final LikeListInfo.LikeEntity info) {
        ImageView ivPhoto = (ImageView) helper.findViewById(R.id.iv_photo);
        int width = DensityUtil.getScreenMetrics(NewsDetailActivity.this).x - DensityUtil.dip2px(NewsDetailActivity.this, 44);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2);
        ivPhoto.setLayoutParams(params);
        if (info.getThumbs().size() > 0) {
            ImageLoaderUtils.displayMidPhoto(this, ivPhoto, info.getThumbs().get(0));
        }
        TextView tvTittle = (TextView) helper.findViewById(R.id.tv_tittle);
        TextView tvNum = (TextView) helper.findViewById(R.id.tv_num);
        TextView tvTime = (TextView) helper.findViewById(R.id.tv_time);
        tvTittle.setText(info.getTitle());
        tvNum.setText(TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews());
        tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        setLable(helper, info.getTags());
        ImageView tvPic = (ImageView) helper.findViewById(R.id.tv_lable_pic);
        ImageView tvSpecial = (ImageView) helper.findViewById(R.id.tv_lable_special);
        // The "图集" marker is only considered for non-special items; for special ones its
        // visibility is left as the layout set it.
        if (info.getIs_special().equals("是")) {
            tvSpecial.setVisibility(View.VISIBLE);
        } else {
            tvSpecial.setVisibility(View.GONE);
            if (info.getType().equals("图集")) {
                tvPic.setVisibility(View.VISIBLE);
            } else {
                tvPic.setVisibility(View.GONE);
            }
        }
        helper.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getLink())) {
                    Intent i = new Intent(DeviceConfig.context, WebActivity.class);
                    i.putExtra("url", info.getLink());
                    i.putExtra("title", info.getTitle());
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                } else {
                    // Without a link, a "图集" item opens the photo detail screen and any other type
                    // opens a news detail.
                    if (info.getType().equals("图集")) {
                        NewsPhotoDetailActivity.startAction(NewsDetailActivity.this, info.getId());
                    } else {
                        NewsDetailActivity.startAction(NewsDetailActivity.this, info.getId());

                    }
                }
            }
        });
    }

    /**
     * The audio row is drawn by ItemLikeAudioView from the entity. A tap opens
     * AudioContentActivity with the item id and two zero arguments.
     */
    private void setAudioValues(View helper, final LikeListInfo.LikeEntity info) {
        ItemLikeAudioView itemLikeAudioView = (ItemLikeAudioView) helper.findViewById(R.id.itemView);
        itemLikeAudioView.setEntity(info);
        helper.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioContentActivity.startAction(NewsDetailActivity.this, info.getId(), 0, 0);
            }
        });
    }

    /**
     * Fills a video item. The player is sized 16:9 to the content width and set up with the play
     * URL and title. The bottom bar opens the video detail screen.
     */
    private void setVideoItemValues(View helper, final LikeListInfo.LikeEntity info) {
        TextView tvNum = (TextView) helper.findViewById(R.id.tv_num);
        tvNum.setText(TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews());
        TextView tvTime = (TextView) helper.findViewById(R.id.tv_time);
        tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        setLable(helper, info.getTags());
        final JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) helper.findViewById(R.id.videoplayer);
        int width = DensityUtil.getScreenMetrics(NewsDetailActivity.this).x - DensityUtil.dip2px(NewsDetailActivity.this, 44);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16);
        jcVideoPlayerStandard.setLayoutParams(params);
        String playUrl = info.getPlayurl();
        boolean setUp = jcVideoPlayerStandard.setUp(playUrl
                , 0, info.getTitle());
        // The thumbnail and the audio-pausing listener are attached only when setUp accepts the
        // URL.
        if (setUp) {
            if (info.getThumbs().size() > 0) {
                Glide.with(this)
                        .load(info.getThumbs().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .error(R.drawable.default16_9)
                        .crossFade()
                        .into(jcVideoPlayerStandard.thumbImageView);
            }
            jcVideoPlayerStandard.setOnItemClickListener(new JCVideoPlayer.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // Before playback, any audio whose entity is cached under "audio" with a
                    // non-empty id is paused through a broadcast to PlayService. The cache entry
                    // is then replaced by a new AudioEntity.
                    AudioEntity audioEntity = (AudioEntity) ACache.get(NewsDetailActivity.this).getAsObject("audio");
                    if (audioEntity != null && !TextUtils.isEmpty(audioEntity.id)) {
                        Intent intent = new Intent();
                        intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                        intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                        intent.putExtra(AudioEntity.class.getName(), audioEntity);
                        sendBroadcast(intent);
                        ACache.get(NewsDetailActivity.this).put("audio", new AudioEntity());
                    }
                }
            });
        }
        helper.findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.startAction(NewsDetailActivity.this, info.getId());
            }
        });
    }

    /**
     * Rebuilds the tag row: it clears the row first, then adds one 22dp-wide, 9sp label per tag
     * with a 6dp left margin. An "广告" tag gets a gray frame with white text; all others get a red
     * frame with red text. An empty list leaves the row empty.
     */
    private void setLable(View helper, List<NewsInfo.TagInfo> lable) {
        LinearLayout llLable = (LinearLayout) helper.findViewById(R.id.ll_lable);
        llLable.removeAllViews();
        for (int i = 0; i < lable.size(); i++) {
            if (lable.get(i).getTag().equals("广告")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(NewsDetailActivity.this, 22), ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setText(lable.get(i).getTag());
                textView.setTextSize(9);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_gray_frame);
                textView.setTextColor(getResources().getColor(R.color.bg_white));
                params.setMargins(DensityUtil.dip2px(NewsDetailActivity.this, 6), 0, 0, 0);
                textView.setLayoutParams(params);
                llLable.addView(textView);
            } else {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(NewsDetailActivity.this, 22), ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setText(lable.get(i).getTag());
                textView.setTextSize(9);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_red_frame);
                textView.setTextColor(getResources().getColor(R.color.text_red));
                params.setMargins(DensityUtil.dip2px(NewsDetailActivity.this, 6), 0, 0, 0);
                textView.setLayoutParams(params);
                llLable.addView(textView);
            }
        }
    }

    /**
     * Inflates one view per item by its type and appends it to llLike: "单小图", "多图", "图集" or "单大图",
     * "音频", "视频" and "直播". Any other type falls back to the single-thumbnail layout.
     */
    private void setLikeList(List<LikeListInfo.LikeEntity> info) {
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).getType().equals("单小图")) {
                View contentView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.item_news_normals, null);
                setNormalValues(contentView, info.get(i));
                llLike.addView(contentView);
            } else if (info.get(i).getType().equals("多图")) {
                View contentView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.item_news_multipics, null);
                setMultpicValues(contentView, info.get(i));
                llLike.addView(contentView);
            } else if (info.get(i).getType().equals("图集") || info.get(i).getType().equals("单大图")) {
                View contentView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.item_news_bigpics, null);
                setBigpicValues(contentView, info.get(i));
                llLike.addView(contentView);
            } else if (info.get(i).getType().equals("音频")) {
                View contentView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.item_news_like_audio, null);
                setAudioValues(contentView, info.get(i));
                llLike.addView(contentView);
            } else if (info.get(i).getType().equals("视频")) {
                View contentView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.item_news_videos, null);
                setVideoItemValues(contentView, info.get(i));
                llLike.addView(contentView);
            } else if (info.get(i).getType().equals("直播")) {
                View contentView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.item_news_lives, null);
                setLiveValues(contentView, info.get(i));
                llLike.addView(contentView);
            } else {
                View contentView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.item_news_normals, null);
                setNormalValues(contentView, info.get(i));
                llLike.addView(contentView);
            }
        }
    }

    /**
     * Requests page startPage of this article's comments, with the stored token, which is empty
     * when logged out.
     */
    private void getCommentList() {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).getCommentList(new Subscriber<CommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.loge("文章评论列表" + e.toString());
                NewsDetailActivity.this.stopLoading(loadedTip);
                // The footer shows an error state; a later load-more call sends the same page
                // again, since startPage was not advanced.
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
            }

            @Override
            public void onNext(CommentInfo commentInfo) {
                NewsDetailActivity.this.stopLoading(loadedTip);
                if (commentInfo != null) {
                    returnData(commentInfo);
                }
            }
        }, token, newId, startPage, "article");
    }

    /**
     * Applies a comment page, and does nothing when the list is null. Example: startPage 1 in
     * refresh mode replaces the rows and becomes 2. Load-more appends page 2 and moves to 3. An
     * empty page 3 marks the footer as the end and still moves to 4.
     */
    private void returnData(CommentInfo commentInfo) {
        if (commentInfo.getComment_list() != null) {
            startPage = startPage + 1;
            if (commonAdapter.getPageBean().isRefresh()) {
                rvContent.setRefreshing(false);
                commonAdapter.replaceAll(commentInfo.getComment_list());
            } else {
                if (commentInfo.getComment_list().size() > 0) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    commonAdapter.addAll(commentInfo.getComment_list());
                } else {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        }

    }

    /**
     * Switches the tip to its error state. A tap on it retries the detail only when a network is
     * present; otherwise the tap does nothing.
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    if (NetWorkUtils.isNetConnected(NewsDetailActivity.this)) {
                        showLoading(loadedTip);
                        getNewsDetail();
                    }
                }
            });
        }
    }

    /**
     * Fetches the article detail with the stored token; on failure the error tip offers a reload.
     */
    private void getNewsDetail() {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).getNewsDetail(new Subscriber<NewsDetailInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NewsDetailActivity.this.stopLoading(loadedTip);
                LogUtils.loge("详情1" + e.toString());
                showErrorTip();
            }

            @Override
            public void onNext(NewsDetailInfo info) {
                if (info != null) {
                    setInfo(info);
                }
            }
        }, token, newId);
    }

    /**
     * Applies the article detail: it loads the page, prepares the share content, and sets the like
     * and collect icons and both counters.
     */
    private void setInfo(NewsDetailInfo info) {
        String newsUrl = info.getNews_url();
        // A null news URL leaves newsHost null, and isNewsPage then sends every link out of the
        // WebView.
        newsHost = newsUrl == null ? null : Uri.parse(newsUrl).getHost();
        // Online, the related block and comments wait for onPageFinished; offline, they are
        // requested at once.
        if (NetWorkUtils.isNetConnected(this)) {
            webView.loadUrl(info.getNews_url());
        } else {
            getLikeList();
        }
        if (info.getNews_info().getThumbs().size() > 0) {
            image = new UMImage(this, info.getNews_info().getThumbs().get(0));
        }
        product_name = info.getNews_info().getTitle();
        desc = info.getNews_info().getTitle();
        // An empty share URL keeps the previous value.
        if (!TextUtils.isEmpty(info.getNews_info().getShareurl())) {
            share_url = info.getNews_info().getShareurl();
        }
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
        // A count of "0" is shown as empty text rather than a zero.
        if (info.getComm_count().equals("0")) {
            tvCommentNum.setText("");
        } else {
            tvCommentNum.setText(info.getComm_count());
        }
        // The string counts become the int fields that later likes and comments adjust.
        commentCount = Integer.valueOf(info.getComm_count());
        if (info.getLike_count().equals("0")) {
            tvLikeNum.setText("");
        } else {
            tvLikeNum.setText(info.getLike_count());
        }
        likeCount = Integer.valueOf(info.getLike_count());
    }

    @SuppressLint("JavascriptInterface")
    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.view_news_detail_head_view, null);
        webView = (WebView) headView.findViewById(R.id.webView);
        llLike = (LinearLayout) headView.findViewById(R.id.ll_like);
        settings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setSupportZoom(false);
        // 0 asks the WebView for its default initial scale.
        webView.setInitialScale(0);
        settings.setBuiltInZoomControls(true);
        // Network images are blocked during the load so the text comes first; onPageFinished lifts
        // the block.
        settings.setBlockNetworkImage(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.requestFocus();
        webView.addJavascriptInterface(getHtmlObject(), "app");
        // The client returns true for every link, so the WebView never navigates on its own.
        // mailto, geo and tel links go to the system. http(s) links on the article's host load in
        // place, and everything else opens in WebActivity.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (isNewsPage(url)) {
                    view.loadUrl(url);
                } else {
                    Intent i = new Intent(NewsDetailActivity.this, WebActivity.class);
                    i.putExtra("url", url);
                    i.putExtra("title", "");
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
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
                // Runs for each page that finishes, including in-place navigations. Each time,
                // images are unblocked and the related block and first comment page are fetched
                // again.
                LogUtils.loge("结束加载");
                settings.setBlockNetworkImage(false);
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                getLikeList();
                super.onPageFinished(view, url);
            }
        });
        // The "textsize" preference is "small", "mid", "big" or "large", and "mid" is the default.
        // Any other stored value leaves the WebView's own text size.
        String size = (String) SPUtils.get(NewsDetailActivity.this, "textsize", "mid");
        if (size.equals("small")) {
            settings.setTextSize(WebSettings.TextSize.SMALLER);
        } else if (size.equals("mid")) {
            settings.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (size.equals("big")) {
            settings.setTextSize(WebSettings.TextSize.LARGER);
        } else if (size.equals("large")) {
            settings.setTextSize(WebSettings.TextSize.LARGEST);
        }
        // The header's refresh icon reloads only the related block.
        headView.findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRefreshLikeList();
            }
        });
        rvContent.addHeaderView(headView);
    }

    private boolean isNewsPage(String url) {
        if (TextUtils.isEmpty(newsHost) || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && newsHost.equalsIgnoreCase(uri.getHost());
    }

    @SuppressLint("NewApi")
    private Object getHtmlObject() {
        return new Object() {
            /**
             * 导航
             */
            @JavascriptInterface
            public void AppChooseMap(String content) {
                // Stores the destination before posting to the UI thread, so openLocalMap reads
                // the new value.
                LogUtils.loge("map=" + content);
                mapDestination = content;
                // The page calls in on the WebView's own thread; the map chooser is a dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openLocalMap();
                    }
                });
            }

            @JavascriptInterface
            public void jsCallBack(String content) {
                // Parses the page's JSON into JsInfo and opens the image pager with its
                // getImg_url() and getThis_ck() values. Any parse or launch failure is swallowed,
                // so a bad payload just does nothing.
                LogUtils.loge("image=" + content);
                try {
                    JsInfo info = GsonUtils.parseJSON(content, JsInfo.class);
                    BigImagePagerActivity.startImagePagerActivity(NewsDetailActivity.this, info.getImg_url(), info.getThis_ck());
                } catch (Exception e) {

                }
            }

            /**
             * 链接
             */
            @JavascriptInterface
            public void loadUrl(String name) {
                // Links ending in ".mp4" open the video player; any other link opens WebActivity
                // with an empty title.
                LogUtils.loge("链接=" + name);
                if (name.endsWith(".mp4")) {
                    Intent i = new Intent(NewsDetailActivity.this, VideoPlayActivity.class);
                    i.putExtra("url", name);
                    startActivity(i);
                    NewsDetailActivity.this.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                } else {
                    Intent i = new Intent(NewsDetailActivity.this, WebActivity.class);
                    i.putExtra("url", name);
                    i.putExtra("title", "");
                    startActivity(i);
                    NewsDetailActivity.this.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                }
            }
        };
    }

    /**
     * Uses the stored mapDestination. When neither app is installed, it falls back to a web map
     * page whose addr parameter is the Uri-encoded destination.
     */
    private void openLocalMap() {
        //判断是否安装高德或百度地图，如果没有安装任何地图客户端，则直接跳转到web map
        if (OpenLocalMapUtil.isBaiduMapInstalled() && OpenLocalMapUtil.isGdMapInstalled()) {
            chooseOpenMap();
        } else if (OpenLocalMapUtil.isBaiduMapInstalled()) {
            openBaiduMap(mapDestination);
        } else if (OpenLocalMapUtil.isGdMapInstalled()) {
            openGaoDeMap(mapDestination);
        } else {
            Intent i = new Intent(NewsDetailActivity.this, WebActivity.class);
            i.putExtra("url", "https://map.example/wxweb/index.php?act=map&op=index&addr=" + Uri.encode(mapDestination) + "&type=app");
            i.putExtra("title", "地图");
            startActivity(i);
            overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
        }
    }

    private void chooseOpenMap() {
        // The sheet ids 0 and 1 are the values that arrive as which and pick the app.
        new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title("请选择").sheet(0, "百度地图").sheet(1, "高德地图").listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openBaiduMap(mapDestination);
                } else if (which == 1) {
                    openGaoDeMap(mapDestination);
                }
            }
        }).build().show();
    }

    private void openBaiduMap(String endAdress) {
        try {
            // The intent carries only a data URI with the encoded destination and driving mode. A
            // failed launch is caught and recorded as isOpened false.
            Intent intent = new Intent();
            // 导航
            intent.setData(Uri
                    .parse("baidumap://map/direction?" + "destination=" + Uri.encode(endAdress) + "&mode=driving"));
            startActivity(intent);
            isOpened = true;
        } catch (Exception e) {
            isOpened = false;
            e.printStackTrace();
        }
    }

    private void openGaoDeMap(String endAdress) {
        try {
            // Only the destination is filled; the other parameters are passed as empty strings.
            // The intent is limited to a single app package, so no other app can pick it up.
            String uri = OpenLocalMapUtil.getGdMapUri(APP_NAME, "", "", "",
                    "", "", Uri.encode(endAdress));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            startActivity(intent);
            isOpened = true;
        } catch (Exception e) {
            isOpened = false;
            e.printStackTrace();
        }
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.rl_reply, R.id.iv_comment, R.id.iv_like, R.id.iv_collect, R.id.iv_share})
    public void onClick(View view) {
        // The token is read once here and decides, for like and collect, between the server call
        // and the login screen.
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                // When MainActivity is not in the AppManager stack, it is started before finishing
                // so a main screen remains behind this one.
                if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                    MainActivity.startAction(this);
                }
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            // The reply bar and the comment icon open the same new-comment dialog.
            case R.id.rl_reply:
                showCriticalAddPop();
                break;
            case R.id.iv_comment:
                showCriticalAddPop();
                break;
            case R.id.iv_like:
                if (!TextUtils.isEmpty(token)) {
                    // isLike chooses unlike or like; the flag changes only when the server call
                    // succeeds.
                    if (isLike) {
                        cancleNewsLike();
                    } else {
                        newsLike();
                    }
                } else {
                    LoginActivity.startAction(NewsDetailActivity.this);
                }
                break;
            case R.id.iv_collect:
                if (!TextUtils.isEmpty(token)) {
                    if (isCollect) {
                        cancleCollect();
                    } else {
                        collect();
                    }
                } else {
                    LoginActivity.startAction(NewsDetailActivity.this);
                }
                break;
            case R.id.iv_share:
                showSharePop();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a full-screen share sheet over the root layout. The blank area dismisses it; each
     * platform button dismisses it and then shares a web card built from share_url, title,
     * thumbnail and description. image may still be null when the article had no thumbs.
     */
    private void showSharePop() {
        popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popwin_share, null);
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
        // A background drawable is set so the outside-touchable and focusable settings let taps
        // outside the content dismiss the popup.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the new-comment dialog, replacing the field's previous one. A y equal to the display
     * height pushes the window to the bottom edge, and adjust-resize keeps the input above the
     * keyboard.
     */
    private void showCriticalAddPop() {
        View view = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.popwin_critical_add, null);
        dialog =
                new Dialog(NewsDetailActivity.this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at send time, so a login done from this dialog takes effect on
                // the next tap. Blank input after trimming only shows a toast.
                String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comment(content);
                    } else {
                        ToastUtil.getInstance().showToast(NewsDetailActivity.this, "评论内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(NewsDetailActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * On success it clears the collect state and icon, then posts COLLECT_SUCCESS, which collect()
     * also posts, for any listener on that event.
     */
    private void cancleCollect() {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).cancleCollect(new Subscriber<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "取消收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = false;
                    ivCollect.setImageResource(R.mipmap.icon_save);
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "取消收藏 ");
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "article");
    }

    /**
     * Collects the article with type "article" and a trailing "0" argument; on success it sets the
     * flag and icon and posts COLLECT_SUCCESS.
     */
    private void collect() {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).collect(new Subscriber<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = true;
                    ivCollect.setImageResource(R.mipmap.icon_save_click);
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "收藏成功 ");
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "article", "0");
    }

    /**
     * On success the local count rises by one and is shown, so one like turns 4 into "5".
     */
    private void newsLike() {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).newsLike(new Subscriber<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = true;
                    ivLike.setImageResource(R.mipmap.icon_likes_click);
                    likeCount = likeCount + 1;
                    tvLikeNum.setText(likeCount + "");
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "点赞成功 ");
                }
            }
        }, token, newId, "article", "顶");
    }

    /**
     * On success the count drops by one. At zero the label is emptied, the same way setInfo shows
     * a "0" count, so 1 becomes "".
     */
    private void cancleNewsLike() {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).cancleNewsLike(new Subscriber<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = false;
                    ivLike.setImageResource(R.mipmap.icon_like);
                    likeCount = likeCount - 1;
                    if (likeCount == 0) {
                        tvLikeNum.setText("");
                    } else {
                        tvLikeNum.setText(likeCount + "");
                    }
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "取消点赞 ");
                }
            }
        }, token, newId, "article", "顶");
    }

    /**
     * Reuses the article-like endpoint with the comment id and type "comment". pos is a data
     * index, already adjusted for the headers. On success the row's nc_dings string is parsed,
     * incremented and stored back, so "4" becomes "5". INFO_CHANGE is then posted.
     */
    private void commentLike(final int pos, String cid) {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).newsLike(new Subscriber<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    int count = Integer.valueOf(commonAdapter.get(pos).getNc_dings());
                    count++;
                    commonAdapter.get(pos).setNc_dings("" + count);
                    commonAdapter.get(pos).setIf_like(1);
                    commonAdapter.notifyDataSetChanged();
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "点赞成功 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * Mirror of commentLike through the unlike endpoint: nc_dings is decremented and if_like set
     * to 0 before the list is redrawn.
     */
    private void cancleCommentLike(final int pos, String cid) {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).cancleNewsLike(new Subscriber<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "取消点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    int count = Integer.valueOf(commonAdapter.get(pos).getNc_dings());
                    count--;
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    commonAdapter.get(pos).setNc_dings("" + count);
                    commonAdapter.get(pos).setIf_like(0);
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "取消点赞 ");
                }
            }
        }, token, cid, "comment", "顶");
    }


    /**
     * On success the dialog closes and the server's returned comment is inserted at the top of the
     * list. commentCount grows and is shown, so 0 becomes "1", and INFO_CHANGE is posted.
     */
    private void comment(String content) {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).comment(new Subscriber<AddComemntInfo>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    commonAdapter.addAt(0, info.getComment_info());
                    commentCount = commentCount + 1;
                    tvCommentNum.setText(commentCount + "");
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "评论成功 ");
                }
            }
        }, token, newId, content, "article");
    }

    /**
     * Posts a reply to comment nc_id addressed to nc_memberId. On success the returned reply is
     * put at index 0, which is the one the row preview shows, and reply_count is incremented as a
     * string.
     */
    private void reply(final int pos, String nc_id, String content, String nc_memberId) {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).reply(new Subscriber<AddReplyinfo>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsDetailActivity.this, "回复失败");
            }

            @Override
            public void onNext(AddReplyinfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    List<CommentInfo.CommentListEntity.ReplyInfoEntity> reply_info = commonAdapter.get(pos).getReply_info();
                    reply_info.add(0, info.getComment_info());
                    commonAdapter.get(pos).setReply_info(reply_info);
                    int count = Integer.valueOf(commonAdapter.get(pos).getReply_count());
                    count++;
                    commonAdapter.get(pos).setReply_count(String.valueOf(count));
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(NewsDetailActivity.this, "回复成功 ");
                }
            }
        }, token, newId, content, "article", nc_memberId, nc_id);
    }

    /**
     * Same bottom dialog as the comment one, with the hint " @ " plus the author's name; sending
     * calls reply with the row's data index.
     */
    private void showReplyPop(final int pos, final String nc_id, String nc_memberName, final String nc_memberId) {
        View view = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.popwin_critical_add, null);
        dialog =
                new Dialog(NewsDetailActivity.this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setHint(" @ " + nc_memberName);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        reply(pos, nc_id, content, nc_memberId);
                    } else {
                        ToastUtil.getInstance().showToast(NewsDetailActivity.this, "回复内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(NewsDetailActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * Share outcomes only show toasts, except success: when a token is stored, the share is also
     * reported to the server.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(NewsDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
            if (!TextUtils.isEmpty(token)) {
                shareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(NewsDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(NewsDetailActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Reports the share for this article and, on a non-null result, posts SHARE_SUCCESS. A failure
     * only hides LoadingDialogShow.
     */
    private void shareSuccess() {
        String token = (String) SPUtils.get(NewsDetailActivity.this, "token", "");
        Api.getInstance(NewsDetailActivity.this).share(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
            }

            @Override
            public void onNext(Object result) {
                if (result != null) {
                    RxBus.getInstance().post("SHARE_SUCCESS", new Event("SHARE_SUCCESS"));
                }
            }
        }, token, newId, "article");
    }

    @Override
    protected void onResume() {
        // WebView timers are global to the process, so they are resumed here after pauseTimers in
        // onPause.
        webView.resumeTimers();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The share API is released first. The WebView is then detached from its parent before
        // destroy, which also removes the parent's other children.
        UMShareAPI.get(this).release();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // releaseAllVideos stops any related-item video when the screen leaves the foreground.
        super.onPause();
        //在onPause()中调用WebView.pauseTimers(),实现全局的Timer的暂停
        webView.pauseTimers();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumes the press. Only otherwise does the
        // screen close, restarting MainActivity first when it is not in the stack.
        if (!JCVideoPlayer.backPress()) {
            if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                MainActivity.startAction(this);
            }
            finish();
            overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API needs the activity result to finish its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches returnData to append mode, then requests page startPage. A call while the footer is
     * already loading returns early, so the same page is not requested twice.
     */
    @Override
    public void onLoadMore(View loadMoreView) {
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null && rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {
            LoadMoreFooterView.Status status = ((LoadMoreFooterView) rvContent.getLoadMoreFooterView()).getStatus();
            if (status == LoadMoreFooterView.Status.LOADING) return;
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
            getCommentList();
        }
    }


}
