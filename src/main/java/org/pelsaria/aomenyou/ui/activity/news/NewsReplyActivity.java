/*
 * Shows one news comment with its replies and lets the signed-in user like that comment, like
 * replies and post new replies. init reads the article and comment ids from the Intent and builds
 * a header view for the comment. The base class then drives loadDataForNet: page 1 fills the
 * header and the bottom bar's reply target, and every page's replies go to returnData. A login
 * event reloads the list. Every like and reply action reads the stored token first and opens
 * LoginActivity when it is empty.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.AddReplyinfo;
import org.pelsaria.aomenyou.bean.CommentInfo;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.ReplyListInfo;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 评论回复列表
 */
public class NewsReplyActivity extends BaseRefreshActivity {

    /**
     * Article id from the "newid" extra, sent with each new reply as the article it belongs to.
     */
    private String newId;
    /**
     * Id of the comment whose replies are listed, from the "ncid" extra; it keys the reply-list
     * request and each new reply.
     */
    private String ncId;
    /**
     * The most recently created reply dialog, kept so that reply() can dismiss it after a
     * successful post.
     */
    private Dialog dialog;
    private TextView tvName, tvTime, tvLikeNum, tvContent;
    private ImageView ivHead, ivLike;
    /**
     * Filled from the comment on each page-1 load: name and rid are the commenter's name and
     * member id, used as the default reply target of the bottom bar, and cid is the comment id
     * used by the header like button.
     */
    private String name, cid, rid;

