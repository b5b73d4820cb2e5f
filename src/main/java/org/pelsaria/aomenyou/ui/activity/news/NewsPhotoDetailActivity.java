/*
 * Shows a news item as a swipeable photo gallery, with a caption for each photo and like, collect,
 * comment and share actions. initView reads the news id from the intent, shows the loading tip and
 * calls getDetaiInfo. When the response arrives, setInfo fills imgUrls and textList in step with
 * each other, hands the URLs to ImageAdapter, and sets the counters, the like/collect flags and
 * the share fields. Page changes pick the matching caption from textList. Tapping a photo toggles
 * the controls, and a long press offers to save the image into the Pictures folder. Like, collect
 * and share send the stored token to Api, and a LOGIN_SUCCEES event reloads the detail so that the
 * flags reflect the logged-in user.
 */
package org.pelsaria.aomenyou.ui.activity.news;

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
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.NewsDetailInfo;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewsPhotoDetailActivity extends BaseActivity {
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tv_tittle)
    TextView tvTittle;
    @Bind(R.id.tv_content)
    TextView tvContent;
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
    @Bind(R.id.rl_bottoms)
    RelativeLayout rlBottoms;
    /**
     * Starts false, meaning the controls are showing. Each photo tap flips it and swaps the title,
     * rlBottom and rlContent for rlBottoms.
     */
    private boolean isShow = false;
    private ImageAdapter mAdapter;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;

    /**
     * Each share button overwrites this with its own SHARE_MEDIA constant just before sharing, so
     * the initial value is never used for a share.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    private ShareAction shareAction;
    String newId;
    /**
     * This is the share thumbnail. It starts as the app logo and setInfo replaces it with the news
     * item's first thumb when one exists.
     */
    UMImage image;
    /**
     * setInfo replaces this only when the response carries a non-empty shareurl; the title and
     * description are always replaced.
     */
    private String share_url = "https://www.baidu.com/";
    private String product_name = "测试测试";
    private String desc = "测试测试";

    /**
     * These mirror the server's if_like and if_collect values and are flipped only in a successful
     * onNext. onClick reads them to choose between adding and cancelling.
     */
    private boolean isLike = false;
    private boolean isCollect = false;
    @Bind(R.id.tv_comment)
    TextView tvComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Reloads the detail after a login elsewhere, so the like/collect state and counts are
        // fetched again with the new token.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getDetaiInfo();

                }
            }
        });
    }

    /**
     * Puts the news id under the "id" extra, which initView reads back, and pairs the start with a
     * right-to-left slide.
     */
    public static void startAction(Activity context, String id) {
        Intent intent = new Intent(context, NewsPhotoDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_slider_right_in,
                R.anim.anim_slider_left_out);
    }

    @Override
    public void onBackPressed() {
        // If AppManager has no MainActivity, one is started before finishing, so leaving this
        // screen still lands on the main screen. onClick repeats the same steps for the back
        // arrow.
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in,
                R.anim.anim_slider_right_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_photo_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        // The share objects are created before the fetch, so the share popup has a logo thumbnail
        // and placeholder text even if the detail never loads.
        shareAction = new ShareAction(this);
        image = new UMImage(this, R.mipmap.login_logo);
        newId = getIntent().getStringExtra("id");
        mAdapter = new ImageAdapter(this);
        // Long captions scroll inside tvContent. onPageSelected resets the scroll for each new
        // page.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadedTip.setBackgroud(getResources().getColor(R.color.bg_black));
        // The loading tip stays up until getDetaiInfo's subscriber calls stopLoading, on success
        // or on error.
        showLoading(loadedTip);
        getDetaiInfo();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so page 0 shows "1". Both counters are updated so
                // that whichever bar is visible stays current.
                tvNum.setText("" + (position + 1));
                tvNums.setText("" + (position + 1));
                // Scrolls back to the top, so the new caption does not open at the offset left by
                // the previous one.
                tvContent.scrollTo(0, 0);
                // textList and the adapter's list are built in the same loop in setInfo, so index
                // position gives the caption for this photo.
                tvContent.setText(textList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Switches the tip to its error state. Its reload button calls getDetaiInfo again, which
     * repeats the whole fetch.
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getDetaiInfo();
                }
            });
        }
    }

    private void getDetaiInfo() {
        // Falls back to an empty string when no token has been stored, and the request is still
        // sent with that value.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getNewsDetail(new Subscriber<NewsDetailInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // stopLoading is called on both paths. The error path then switches the tip to its
                // error view so the user can retry.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsDetailInfo info) {
                stopLoading(loadedTip);
                // A null result only removes the loading tip and leaves the pager empty.
                if (info != null) {
                    setInfo(info);
                }
            }
        }, token, newId);
    }

    private ArrayList<String> imgUrls;
    private ArrayList<String> textList;

    /**
     * Both lists are created fresh on each call, so a reload after login replaces the photos and
     * captions instead of adding to them.
     */
    private void setInfo(NewsDetailInfo info) {
        imgUrls = new ArrayList<>();
        textList = new ArrayList<>();
        // Image i gives both the URL at index i and the caption at index i, which keeps the two
        // lists the same length and aligned.
        for (int i = 0; i < info.getNews_info().getImages().size(); i++) {
            imgUrls.add(info.getNews_info().getImages().get(i).getImg_url());
            textList.add(info.getNews_info().getImages().get(i).getContent());
        }
        if (!TextUtils.isEmpty(info.getNews_info().getShareurl())) {
            share_url = info.getNews_info().getShareurl();
        }
        tvTittle.setText(info.getNews_info().getTitle());
        // The total carries its own slash. With 5 images, tvNum "1" and tvTotalNum "/5" read as
        // "1/5".
        tvTotalNum.setText("/" + imgUrls.size());
        tvTotalNums.setText("/" + imgUrls.size());
        // The adapter is given the new list before it is set again, so the ViewPager rebuilds its
        // pages from the current response.
        mAdapter.setDatas(imgUrls);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        tvNum.setText("1");
        // Guards against a news item with no images, which leaves both lists empty.
        tvContent.setText(textList.isEmpty() ? "" : textList.get(0));
        tvNums.setText("1");
        // Only the first thumb becomes the share image; otherwise the logo set in initView stays.
        if (info.getNews_info().getThumbs().size() > 0) {
            image = new UMImage(this, info.getNews_info().getThumbs().get(0));
        }
        product_name = info.getNews_info().getTitle();
        desc = info.getNews_info().getTitle();
        // A value of 1 means the current user has already liked the item. Any other value is
        // treated as not liked.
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
        // A count of "0" is shown as blank text, and cancelNewsLike follows the same rule when the
        // count drops to zero.
        if (info.getComm_count().equals("0")) {
            tvCommentNum.setText("");
        } else {
            tvCommentNum.setText(info.getComm_count());
        }
        // The counts arrive as strings and are parsed into ints here, so later likes can be
        // counted locally.
        commentCount = Integer.valueOf(info.getComm_count());
        if (info.getLike_count().equals("0")) {
            tvLikeNum.setText("");
        } else {
            tvLikeNum.setText(info.getLike_count());
        }
        // This is the base for the local updates: newsLike adds one and cancleNewsLike subtracts
        // one, with no new fetch.
        likeCount = Integer.valueOf(info.getLike_count());
    }

    /**
     * Builds one zoomable PhotoView page per URL. Its tap and long-press listeners reach into the
     * outer activity's fields and methods.
     */
    private class ImageAdapter extends PagerAdapter {
        private List<String> datas;

        /**
         * A null list is ignored, and the previous list (empty at first) stays in use. A non-null
         * list is stored as given.
         */
        public void setDatas(List<String> datas) {
            if (datas != null)
                this.datas = datas;
        }

        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            this.datas = new ArrayList<>();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private Context context;

        /**
         * Page state is neither saved nor restored, so after recreation the pages come from the
         * next fetch.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getCount() {
            // Returns 0 before the first setDatas call, so the pager shows nothing until data
            // arrives.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // attachToRoot is false because the page is added to the container by hand further
            // down.
            View view = inflater.inflate(R.layout.item_pager_image, container, false);
            if (view != null) {
                PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
                // A tap anywhere on a photo toggles isShow. While it is true, the back arrow,
                // rlBottom and rlContent are hidden and rlBottoms is shown; the next tap reverses
                // this.
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        isShow = !isShow;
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
                // This spinner is centred over the photo. The cast assumes that item_pager_image
                // has a FrameLayout as its root.
                final View loading = getLayoutInflater().inflate(R.layout.view_load, null);
                FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingLayoutParams.gravity = Gravity.CENTER;
                loading.setLayoutParams(loadingLayoutParams);
                ((FrameLayout) view).addView(loading);

                // The URL is captured once per page, so the long-press handler saves this page's
                // image even after other pages are created.
                final String imgurl = datas.get(position);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        savaImage(imgurl);
                        return true;
                    }
                });
                loading.setVisibility(View.VISIBLE);
                // Glide first shows a preview at 10% of full size, caches both the source and the
                // result on disk, and uses default16_9 if loading fails. Both listener methods
                // hide the spinner and return false, so Glide still sets the image or the error
                // drawable itself.
                Glide.with(context)
                        .load(imgurl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.default16_9)
                        .thumbnail(0.1f)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imageView);
                // The page view is also the key object returned below. isViewFromObject matches it
                // by equals, and destroyItem removes that same view.
                container.addView(view, 0);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    /**
     * Builds a full-screen share sheet. Each platform button first dismisses it, then shares a web
     * link built from share_url, product_name, image and desc as setInfo last left them.
     */
    private void showSharePop() {
        final PopupWindow popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        // A tap on the blank area of the sheet just closes it.
        contentView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        // The five platform buttons differ only in the SHARE_MEDIA constant. Each one reports its
        // outcome to umShareListener.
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
                umweb.setTitle(product_name);
                umweb.setThumb(image);
                umweb.setDescription(desc);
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
                umweb.setTitle(product_name);
                umweb.setThumb(image);
                umweb.setDescription(desc);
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
                umweb.setTitle(product_name);
                umweb.setThumb(image);
                umweb.setDescription(desc);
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
                umweb.setTitle(product_name);
                umweb.setThumb(image);
                umweb.setDescription(desc);
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(contentView);
        /** 设置背景图片 */
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        // The popup is anchored to the activity_live_theme view at the bottom, so this view must
        // exist in the current layout.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, 0);
    }

    /**
     * These counters hold the parsed server counts plus any local like changes since the last
     * fetch.
     */
    int likeCount = 0;
    int commentCount = 0;

    /**
     * Handles the six views listed above, with the view id choosing the branch.
     */
    @OnClick({R.id.commonTitle_iv_back, R.id.iv_collect, R.id.iv_like, R.id.rl_reply, R.id.iv_share, R.id.iv_comment})
    public void onClick(View view) {
        // The token is read at each click, so logging in during this screen takes effect without
        // recreating the activity.
        String token = (String) SPUtils.get(this, "token", "");
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                    MainActivity.startAction(NewsPhotoDetailActivity.this);
                }
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in,
                        R.anim.anim_slider_right_out);
                break;
            case R.id.iv_collect:
                // Without a token, the login screen opens instead. A successful login then
                // triggers the LOGIN_SUCCEES reload registered in onCreate.
                if (!TextUtils.isEmpty(token)) {
                    if (isCollect) {
                        cancleCollect();
                    } else {
                        collect();
                    }
                } else {
                    LoginActivity.startAction(this);
                }
                break;
            case R.id.iv_like:
                if (!TextUtils.isEmpty(token)) {
                    if (isLike) {
                        cancleNewsLike();
                    } else {
                        newsLike();
                    }
                } else {
                    LoginActivity.startAction(this);
                }
                break;
            // The reply bar and the comment icon both open the same comment screen for newId.
            case R.id.rl_reply:
                PhotoDetailCommentActivity.startAction(this, newId);
                break;
            case R.id.iv_share:
                showSharePop();
                break;
            case R.id.iv_comment:
                PhotoDetailCommentActivity.startAction(this, newId);
                break;

        }
    }

    /**
     * 取消收藏
     */

    private void cancleCollect() {
        // The item type sent is "article". The UI changes only in a successful onNext with a
        // non-null result.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleCollect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsPhotoDetailActivity.this, "取消收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = false;
                    ivCollect.setImageResource(R.mipmap.icon_save);
                    ToastUtil.getInstance().showToast(NewsPhotoDetailActivity.this, "取消收藏 ");
                    // COLLECT_SUCCESS is posted for both adding and cancelling a collect, so
                    // listeners receive a single event for any change.
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "article");
    }

    /**
     * 收藏
     */
    private void collect() {
        String token = (String) SPUtils.get(this, "token", "");
        // Same request shape as the cancel call, plus a trailing "0" argument.
        Api.getInstance(this).collect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsPhotoDetailActivity.this, "收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = true;
                    ivCollect.setImageResource(R.mipmap.icon_save_click);
                    ToastUtil.getInstance().showToast(NewsPhotoDetailActivity.this, "收藏成功 ");
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "article", "0");
    }

    /**
     * 点赞
     */
    private void newsLike() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsPhotoDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = true;
                    ivLike.setImageResource(R.mipmap.icon_likes_click);
                    // The count is raised locally with no new fetch. For example, a server count
                    // of 3 shows "4" after a successful like.
                    likeCount++;
                    tvLikeNum.setText("" + likeCount);
                    ToastUtil.getInstance().showToast(NewsPhotoDetailActivity.this, "点赞成功 ");
                }
            }
        }, token, newId, "article", "顶");
    }

    /**
     * 取消点赞
     */
    private void cancleNewsLike() {
        // This uses the same token, id, type and label arguments as newsLike and calls the cancel
        // endpoint instead.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsPhotoDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = false;
                    ivLike.setImageResource(R.mipmap.icon_like);
                    // For example, a count of 1 goes to 0 and the text becomes blank, which
                    // matches how setInfo shows "0".
                    likeCount--;
                    if (likeCount == 0) {
                        tvLikeNum.setText("");
                    } else {
                        tvLikeNum.setText("" + likeCount);
                    }
                    ToastUtil.getInstance().showToast(NewsPhotoDetailActivity.this, "取消点赞 ");
                }
            }
        }, token, newId, "article", "顶");
    }

    /**
     * 长按保存相册
     */
    private void savaImage(final String url) {
        // Asks for confirmation first. Only the positive button starts download, and the negative
        // button does nothing apart from closing the dialog.
        new IosAlertDialog(this).builder().setMsg(
                "是否保存该张图片到手机？").
                setPositiveButton("确认", new View.OnClickListener() {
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
     * Runs the fetch and the copy on an AsyncTask worker thread, then shows the result toast on
     * the main thread.
     */
    public void download(final String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    // future.get blocks this worker thread until Glide has the full-size original
                    // in its disk cache, and it returns that cached file.
                    FutureTarget<File> future = Glide.with(NewsPhotoDetailActivity.this).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    file = future.get();
                    File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Saved images go to a subfolder of the public Pictures directory, which is
                    // created the first time it is needed.
                    File appDir = new File(pictureFolder.getAbsoluteFile(), "aomenyou");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    String fileName;
                    // URLs that end in ".gif" keep the gif extension, and all other URLs get
                    // ".jpg". The file name is the current time in milliseconds, which keeps
                    // separate saves apart.
                    if (url.endsWith(".gif")) {
                        fileName = System.currentTimeMillis() + ".gif";
                    } else {
                        fileName = System.currentTimeMillis() + ".jpg";
                    }
                    File destFile = new File(appDir, fileName);
                    // If anything in this block throws, including the RuntimeException from
                    // copyFile, file is set to null and the failure toast is shown.
                    copyFile(file.getAbsolutePath(), destFile.getAbsolutePath());
                    // Asks the media scanner to index the new file, so it appears in the device's
                    // gallery.
                    MediaScannerConnection.scanFile(NewsPhotoDetailActivity.this, new String[]{destFile.getAbsolutePath()}, null, null);
                } catch (Exception e) {
                    file = null;
                }
                // The Glide cache file is returned, not the copy. A non-null result only signals
                // success to onPostExecute.
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                Toast.makeText(NewsPhotoDetailActivity.this, file == null ? "保存图片失败" : "保存图片成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

        }.execute();
    }

    /**
     * Copies in 1024-byte chunks. A missing source file means nothing is written. bytesum is a
     * running total that is only printed. A failed copy is passed on to the caller.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of file. Only byteread bytes are written each time, so a
                // 2500-byte file is copied as 1024, 1024 and 452 bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            throw new RuntimeException(e);

        }

    }

    /**
     * Only onResult reports the share to the server, and only when a token is stored. The error
     * and cancel callbacks just log and show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(NewsPhotoDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            // The token is read again here because sharing leaves the app and the login state may
            // differ by the time the result returns.
            String token = (String) SPUtils.get(NewsPhotoDetailActivity.this, "token", "");
            if (!TextUtils.isEmpty(token)) {
                shareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(NewsPhotoDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(NewsPhotoDetailActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 分享成功
     */

    private void shareSuccess() {
        // Tells the server that this article was shared. A non-null result posts SHARE_SUCCESS,
        // and a failure is ignored without notice.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).share(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's resources for this activity after the base class has finished
        // its teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then it is passed on to UMShareAPI so that the
        // share platform's outcome can reach umShareListener.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
