/*
 * Shows the member's page: a nickname, avatar, activity counts, social-account binding icons, a
 * merchant section and navigation entries. getUserInfo fetches the member record and fills the
 * views. It runs on first display, when the fragment is un-hidden, after a successful bind and on
 * several named bus events. Tapping a social icon starts a two-step Umeng flow: doOauthVerify,
 * then getPlatformInfo for the uid, then bindThird. bindThird sends the platform code held in the
 * shared type field. A share popup posts a fixed web link to a chosen platform. Logout asks for
 * confirmation, clears the stored token and returns to login.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.MemberInfo;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.community.CollectActivity;
import org.pelsaria.aomenyou.ui.activity.community.NoteActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyCollectActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyCommentActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyHistoryActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyMessageActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyOrderActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyPraiseActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyShareActivity;
import org.pelsaria.aomenyou.ui.activity.mine.SettingActivity;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

public class MineFragment extends BaseFragment {

    /**
     * These fields stay package-private so MineFragment$$ViewBinder can assign them. They are null
     * before bind and again after onDestroyView unbinds.
     */
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;
    @Bind(R.id.rl_history)
    RelativeLayout rlHistory;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_wb)
    ImageView ivWb;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.rl_bind)
    RelativeLayout rlBind;
    @Bind(R.id.rl_logout)
    RelativeLayout rlLogout;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.tv_praise)
    TextView tvPraise;
    @Bind(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.tv_save_num)
    TextView tvSaveNum;
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.tv_share_num)
    TextView tvShareNum;
    @Bind(R.id.tv_bind)
    TextView tvBind;
    @Bind(R.id.rl_mycollect)
    RelativeLayout rlMycollect;
    @Bind(R.id.rl_mynote)
    RelativeLayout rlMynote;
    @Bind(R.id.rl_order)
    RelativeLayout rlOrder;
    @Bind(R.id.rl_info)
    RelativeLayout rlInfo;
    @Bind(R.id.rl_apply)
    RelativeLayout rlApply;
    @Bind(R.id.rl_shop_order)
    RelativeLayout rlShopOrder;
    @Bind(R.id.rl_order_consume)
    RelativeLayout rlOrderConsume;
    @Bind(R.id.rl_wallet)
    RelativeLayout rlWallet;
    @Bind(R.id.ll_shop)
    LinearLayout llShop;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.rl_share)
    RelativeLayout rlShare;
    /**
     * One Intent field is reused by every web-page case in onClick and rebuilt on each click, so
     * nothing carries over between clicks.
     */
    private Intent intent;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    /**
     * Left empty; this fragment uses no presenter.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The share and auth objects are created here, before any click can reach showSharePop or
        // the icon cases that dereference them.
        shareAction = new ShareAction(getActivity());
        // A single thumbnail image is reused by all five share buttons in the popup.
        image = new UMImage(getContext(), R.drawable.sahreogo);
        mShareAPI = UMShareAPI.get(getActivity());
        // The bind row is made visible unconditionally on each initView.
        rlBind.setVisibility(View.VISIBLE);
        // This is the first load; onHiddenChanged and the bus events handle later refreshes.
        getUserInfo();


    }

    private void getUserInfo() {
        // The token defaults to "" when none is stored, and that empty value is still sent with
        // the request.
        String token = (String) SPUtils.get(getActivity(), "token", "");
        Api.getInstance(getActivity()).getUserInfo(new Subscriber<MemberInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MemberInfo memberInfo) {
                // ButterKnife.unbind nulls the view fields in onDestroyView. Checking
                // commonTitleTvTittle stops a response that arrives after the view is gone from
                // touching the other fields.
                if (memberInfo != null && commonTitleTvTittle != null) {
                    commonTitleTvTittle.setText(memberInfo.getNickname());
                    ImageLoaderUtils.displayCircle(getActivity(), ivHead, memberInfo.getMember_icon());
                    // The counts arrive as strings. "0" blanks the label, so "0" shows nothing and
                    // "12" shows "12". Each of the four counts follows this rule.
                    if (memberInfo.getComment_count().equals("0")) {
                        tvCommentNum.setText("");
                    } else {
                        tvCommentNum.setText(memberInfo.getComment_count());
                    }
                    if (memberInfo.getCollect_count().equals("0")) {
                        tvSaveNum.setText("");
                    } else {
                        tvSaveNum.setText(memberInfo.getCollect_count());
                    }
                    if (memberInfo.getComment_like().equals("0")) {
                        tvPraiseNum.setText("");
                    } else {
                        tvPraiseNum.setText(memberInfo.getComment_like());
                    }
                    if (memberInfo.getShare_count().equals("0")) {
                        tvShareNum.setText("");
                    } else {
                        tvShareNum.setText(memberInfo.getShare_count());
                    }
                    // A flag of 1 swaps in the bound icon and disables the view so the account
                    // cannot be bound again. Any other value leaves the icon as it is.
                    if (memberInfo.getIf_weixin() == 1) {
                        ivWx.setImageResource(R.mipmap.share_wx);
                        ivWx.setEnabled(false);
                    }
                    if (memberInfo.getIf_sina() == 1) {
                        ivWb.setImageResource(R.mipmap.share_wb);
                        ivWb.setEnabled(false);
                    }
                    if (memberInfo.getIf_qq() == 1) {
                        ivQq.setImageResource(R.mipmap.share_qq);
                        ivQq.setEnabled(false);
                    }

                    // The merchant flag is compared as a string. "1" shows the shop section and
                    // hides the apply-to-open entry; any other value does the reverse.
                    if (memberInfo.getIs_merchant().equals("1")) {
                        llShop.setVisibility(View.VISIBLE);
                        rlApply.setVisibility(View.GONE);
                    } else {
                        llShop.setVisibility(View.GONE);
                        rlApply.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, token);
    }

    /**
     * A new popup is created on each showSharePop call, and the popup's own buttons dismiss it
     * through this field.
     */
    private PopupWindow popWnd;


    /**
     * Kept static, so it can be reached without a fragment reference. It is set on each view
     * creation and cleared in onDestroyView, so any reader must allow for null.
     */
    public static ImageView ivUnread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow super, because the fields are looked up inside the root view that
        // super returns.
        ButterKnife.bind(this, rootView);
        // iv_unread has no @Bind entry, so it is found by hand.
        ivUnread = (ImageView) rootView.findViewById(R.id.iv_unread);

        // Each of the five bus events below reloads the member data the same way. A null event is
        // ignored.
        mRxManager.on("INFO_CHANGE", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getUserInfo();
                }
            }
        });
        mRxManager.on("SHARE_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getUserInfo();
                }
            }
        });
        mRxManager.on("COLLECT_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getUserInfo();
                }
            }
        });
        mRxManager.on("DEL_COLLECT_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getUserInfo();
                }
            }
        });

        mRxManager.on("SYSTEM", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getUserInfo();
                }
            }
        });
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound fields; the guard in getUserInfo's onNext relies on that.
        ButterKnife.unbind(this);
        ivUnread = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment is shown and hidden rather than recreated, so the data is reloaded each
        // time it becomes visible again.
        if (!hidden) {
            getUserInfo();
        }
    }

    /**
     * This is the platform code that bindThird sends: "1" for WEIXIN, "2" for SINA, "3" for QQ. It
     * is set on click and read only after two asynchronous callbacks, so it holds whichever icon
     * was tapped last.
     */
    private String type = "1";

    /**
     * These ids match the listeners the binder attaches, one by one. Adding a clickable view means
     * adding it both here and in the layout.
     */
    @OnClick({R.id.iv_wb, R.id.rl_info, R.id.rl_order_consume, R.id.rl_wallet, R.id.rl_shop_order,
            R.id.commonTitle_iv_setting, R.id.iv_wx, R.id.iv_qq, R.id.rl_message, R.id.rl_bind,
            R.id.rl_history, R.id.rl_logout, R.id.rl_apply, R.id.tv_share, R.id.tv_save, R.id.tv_praise,
            R.id.tv_comment, R.id.rl_mycollect, R.id.rl_mynote, R.id.rl_order, R.id.rl_share
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_setting:
                SettingActivity.startAction(getActivity());
                break;
            case R.id.iv_wx:
                // Each icon case sets the code and platform first, then starts authorization. The
                // result arrives in umAuthListener.
                type = "1";
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.iv_wb:
                type = "2";
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.iv_qq:
                type = "3";
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.rl_message:
                MyMessageActivity.startAction(getActivity());
                break;
            case R.id.rl_share:

                // This opens the share popup; the actual share starts from the popup's buttons.
                showSharePop();
                break;
            case R.id.rl_history:
                MyHistoryActivity.startAction(getActivity());
                break;
            case R.id.rl_logout:
                logout();
                break;

            case R.id.tv_share:
                MyShareActivity.startAction(getActivity());
                break;
            case R.id.tv_comment:
                MyCommentActivity.startAction(getActivity(), MyCommentActivity.class);
                break;
            case R.id.tv_save:
                MyCollectActivity.startAction(getActivity());
                break;
            case R.id.tv_praise:
                MyPraiseActivity.startAction(getActivity());
                break;
            case R.id.rl_mycollect:
                // The two community entries open their activities through BaseFragment's
                // startAction with a class.
                startAction(getActivity(), CollectActivity.class);
                break;
            case R.id.rl_mynote:
                startAction(getActivity(), NoteActivity.class);
                break;
            case R.id.rl_order:
                // Each web-page case opens MyOrderActivity with a "url" extra and a "tittle"
                // extra. Those key names must match what that activity reads.
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("url", web_url_order);
                intent.putExtra("tittle", "我的订单");
                startAction(getActivity(), intent);
                break;
            case R.id.rl_info:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("url", web_url_info);
                intent.putExtra("tittle", "我的信息");
                startAction(getActivity(), intent);
                break;
            case R.id.rl_apply:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("url", web_url_apply);
                intent.putExtra("tittle", "申请开店");
                startAction(getActivity(), intent);
                break;

            case R.id.rl_shop_order:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("url", web_url_shop_order);
                intent.putExtra("tittle", "商家订单");
                startAction(getActivity(), intent);
                break;
            case R.id.rl_order_consume:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("url", web_url_order_consume);
                intent.putExtra("tittle", "订单核销");
                startAction(getActivity(), intent);
                break;
            case R.id.rl_wallet:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("url", web_url_wallet);
                intent.putExtra("tittle", "我的钱包");
                startAction(getActivity(), intent);
                break;
        }
    }

    /**
     * These are the page addresses used as the "url" extra, one for each web-page case in onClick.
     */
    private String web_url_order = "http://backend.example/wxweb/index.php?act=member&op=order&model=app";
    private String web_url_shop_order = "http://backend.example/wxweb/index.php?act=merchant&op=order&model=app";
    private String web_url_info = "http://backend.example/wxweb/index.php?act=member&op=info&model=app";
    private String web_url_apply = "http://backend.example/wxweb/index.php?act=member&op=apply&model=app";
    private String web_url_order_consume = "http://backend.example/wxweb/index.php?act=merchant&op=consume&model=app";
    private String web_url_wallet = "http://backend.example/wxweb/index.php?act=merchant&op=wallet&model=app";

    /**
     * Created in initView. The share buttons only read it, so it must exist before the popup
     * opens.
     */
    UMImage image;
    /**
     * Each popup button overwrites this before sharing, so the platform shared to is always the
     * button that was tapped.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * The link, title and description are the same for every platform.
     */
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=org.pelsaria.aomenyou";
    private String product_name = "澳门游";
    private String desc = "澳门游";
    /**
     * One ShareAction is reused. Each button resets its media, platform and callback before
     * calling share.
     */
    private ShareAction shareAction;

    private void showSharePop() {
        // Creates a full-screen popup with a blank area that closes it. Each of the five platform
        // buttons closes it and then shares the same web content.
        popWnd = new PopupWindow(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_share, null);
        // Tapping the blank part of the full-screen popup closes it without sharing.
        contentView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });


        contentView.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the share starts, so it is already closed when the
                // share flow begins.
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        contentView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        contentView.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        contentView.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // MATCH_PARENT in both directions makes the popup cover the screen, which is how the blank
        // area catches taps outside the buttons.
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(contentView);
        // A background drawable lets outside touches and the back key dismiss the popup on Android
        // versions that require one for setOutsideTouchable.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        // The popup is anchored to ll_main in the host activity's layout, so the activity must
        // contain that id.
        popWnd.showAtLocation((View) getActivity().findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each outcome only logs and shows a toast. Counts refresh only when something posts
     * SHARE_SUCCESS on the bus.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            LogUtils.loge("分享成功");
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(getActivity(), "分享取消了", Toast.LENGTH_LONG).show();

        }
    };

    private void logout() {
        // On confirm, the token is removed before all activities finish and the login screen
        // starts. The negative handler is empty.
        new IosAlertDialog(getActivity()).builder().setMsg("是否退出当前账号？").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.remove(getActivity(), "token");
                AppManager.getAppManager().finishAllActivity();
                LoginActivity.startAction(getActivity());
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Assigned in initView, then used by the icon clicks and umAuthListener.onComplete.
     */
    private UMShareAPI mShareAPI;

    /**
     * Set by the icon cases. The listener callbacks receive their own platform parameter, which
     * shadows this field.
     */
    SHARE_MEDIA platform = null;
    /**
     * auth callback interface
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // The authorization data itself is not used. A second request fetches the profile,
            // whose uid umAuthListenerInfo passes on.
            mShareAPI.getPlatformInfo(getActivity(), platform, umAuthListenerInfo);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the stored platform code and the platform uid to the server. Only a non-null response
     * counts as success; an error shows a toast.
     */
    private void bindThird(String uid) {
        // The token here comes from MyUtils.getToken, while getUserInfo reads SPUtils directly.
        String token = MyUtils.getToken(getActivity());
        Api.getInstance(getActivity()).bindThird(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(getActivity(), "绑定失败");
            }

            @Override
            public void onNext(Object info) {
                // A null result shows nothing. A non-null one reloads the member data, which
                // disables the newly bound icon.
                if (info != null) {
                    ToastUtil.getInstance().showToast(getActivity(), "绑定成功");
                    getUserInfo();
                }
            }
        }, token, type, uid);
    }

    /**
     * This is the second step of binding: it turns the platform profile into a bindThird call.
     */
    private UMAuthListener umAuthListenerInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            if (data != null) {
                // The uid is passed as-is, including null if the map has no "uid" key. A null map
                // leads to nothing and shows no toast.
                String uid = data.get("uid");
                bindThird(uid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getActivity(), "获取失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity(), "获取取消", Toast.LENGTH_SHORT).show();
        }
    };

}
