/*
 * Shows one post's detail screen: a header with title, author, text and images, a bottom bar for
 * like, collect, comment and share, and a paged list of comments that each preview their first
 * reply. initView builds the header and the adapter and calls getNewsDetail; its onNext fills the
 * header and bar state and then calls getCommentList, so the first comment page is requested only
 * after the detail arrives. Each page goes through returnData, which reads the adapter page bean's
 * refresh flag to choose between replacing and appending; onLoadMore clears that flag, and the
 * login event sets it again and restarts at page 1. Like, collect, comment and reply requests
 * change local flags, counters and adapter items only in a non-null onNext, so the screen follows
 * the server's answer rather than the tap.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.LogUtils;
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

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.AddComemntInfo;
import org.pelsaria.aomenyou.bean.AddReplyinfo;
import org.pelsaria.aomenyou.bean.CommentInfo;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.bean.community.ChannelDetailInfo;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

public class TravelDetailActivity extends BaseActivity implements OnLoadMoreListener {
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    /**
     * Id of the post, read from the "id" extra in initView and sent with the post-level requests
     * in this class.
     */
    String newId;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * Next comment page to request, starting at 1; returnData advances it after every page with a
     * non-null list, and the login handler resets it to 1.
     */
    private int startPage = 1;
    private List<NewsInfo.ListEntity> datas;
    /**
     * Header row inflated once by initHeadView and refilled by setHeadData on every detail load.
     */
    private View headView;
    private LinearLayout llLike;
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
    /**
     * Holds the latest comment or reply dialog so the success callbacks of comment and reply can
     * dismiss it; each new dialog replaces the reference.
     */
    private Dialog dialog;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    /**
     * Empty list used only to seed the adapter in initView; loaded pages are handed to the adapter
     * directly.
     */
    private List<CommentInfo.CommentListEntity> commentList;
    private CommonRecycleViewAdapter<CommentInfo.CommentListEntity> commonAdapter;
    /**
     * One ShareAction reused by every share button; each tap sets its media, platform and callback
     * before calling share.
     */
    private ShareAction shareAction;
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * Share defaults: getNewsDetail overwrites the title and description with the post title, but
     * replaces the URL only when the server returns a non-empty one.
     */
    private String share_url = "https://www.baidu.com/";
    private String product_name = "测试测试";
    private String desc = "测试测试";
    /**
     * Mirror the server's like and collect state for this post; onClick reads them to pick between
     * the add and the cancel request.
     */
    private boolean isLike = false;
    private boolean isCollect = false;
    private PopupWindow popWnd;
    /**
     * Parsed from the detail response, then kept in step locally by newsLike, cancleNewsLike and
     * comment without fetching the detail again.
     */
    int likeCount = 0;
    int commentCount = 0;
    /**
     * Share thumbnail, set from the first image of the post; it stays null when the post has no
     * images.
     */
    UMImage image;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //登录成功
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event o) {
                if (o != null) {
                    startPage = 1;
                    commonAdapter.getPageBean().setRefresh(true);
                    getNewsDetail();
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

    /**
     * Puts the post id under the "id" key that initView reads, then plays a slide-in from the
     * right.
     */
    public static void startAction(Activity activity, String nid) {
        Intent intent = new Intent(activity, TravelDetailActivity.class);
        intent.putExtra("id", nid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void initView() {
        datas = new ArrayList<>();
        // newId must be set before getNewsDetail runs, since that request sends it.
        newId = getIntent().getStringExtra("id");
        commentList = new ArrayList<>();
        shareAction = new ShareAction(this);
        commonTitleTvTittle.setText("每日一乐");
        initHeadView();
        // The tip is stopped by getCommentList's callbacks or by a failed detail load; a
        // successful detail alone does not stop it.
        showLoading(loadedTip);
        getNewsDetail();
        // Each row shows one comment; convert fills the row from the entity and wires the row's
        // like and more-replies clicks.
        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity>(this, R.layout.item_news_detail_comment) {
            @Override
            public void convert(final ViewHolderHelper helper, final CommentInfo.CommentListEntity info) {
                ImageView ivHead = helper.getView(R.id.iv_head);
                ImageView ivLike = helper.getView(R.id.iv_like);
                ImageLoaderUtils.displayCircle(TravelDetailActivity.this, ivHead, info.getMember_icon());
                helper.setText(R.id.tv_name, info.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000L))
                        .setText(R.id.tv_like_num, info.getNc_dings())
                        .setText(R.id.tv_content, info.getNc_content());
                // Only the first reply is previewed; the more row shows the total reply count and
                // opens the full reply list.
                if (info.getReply_info().size() > 0) {
                    helper.setVisible(R.id.tv_reply_content, true);
                    helper.setVisible(R.id.ll_more, true);
                    // The preview text is the replier's name, then " @ ", the replied-to name and
                    // "：", then the reply; the two spans style the first two parts by their
                    // lengths. With 3-character names the first span covers 0..3 and the second
                    // 3..10.
                    String mname = "" + info.getReply_info().get(0).getNc_memberName();
                    String rname = " @ " + info.getReply_info().get(0).getReply_name() + "：";
                    String text = mname + rname + info.getReply_info().get(0).getNc_content();
                    SpannableString style = new SpannableString(text);
                    TextView tvReply = helper.getView(R.id.tv_reply_content);
                    style.setSpan(new TextAppearanceSpan(TravelDetailActivity.this, R.style.textstyle), 0, mname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置字体颜色
                    style.setSpan(new TextAppearanceSpan(TravelDetailActivity.this, R.style.textstyleblue), mname.length(), mname.length() + rname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置字体颜色
                    tvReply.setText(style, TextView.BufferType.SPANNABLE);
                    helper.setText(R.id.tv_more_num, info.getReply_count());
                } else {
                    helper.setVisible(R.id.tv_reply_content, false);
                    helper.setVisible(R.id.ll_more, false);
                }
                // if_like is 1 when the current user has liked this comment, and the red icon
                // marks that.
                if (info.getIf_like() == 1) {
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                } else {
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                }
                helper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is judged by a stored non-empty token; with none, the login screen
                        // opens instead of sending a request.
                        String token = (String) SPUtils.get(TravelDetailActivity.this, "token", "");
                        if (!TextUtils.isEmpty(token)) {
                            if (info.getIf_like() == 0) {
                                // The holder's position minus two is the index into the adapter's
                                // list, the same offset onItemClick uses. if_like 0 sends a like;
                                // any other value sends a cancel.
                                commentLike(helper.getPosition() - 2, info.getNc_id());
                            } else {
                                cancleCommentLike(helper.getPosition() - 2, info.getNc_id());
                            }
                        } else {
                            LoginActivity.startAction(TravelDetailActivity.this);
                        }
                    }
                });
                helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reply screen for this post and this comment.
                        CommunityReplyActivity.startAction(TravelDetailActivity.this, newId, info.getNc_id());
                    }
                });
            }
        };
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Tapping a row opens the reply dialog for that comment, using the same offset of
                // two to find it in the adapter.
                showReplyPop(position - 2, commonAdapter.get(position - 2).getNc_id(), commonAdapter.get(position - 2).getNc_memberName(), commonAdapter.get(position - 2).getNc_memberId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning true consumes the long click, so nothing else reacts to it.
                return true;
            }
        });
        // Reaching the end of the list calls onLoadMore on this activity.
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnLoadMoreListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(commonAdapter);
        // The adapter starts empty; comments arrive through returnData.
        commonAdapter.replaceAll(commentList);

    }

    /**
     * Loads page startPage of comments. onError stops the loading tip and marks a failed next
     * page on the footer, so it leaves the list and startPage as they were and can be retried.
     */
    private void getCommentList() {
        // The token may be empty; the request is sent either way.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getCommentList(new Subscriber<CommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                // Only a failed load-more changes the footer; a failed refresh just stops the tip.
                if (!commonAdapter.getPageBean().isRefresh()) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                }
            }

            @Override
            public void onNext(CommentInfo commentInfo) {
                // The tip stops before the null check, so a null result also ends it.
                stopLoading(loadedTip);
                if (commentInfo != null) {
                    returnData(commentInfo);
                }
            }
        }, token, newId, startPage, "moment");
    }

    /**
     * 解析数据并且分发
     */
    private void returnData(CommentInfo commentInfo) {
        // A null list changes nothing but the footer, not even startPage. An empty list is only
        // reported as THE_END while loading more.
        if (commentInfo.getComment_list() != null) {
            // startPage advances before the branch, so after an empty page 3 the next load-more
            // asks for page 4.
            startPage++;
            if (commonAdapter.getPageBean().isRefresh()) {
                // Ends the pull-refresh indicator and swaps in the page just loaded.
                rvContent.setRefreshing(false);
                commonAdapter.replaceAll(commentInfo.getComment_list());
            } else {
                if (commentInfo.getComment_list().size() > 0) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    commonAdapter.addAll(commentInfo.getComment_list());
                } else {
                    // An empty page while loading more marks the end of the list in the footer.
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        } else if (!commonAdapter.getPageBean().isRefresh()) {
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }

    /**
     * Loads the post; on success it fills the header, the share fields, the like and collect state
     * and both counters, and only then calls getCommentList.
     */
    private void getNewsDetail() {
        String token = MyUtils.getToken(this);
        LPSApi.getInstance(this).getNewsDetailInfo(new Subscriber<ChannelDetailInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed detail load stops the tip and shows the error state, whose reload
                // retries this method.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(ChannelDetailInfo info) {
                if (info != null) {
                    if (info.getNews_info().getNews_thumb2().size() > 0) {
                        // The first image doubles as the share thumbnail.
                        image = new UMImage(TravelDetailActivity.this, info.getNews_info().getNews_thumb2().get(0));
                    }
                    product_name = info.getNews_info().getNews_title();
                    desc = info.getNews_info().getNews_title();
                    if (!TextUtils.isEmpty(info.getNews_info().getShareurl())) {
                        share_url = info.getNews_info().getShareurl();
                    }
                    setHeadData(info);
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
                    // The label and the int counter are set separately: "12" shows 12 and sets
                    // commentCount to 12, while "0" shows blank text and sets it to 0.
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
                    // Same handling for likes: the label is blank at "0" and likeCount holds the
                    // parsed number.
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
                    // Chaining here means the comment list is requested again after every
                    // successful detail load, including a reload or a login.
                    getCommentList();
                }
            }
        }, token, newId);
    }

    /**
     * Does nothing if loadedTip is null; otherwise switches it to the error state and makes reload
     * rerun getNewsDetail, which requests comments again on success.
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getNewsDetail();
                }
            });
        }
    }

    /**
     * 设置顶部视图内容
     */
    private void setHeadData(final ChannelDetailInfo channelDetailInfo) {
        // The top picture gets a height of half the screen width, e.g. 540 px on a screen 1080 px
        // wide.
        ImageView iv_top_pic = (ImageView) headView.findViewById(R.id.iv_top_pic);
        final Point point = DensityUtil.getScreenMetrics(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                point.x / 2);
        iv_top_pic.setLayoutParams(params);

        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
        ImageView iv_photo = (ImageView) headView.findViewById(R.id.iv_photo);
        TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);
        TextView tvReply = (TextView) headView.findViewById(R.id.tv_reply);
        TextView tvCollect = (TextView) headView.findViewById(R.id.tv_collect);
        TextView tvBrowse = (TextView) headView.findViewById(R.id.tv_browse);
        TextView tv_time = (TextView) headView.findViewById(R.id.tv_time);
        TextView tv_content = (TextView) headView.findViewById(R.id.tv_content);
        LinearLayout ll_bottom_banner = (LinearLayout) headView.findViewById(R.id.ll_bottom_banner);
        // A second load (after a login) fills the head again, so the earlier extra images go.
        ll_bottom_banner.removeAllViews();
        ImageLoaderUtils.displayCircle(this, iv_photo, channelDetailInfo.getNews_info().getMember_icon());
        tv_name.setText(channelDetailInfo.getNews_info().getMember_nickname());
        tv_time.setText("发布" + channelDetailInfo.getNews_info().getNews_addtime());
        int size = channelDetailInfo.getNews_info().getNews_thumb2().size();
        // With no images the top picture is hidden; otherwise it shows the first image and opens
        // the pager on tap.
        if (size > 0) {
            ImageLoaderUtils.displayMidPhoto(this, iv_top_pic, channelDetailInfo.getNews_info().getNews_thumb2().get(0));
            iv_top_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-size pager over every image of the post, starting at index 0.
                    BigImagePagerActivity.startImagePagerActivity(TravelDetailActivity.this, channelDetailInfo.getNews_info().getNews_thumb2(), 0);
                }
            });
        } else {
            iv_top_pic.setVisibility(View.GONE);
        }
        tv_title.setText(channelDetailInfo.getNews_info().getNews_title());
        tv_content.setText(channelDetailInfo.getNews_info().getContent());
        // Images after the first are stacked below the text, 10 dp apart; the loop starts at 1
        // because image 0 is already the top picture.
        if (channelDetailInfo.getNews_info().getNews_thumb2().size() > 1) {
            for (int i = 1; i < size; i++) {
                final ImageView iv = new ImageView(TravelDetailActivity.this);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setMargins(0, 0, 0, DensityUtil.dip2px(this, 10));
                iv.setLayoutParams(layout);
                ll_bottom_banner.addView(iv);
                // pos copies i for the listener, so each image opens the pager at its own index.
                final int pos = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigImagePagerActivity.startImagePagerActivity(TravelDetailActivity.this, channelDetailInfo.getNews_info().getNews_thumb2(), pos);
                    }
                });
                // Loaded as a bitmap so its real size is known when it arrives; the same
                // placeholder shows while loading and on error.
                Glide.with(TravelDetailActivity.this).load(channelDetailInfo.getNews_info().getNews_thumb2().get(i)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default16_9).error(R.drawable.default16_9).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bm != null) {
                            iv.setImageBitmap(bm);
                            int imgW = bm.getWidth();
                            int imgH = bm.getHeight();

                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            Point point = DensityUtil.getScreenMetrics(TravelDetailActivity.this);
                            // Width is the screen width minus 44 dp (60 - 16), and height keeps
                            // the bitmap's aspect ratio: on a 1080 px screen at 3x density w =
                            // 1080 - 132 = 948, and an 800x600 bitmap gets 948 * 600 / 800 = 711
                            // px. Multiplying before dividing keeps the integer result exact
                            // enough.
                            int w = point.x - DensityUtil.dip2px(TravelDetailActivity.this, 60 - 16);
                            params.width = w;
                            params.height = w * imgH / imgW;
                            iv.setLayoutParams(params);
                        }
                    }
                });
            }
        }
    }


    private void showPopWin() {

        final PopupWindow popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popwin_critical, null);
        contentView.findViewById(R.id.view_blank).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                    }
                });
        popWnd.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(contentView);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme),
                Gravity.BOTTOM, 0, 0);

    }

    private void initHeadView() {
        // Inflated without a parent and added as a header, so it scrolls with the comments; it
        // must exist before setHeadData looks up its children.
        headView = LayoutInflater.from(this).inflate(R.layout.view_travel_detail_head, null);
        rvContent.addHeaderView(headView);
    }

    /**
     * Handles the six bound clicks; the ids listed here match the listeners the ViewBinder
     * installs.
     */
    @OnClick({R.id.commonTitle_iv_back, R.id.iv_like, R.id.iv_collect, R.id.iv_comment, R.id.iv_share, R.id.rl_reply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                // If this screen is the only activity open, the main screen is started before
                // finishing, so closing this screen does not leave the app without one.
                if (AppManager.getAppManager().getActicitySize() <= 1) {//如果只有当前的Activity
                    MainActivity.startAction(this);
                }
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.iv_like:
                // Like and collect go ahead only when MyUtils.isLogin is true; the current flag
                // picks between adding and cancelling.
                if (MyUtils.isLogin(this)) {
                    if (isLike) {
                        cancleNewsLike();
                    } else {
                        newsLike();
                    }
                }
                break;
            case R.id.iv_comment:
                // The comment icon and the reply bar both open the same new-comment dialog.
                showCriticalAddPop();
                break;
            case R.id.iv_collect:
                if (MyUtils.isLogin(this)) {
                    if (isCollect) {
                        cancleCollect();
                    } else {
                        collect();
                    }
                }
                break;
            case R.id.iv_share:
                showSharePop();
                break;
            case R.id.rl_reply:
                showCriticalAddPop();
                break;

        }
    }

    private void showSharePop() {
        // A new full-screen pop-up is built on each call; the field keeps the latest one so its
        // buttons can dismiss it.
        popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popwin_share, null);
        contentView.findViewById(R.id.view_blank).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                    }
                });
        contentView.findViewById(R.id.iv_wx).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each platform button dismisses the pop-up, then shares a web link with
                        // the current URL, title, description and thumbnail through the shared
                        // ShareAction, reporting to umShareListener.
                        popWnd.dismiss();
                        // share_media is overwritten on each tap and only feeds setPlatform.
                        share_media = SHARE_MEDIA.WEIXIN;
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(product_name);
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        shareAction.withMedia(web);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        contentView.findViewById(R.id.iv_wxcircle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        UMWeb umweb = new UMWeb(share_url);
                        umweb.setTitle(product_name);
                        umweb.setThumb(image);  //缩略图
                        umweb.setDescription(desc);//描述
                        shareAction.withMedia(umweb);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        contentView.findViewById(R.id.iv_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.QQ;
                        UMWeb umweb = new UMWeb(share_url);
                        umweb.setTitle(product_name);
                        umweb.setThumb(image);  //缩略图
                        umweb.setDescription(desc);//描述
                        shareAction.withMedia(umweb);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        contentView.findViewById(R.id.iv_qqzone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.QZONE;
                        UMWeb umweb = new UMWeb(share_url);
                        umweb.setTitle(product_name);
                        umweb.setThumb(image);  //缩略图
                        umweb.setDescription(desc);//描述
                        shareAction.withMedia(umweb);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        contentView.findViewById(R.id.iv_wb).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.SINA;
                        UMWeb umweb = new UMWeb(share_url);
                        umweb.setTitle(product_name);
                        umweb.setThumb(image);  //缩略图
                        umweb.setDescription(desc);//描述
                        shareAction.withMedia(umweb);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });

        popWnd.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(contentView);
        // A background drawable together with outside touchable lets a touch outside the content
        // dismiss the pop-up.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        // Focusable so the pop-up receives key events such as back.
        popWnd.setFocusable(true);
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens a bottom dialog with a text field for a new top-level comment; a fresh dialog is built
     * on every call and stored in dialog so comment can dismiss it on success.
     */
    private void showCriticalAddPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        // ADJUST_RESIZE resizes the dialog's window when the keyboard opens, keeping the field
        // above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SPUtils.get(TravelDetailActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    // Text that is only whitespace becomes empty after trim, so it shows the toast
                    // instead of being sent.
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comment(content);
                    } else {
                        ToastUtil.getInstance().showToast(TravelDetailActivity.this, "评论内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(TravelDetailActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * 取消收藏
     */
    private void cancleCollect() {
        // Only a non-null response flips isCollect and the icon; a failure leaves both as they
        // were and shows a toast.
        String token = MyUtils.getToken(this);
        Api.getInstance(this).cancleCollect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(TravelDetailActivity.this, "取消收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = false;
                    ivCollect.setImageResource(R.mipmap.icon_save);
                    ToastUtil.getInstance().showToast(TravelDetailActivity.this, "取消收藏 ");
                    // COLLECT_SUCCESS is posted on the RxBus for any subscriber, after both a
                    // collect and a cancel.
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "moment");

    }

    /**
     * 收藏
     */
    private void collect() {
        String token = MyUtils.getToken(this);

        Api.getInstance(this).collect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(TravelDetailActivity.this, "收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // Mirror of cancleCollect: a non-null response sets isCollect and the filled
                    // icon, then posts the same event.
                    isCollect = true;
                    ivCollect.setImageResource(R.mipmap.icon_save_click);
                    ToastUtil.getInstance().showToast(TravelDetailActivity.this, "收藏成功 ");
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "moment", "3");
    }

    /**
     * 点赞
     */
    private void newsLike() {
        // Likes the post itself, with newId and "moment"; commentLike calls the same request with
        // a comment id.
        String token = MyUtils.getToken(this);
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(TravelDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = true;
                    ivLike.setImageResource(R.mipmap.icon_likes_click);
                    // likeCount is raised locally, e.g. 4 becomes 5 and the label shows "5",
                    // without fetching the detail again.
                    likeCount++;
                    tvLikeNum.setText("" + likeCount);
                    ToastUtil.getInstance().showToast(TravelDetailActivity.this, "点赞成功 ");
                }
            }
        }, token, newId, "moment", "顶");
    }

    /**
     * 取消点赞
     */
    private void cancleNewsLike() {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(TravelDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = false;
                    ivLike.setImageResource(R.mipmap.icon_like);
                    likeCount--;
                    // At zero the label is blank, matching how getNewsDetail shows a "0" count.
                    if (likeCount == 0) {
                        tvLikeNum.setText("");
                    } else {
                        tvLikeNum.setText("" + likeCount);
                    }
                    ToastUtil.getInstance().showToast(TravelDetailActivity.this, "取消点赞 ");
                }
            }
        }, token, newId, "moment", "顶");
    }

    /***
     * 给评论点赞
     */
    private void commentLike(final int pos, final String cid) {
        // Reuses the post-level like request, passing the comment id and "comment" in place of
        // newId and "moment".
        String token = MyUtils.getToken(this);
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(TravelDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // nc_dings is a count held as text; it is parsed, raised and written back,
                    // e.g. "7" becomes "8", then the whole list redraws so the row shows the red
                    // icon.
                    int count = Integer.valueOf(commonAdapter.get(pos).getNc_dings());
                    count++;
                    commonAdapter.get(pos).setNc_dings("" + count);
                    commonAdapter.get(pos).setIf_like(1);
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(TravelDetailActivity.this, "点赞成功 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /***
     * 给评论取消点赞
     */
    private void cancleCommentLike(final int pos, final String cid) {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(TravelDetailActivity.this, "取消点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // Mirror of commentLike: "8" becomes "7" and if_like goes back to 0, which
                    // turns the row's icon grey on redraw.
                    int count = Integer.valueOf(commonAdapter.get(pos).getNc_dings());
                    count--;
                    commonAdapter.get(pos).setNc_dings("" + count);
                    commonAdapter.get(pos).setIf_like(0);
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(TravelDetailActivity.this, "取消点赞 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * @param content
     * @Title: comment
     * @Description: 评论
     */
    private void comment(String content) {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).comment(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(TravelDetailActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo info) {
                // The dialog is dismissed only on success, so a failed send keeps the typed text.
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The new comment goes in at index 0, so it appears first under the header,
                    // and the counter is raised locally, e.g. 12 becomes 13.
                    commonAdapter.addAt(0, info.getComment_info());
                    commentCount++;
                    tvCommentNum.setText("" + commentCount);
                    ToastUtil.getInstance().showToast(TravelDetailActivity.this, "评论成功 ");
                }
            }
        }, token, newId, content, "moment");
    }

    /**
     * 回复
     *
     * @param content
     */
    private void reply(final int pos, String nc_id, String content, String nc_memberId) {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).reply(new Subscriber<AddReplyinfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(TravelDetailActivity.this, "回复失败");
            }

            @Override
            public void onNext(AddReplyinfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The new reply is put first in the comment's reply list, which makes it the
                    // reply the row previews, and reply_count text goes up by one, e.g. "2" to
                    // "3".
                    List<CommentInfo.CommentListEntity.ReplyInfoEntity> reply_info = commonAdapter.get(pos).getReply_info();
                    reply_info.add(0, info.getComment_info());
                    commonAdapter.get(pos).setReply_info(reply_info);
                    int count = Integer.valueOf(commonAdapter.get(pos).getReply_count());
                    count++;
                    commonAdapter.get(pos).setReply_count(String.valueOf(count));
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(TravelDetailActivity.this, "回复成功 ");
                }
            }
        }, token, newId, content, "moment", nc_memberId, nc_id);
    }

    /**
     * Same bottom dialog as showCriticalAddPop, but the hint names the member being answered and
     * send calls reply with the comment's index and ids.
     */
    private void showReplyPop(final int pos, final String nc_id, String nc_memberName, final String nc_memberId) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setHint(" @ " + nc_memberName);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SPUtils.get(TravelDetailActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        reply(pos, nc_id, content, nc_memberId);
                    } else {
                        ToastUtil.getInstance().showToast(TravelDetailActivity.this, "回复内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(TravelDetailActivity.this);
                }
            }
        });
        dialog.show();
    }


    /**
     * Reports share outcomes; on success the server is told about the share only when a token is
     * stored, while the toast shows either way.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            String token = (String) SPUtils.get(TravelDetailActivity.this, "token", "");
            if (!TextUtils.isEmpty(token)) {
                shareSuccess();
            }
            LogUtils.loge("分享成功");
            Toast.makeText(TravelDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(TravelDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(TravelDetailActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Errors are ignored without a message; a non-null response posts SHARE_SUCCESS on the RxBus.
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
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the screen is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so it can finish its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The refresh flag is cleared first, so returnData appends this page instead of replacing
        // the list.
        commonAdapter.getPageBean().setRefresh(false);
        // Without a usable footer view it returns early and no request is made.
        if (rvContent == null || rvContent.getLoadMoreFooterView() == null || !(rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView)) {
            return;
        }
        LoadMoreFooterView.Status status = ((LoadMoreFooterView) rvContent.getLoadMoreFooterView()).getStatus();
        // A footer already LOADING means a page request is still running, so repeated triggers are
        // ignored.
        if (status == LoadMoreFooterView.Status.LOADING) {
            return;
        }
        rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        // Requests page startPage; returnData or onError then sets the footer out of LOADING.
        getCommentList();
    }

}