    private boolean isLike = false;//当前用户是否点赞评论
    int likeCount = 0;//评论点赞数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // After a login the list reloads, so the like states and the header's like handler are
        // rebuilt for the new token.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    rereshData();
                }
            }
        });
    }

    @Override
    protected void init() {
        showEmpty = false;
        commonTitleTvTittle.setText("回复列表");
        // Both ids arrive from startAction under these keys; a missing extra leaves the field
        // null.
        newId = getIntent().getStringExtra("newid");
        ncId = getIntent().getStringExtra("ncid");

        viewBottom.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);
        tvReply.setText("添加回复");
        // Until the first page-1 response sets name and rid, this bar passes whatever values they
        // hold at that moment.
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReplyPop(ncId, name, rid);
            }
        });
        // Must run here, because the header's views are filled later by the page-1 response in
        // loadDataForNet.
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        // Binds each reply row: avatar, author, relative time, like count, a like icon chosen from
        // if_like, and the reply text with the addressed user's name highlighted.
        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity.ReplyInfoEntity>
                (NewsReplyActivity.this, R.layout.item_news_reply) {
            @Override
            public void convert(final ViewHolderHelper helper, final CommentInfo.CommentListEntity.ReplyInfoEntity info) {
                ImageView ivHead = helper.getView(R.id.iv_head);
                final ImageView ivLike = helper.getView(R.id.iv_like);
                ImageLoaderUtils.displayCircle(NewsReplyActivity.this, ivHead, info.getMember_icon());

                // The stored time is in seconds and is multiplied by 1000 into milliseconds, for
                // example "1500" becomes 1500000 ms.
                helper.setText(R.id.tv_name, info.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000))
                        .setText(R.id.tv_like_num, info.getNc_dings());

                // Only if_like == 1 shows the red icon; any other value shows the plain one.
                if (info.getIf_like() == 1) {
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                } else {
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                }

                // The prefix is highlighted separately from the content, for example reply_name
                // "abc" gives " @ abc：", seven characters, so the span covers indices 0 to 6.
                String rname = " @ " + info.getReply_name() + "：";
                String text = rname + info.getNc_content();
                SpannableString style = new SpannableString(text);
                TextView tvReply = helper.getView(R.id.tv_reply_content);
                style.setSpan(new TextAppearanceSpan(NewsReplyActivity.this, R.style.textstyleblue), 0, rname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvReply.setText(style, TextView.BufferType.SPANNABLE);

                helper.setOnClickListener(R.id.iv_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点赞
                        String token = (String) SPUtils.get(NewsReplyActivity.this, "token", "");
                        if (!TextUtils.isEmpty(token)) {
                            if (info.getIf_like() == 0) {
                                // The view position is shifted by 2 to get the data index into
                                // commonAdapter that commentLike and cancleCommentLike update.
                                commentLike(helper.getPosition() - 2, info.getNc_id());
                            } else {
                                //取消点赞
                                cancleCommentLike(helper.getPosition() - 2, info.getNc_id());
                            }
                        } else {
                            // With no token nothing is sent; the user is taken to login, and the
                            // LOGIN_SUCCEES subscription reloads the list afterwards.
                            LoginActivity.startAction(NewsReplyActivity.this);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void initListener() {
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
                // Same offset as in the like handler: position - 2 is the data index of the tapped
                // reply, and the reply is addressed to that reply's author.
                showReplyPop(((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(position - 2)).getNc_id(),
                        ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(position - 2)).getNc_memberName(),
                        ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(position - 2)).getNc_memberId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * Requests one page of replies for ncId, using startPage from the base class; a failure stops
     * the loading tip and shows the error tip.
     */
    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getReplyList(new Subscriber<ReplyListInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.loge("回复列表" + e.toString());
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(ReplyListInfo info) {
                if (info != null) {
                    LogUtils.loge(info.getReply_list().size() + "");
                }
                stopLoading(loadedTip);
                if (info != null) {
                    // Only the first page carries the header data, so later pages append replies
                    // without touching the header or the reply target.
                    if (startPage == 1) {
                        name = info.getComment_info().getNc_memberName();
                        tvReply.setText(" @ " + name);
                        rid = info.getComment_info().getNc_memberId();
                        ImageLoaderUtils.displayCircle(NewsReplyActivity.this, ivHead, info.getComment_info().getMember_icon());
                        tvLikeNum.setText(info.getComment_info().getNc_dings());
                        // nc_dings is a numeric string; the parsed value becomes the local counter
                        // that like() and cancleLike() change by one.
                        likeCount = Integer.valueOf(info.getComment_info().getNc_dings());
                        tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(info.getComment_info().getTime()) * 1000));
                        tvContent.setText(info.getComment_info().getNc_content());
                        tvName.setText(name);
                        cid = info.getComment_info().getNc_id();
                        if (info.getComment_info().getIf_like() == 1) {
                            isLike = true;
                            ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                        } else {
                            isLike = false;
                            ivLike.setImageResource(R.mipmap.icon_samllgood);
                        }

                        // The listener is replaced on each page-1 load and reads isLike when
                        // tapped, so it follows the latest like or unlike.
                        ivLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String token = (String) SPUtils.get(NewsReplyActivity.this, "token", "");
                                if (!TextUtils.isEmpty(token)) {
                                    if (isLike) {
                                        //取消点赞
                                        cancleLike(cid);
                                    } else {
                                        //点赞
                                        like(cid);
                                    }
                                } else {
                                    LoginActivity.startAction(NewsReplyActivity.this);
                                }
                            }
                        });
                    }
                    // Runs for every non-null response, page 1 or later.
                    returnData(info.getReply_list());
                }
            }
        }, token, ncId, startPage);
    }

    //评论点赞
    private void commentLike(final int pos, String cid) {
        // Likes the reply at data index pos, then raises its stored count by one, sets if_like to
        // 1 and redraws the list without reloading it.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsReplyActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // The count is rebuilt from the item's string, so a reply with "4" likes
                    // stores "5".
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).getNc_dings());
                    count++;
                    ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).setNc_dings("" + count);
                    ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).setIf_like(1);
                    // Rebinds every row; convert() then shows the new count and the red icon from
                    // the updated item.
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(NewsReplyActivity.this, "点赞成功 ");
                }
            }
        }, token, cid, "comment", "顶");
    }


    //取消评论点赞
    private void cancleCommentLike(final int pos, String cid) {
        // Reverses commentLike on the reply at data index pos; the request names the same target
        // type and action text as the like request.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsReplyActivity.this, "取消点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // The count drops by one and is stored back as a string, for example "5"
                    // becomes "4".
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).getNc_dings());
                    count--;
                    ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).setNc_dings("" + count);
                    ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).setIf_like(0);
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(NewsReplyActivity.this, "取消点赞 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    //点赞
    private void like(String cid) {
        // Likes the comment shown in the header; only the local likeCount and isLike change, and
        // the list is not reloaded.
        String token = (String) SPUtils.get(this, "token", "");

        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsReplyActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // isLike is updated before the next tap so that the header listener sends a
                    // cancel request next time.
                    isLike = true;
                    likeCount++;
                    tvLikeNum.setText(likeCount + "");
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);

                    // Posted on RxBus so that other screens subscribed to "INFO_CHANGE" can
                    // refresh their like data.
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    ToastUtil.getInstance().showToast(NewsReplyActivity.this, "点赞成功 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    //取消点赞
    private void cancleLike(String cid) {
        // Reverses like() for the header comment and posts the same "INFO_CHANGE" event on
        // success.
        String token = (String) SPUtils.get(this, "token", "");

        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsReplyActivity.this, "取消点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = false;
                    // The counter is decremented from its current local value, not re-read from
                    // the server.
                    likeCount--;
                    tvLikeNum.setText(likeCount + "");
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                    ToastUtil.getInstance().showToast(NewsReplyActivity.this, "取消点赞 ");
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * Opens this screen for an article id and a comment id, with a slide-in from the right and
     * slide-out to the left.
     */
    public static void startAction(Activity activity, String newId, String nc_id) {
        Intent intent = new Intent(activity, NewsReplyActivity.class);
        intent.putExtra("newid", newId);
        intent.putExtra("ncid", nc_id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in,
                R.anim.anim_slider_left_out);
    }

    /**
     * Inflates the comment header and keeps its views in fields for loadDataForNet and the header
     * like handlers.
     */
    private void initHeadView() {
        // Inflated with no parent, because rvContent.addHeaderView attaches it.
        View headView = getLayoutInflater().inflate(R.layout.view_news_reply_head_view, null);
        ivHead = (ImageView) headView.findViewById(R.id.iv_head);
        ivLike = (ImageView) headView.findViewById(R.id.iv_like);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvLikeNum = (TextView) headView.findViewById(R.id.tv_like_num);
        tvContent = (TextView) headView.findViewById(R.id.tv_reply_content);
        // Adding this header is one reason adapter positions are offset from data indices in the
        // click handlers.
        rvContent.addHeaderView(headView);
    }

    //回复
    private void reply(String nc_id, String content, String nc_memberId) {
        // Posts the reply to the article newId under the comment ncId, addressed to nc_memberId.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).reply(new Subscriber<AddReplyinfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(NewsReplyActivity.this, "回复失败");
            }

            @Override
            public void onNext(AddReplyinfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The new reply is inserted at data index 0, so it appears first without a
                    // reload.
                    commonAdapter.addAt(0, info.getComment_info());
                    ToastUtil.getInstance().showToast(NewsReplyActivity.this, "回复成功 ");
                }
            }
        }, token, newId, content, "article", nc_memberId, ncId);
    }

    //回复弹窗
    private void showReplyPop(final String nc_id, final String nc_memberName, final String nc_memberId) {
        // Builds a new dialog on every call and replaces the dialog field, so only the latest
        // dialog is closed by reply().
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);

        // The Dialogs style is applied to the window before its position and size are set.
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // 获取和dialog相关的属性
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置dialog的位置(相对底部)
        wl.x = 0;
        // A y offset equal to the screen height, together with the MATCH_PARENT width below,
        // places the dialog along the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        // Adjust-resize lets the soft keyboard resize the window so that the input field and send
        // button stay visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度占满屏幕，高度自适应

        // The hint names the reply target, for example " @ abc" when the target is abc.
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setHint(" @ " + nc_memberName);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = (String) SPUtils.get(NewsReplyActivity.this, "token", "");
                // The token is read on each send tap, so a login finished while the dialog was
                // open is honoured; content is trimmed, so whitespace alone counts as empty.
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        reply(nc_id, content, nc_memberId);
                    } else {
                        ToastUtil.getInstance().showToast(NewsReplyActivity.this, "回复内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(NewsReplyActivity.this);
                }
            }
        });
        dialog.show();
    }

}
