/*
 * Shows one community comment as a header row and the paged list of replies to it below, and lets
 * the user like replies or the comment and post new replies. The base refresh activity calls init,
 * initAdapter, initListener and loadDataForNet; the first page fills the header and the default
 * reply target, and every page goes to returnData. Like handlers change adapter items or header
 * fields only after the server answers, so the counts shown follow confirmed actions. Replies are
 * typed in a bottom dialog from showReplyPop, and a successful post inserts the new reply at the
 * top of the list.
 */
package org.pelsaria.aomenyou.ui.activity.community;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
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
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;
import rx.functions.Action1;

public class CommunityReplyActivity extends BaseRefreshActivity {
    /**
     * Extras from startAction: newId goes with each posted reply, and ncId picks the comment whose
     * replies are loaded and is also sent when replying.
     */
    private String newId;
    private String ncId;
    private ImageView ivHead;
    private ImageView ivLike;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvLikeNum;
    private TextView tvContent;
    /**
     * Only dismissed in reply when non-null; dialog holds the latest reply dialog, since
     * showReplyPop replaces it on each call.
     */
    private PopupWindow popWnd;
    private Dialog dialog;
    /**
     * Member id and name of the comment's author, set when page 1 loads, and used as the default
     * reply target from the bottom bar; both stay null until that first page arrives.
     */
    private String rid;
    private String name;
    /**
     * Like state and count for the header comment only; reply rows keep their own like state in
     * their adapter items.
     */
    private boolean isLike = false;
    int likeCount = 0;
    /**
     * Id of the header comment, used by the header like button's listener.
     */
    private String cid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // When a login succeeds elsewhere, the list reloads so like flags and the header reflect
        // the new session.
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
        // The header row is always present, so the base class's empty view is switched off.
        showEmpty = false;
        commonTitleTvTittle.setText("回复列表");
        viewBottom.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);
        tvReply.setText("添加回复");
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fields when clicked, not when the listener is set, so it uses the name
                // and rid filled in by the first page load.
                showReplyPop(ncId, name, rid);
            }
        });
        newId = getIntent().getStringExtra("newid");
        ncId = getIntent().getStringExtra("ncid");
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity.ReplyInfoEntity>(this, R.layout.item_news_reply) {
            @Override
            public void convert(final ViewHolderHelper helper,
                                final CommentInfo.CommentListEntity.ReplyInfoEntity info) {
                ImageView ivHead = helper.getView(R.id.iv_head);
                ImageView ivLike = helper.getView(R.id.iv_like);
                ImageLoaderUtils.displayCircle(CommunityReplyActivity.this, ivHead, info.getMember_icon());
                // The server gives time in seconds; multiplying by 1000 gives milliseconds, e.g.
                // "60" becomes 60000. Long.valueOf throws if the time is not numeric.
                helper.setText(R.id.tv_name, info.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000))
                        .setText(R.id.tv_like_num, info.getNc_dings());
                // An if_like of 1 means the current user has liked this reply; any other value
                // shows the plain icon.
                if (info.getIf_like() == 1) {
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                } else {
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                }
                // The prefix is coloured on its own: for reply name "Ann" the prefix " @ Ann：" is
                // 7 characters, so the blue style covers 0 to 7 and the content after it keeps the
                // default look.
                String rname = " @ " + info.getReply_name() + "：";
                String text = rname + info.getNc_content();
                SpannableString style = new SpannableString(text);
                TextView tvReply = helper.getView(R.id.tv_reply_content);
                style.setSpan(new TextAppearanceSpan(CommunityReplyActivity.this, R.style.textstyleblue), 0, rname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvReply.setText(style, TextView.BufferType.SPANNABLE);
                // A token is read from shared preferences at click time; an empty one sends the
                // user to login instead of calling the server.
                helper.setOnClickListener(R.id.iv_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String token = (String) SPUtils.get(CommunityReplyActivity.this, "token", "");
                        if (!TextUtils.isEmpty(token)) {
                            if (info.getIf_like() == 0) {
                                // Subtracting 2 turns the list position into an adapter index, on
                                // the assumption that two rows come before the first reply; the
                                // same offset is used in initListener.
                                commentLike(helper.getPosition() - 2, info.getNc_id());
                            } else {
                                cancleCommentLike(helper.getPosition() - 2, info.getNc_id());
                            }
                        } else {
                            LoginActivity.startAction(CommunityReplyActivity.this);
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
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Tapping a reply starts a reply to that reply's author, with its id, author name
                // as the hint, and author member id.
                showReplyPop(((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(position - 2)).getNc_id(),
                        ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(position - 2)).getNc_memberName(),
                        ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(position - 2)).getNc_memberId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }

        });
    }

    /**
     * Requests one page of replies for ncId at startPage, with the current token so the server can
     * fill the like flags.
     */
    @Override
    protected void loadDataForNet() {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).getReplyList(new Subscriber<ReplyListInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(ReplyListInfo info) {
                // Only logs the page size; the list is handed on unchanged below.
                if (info != null && info.getReply_list() != null) {
                    LogUtils.loge(info.getReply_list().size() + "");
                }
                stopLoading(loadedTip);
                if (info != null) {
                    // The header and reply target are filled only from the first page, so paging
                    // further does not reset them or re-bind the header like button.
                    if (startPage == 1) {
                        name = info.getComment_info().getNc_memberName();
                        rid = info.getComment_info().getNc_memberId();
                        tvReply.setText(" @ " + name);
                        ImageLoaderUtils.displayCircle(CommunityReplyActivity.this, ivHead, info.getComment_info().getMember_icon());
                        tvLikeNum.setText(info.getComment_info().getNc_dings());
                        // Integer.valueOf throws on a non-numeric count, which would end this
                        // callback before the rest of the header is filled.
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
                        // The click reads isLike and cid at tap time, so after a like succeeds the
                        // next tap takes the cancel path.
                        ivLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String token = (String) SPUtils.get(CommunityReplyActivity.this, "token", "");
                                if (!TextUtils.isEmpty(token)) {
                                    if (isLike) {
                                        cancleLike(cid);
                                    } else {
                                        like(cid);
                                    }
                                } else {
                                    LoginActivity.startAction(CommunityReplyActivity.this);
                                }
                            }
                        });
                    }
                    // returnData gets the list even when it is null; the base class decides
                    // whether to replace or append based on the page.
                    returnData(info.getReply_list());
                }
            }
        }, token, ncId, startPage);
    }

    /**
     * Puts both ids under the keys init reads, then plays a slide-in transition.
     */
    public static void startAction(Activity activity, String newId, String nc_id) {
        Intent intent = new Intent(activity, CommunityReplyActivity.class);
        intent.putExtra("newid", newId);
        intent.putExtra("ncid", nc_id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    /**
     * Likes one reply, then raises the adapter item's count by one and sets if_like to 1, e.g. "4"
     * becomes "5". The item is looked up by pos after the response, so it assumes the list has not
     * changed in between.
     */
    private void commentLike(final int pos, String cid) {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).getNc_dings());
                    count++;
                    ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).setNc_dings(count + "");
                    ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).setIf_like(1);
                    // A full refresh re-runs convert for visible rows, which redraws the icon and
                    // count from the changed item.
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "点赞成功 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * Mirror of commentLike: it calls the cancel endpoint, lowers the stored count by one and sets
     * if_like to 0, e.g. "5" becomes "4".
     */
    private void cancleCommentLike(final int pos, String cid) {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "取消点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).getNc_dings());
                    count--;
                    ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).setNc_dings(count + "");
                    ((CommentInfo.CommentListEntity.ReplyInfoEntity) commonAdapter.get(pos)).setIf_like(0);
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "取消点赞 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * Likes the header comment. On success it sets isLike, raises likeCount, and updates the count
     * and icon directly, since the header is not bound by the adapter.
     */
    private void like(String cid) {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = true;
                    likeCount++;
                    tvLikeNum.setText(likeCount + "");
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                    ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "点赞成功 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * Cancels the header comment's like, and on success does the reverse of like on isLike,
     * likeCount and the header views.
     */
    private void cancleLike(String cid) {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "取消点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = false;
                    likeCount--;
                    tvLikeNum.setText(likeCount + "");
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                    ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "取消点赞 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * Inflates the header layout once and keeps its views in fields, which the first-page load
     * writes into later; init calls it after reading the ids.
     */
    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.view_news_reply_head_view, null);
        ivHead = (ImageView) headView.findViewById(R.id.iv_head);
        ivLike = (ImageView) headView.findViewById(R.id.iv_like);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvLikeNum = (TextView) headView.findViewById(R.id.tv_like_num);
        tvContent = (TextView) headView.findViewById(R.id.tv_reply_content);
        rvContent.addHeaderView(headView);
    }

    /**
     * Posts a reply with the token, newId, the content, the type "moment", the target member id
     * and ncId. On success it closes any open popup and dialog, then puts the returned reply at
     * index 0 of the adapter.
     */
    private void reply(String nc_id, String content, String nc_memberId) {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).reply(new Subscriber<AddReplyinfo>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "回复失败");
            }

            @Override
            public void onNext(AddReplyinfo info) {
                if (info != null) {
                    if (popWnd != null) {
                        popWnd.dismiss();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Adding locally shows the new reply at the top without reloading the page.
                    commonAdapter.addAt(0, info.getComment_info());
                    ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "回复成功 ");
                }
            }
        }, token, newId, content, "moment", nc_memberId, ncId);
    }

    /**
     * Builds a new bottom dialog on each call and stores it in dialog, so reply can close it on
     * success; the hint shows " @ " and the target's name.
     */
    private void showReplyPop(final String nc_id, String nc_memberName, final String nc_memberId) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height pushes the dialog to the bottom edge, and full width with
        // wrap-content height makes it a bar.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        // Adjust-resize lets the window shrink for the soft keyboard, so the input stays visible
        // while typing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//宽高可设置具体大小
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setHint(" @ " + nc_memberName);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked at send time, and the trimmed text must not be empty;
                // whitespace-only input shows the empty-content toast and sends nothing.
                String token = (String) SPUtils.get(CommunityReplyActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        reply(nc_id, content, nc_memberId);
                    } else {
                        ToastUtil.getInstance().showToast(CommunityReplyActivity.this, "回复内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(CommunityReplyActivity.this);
                }
            }
        });
        // The dialog stays open until reply succeeds; a failed post shows a toast and keeps the
        // text for another try.
        dialog.show();
    }


}
