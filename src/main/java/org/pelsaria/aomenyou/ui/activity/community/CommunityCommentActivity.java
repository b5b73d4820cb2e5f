/*
 * Shows a paged list of comments on one community post of type "moment", identified by the "id"
 * intent extra, and lets the user add a comment, reply to a comment, and like or unlike a comment.
 * The class fills in hooks of BaseRefreshActivity: init reads the id, initAdapter binds each
 * comment row, initListener opens the reply dialog, and loadDataForNet fetches a page and hands it
 * to returnData. The comment, reply, like and unlike actions call Api with the saved token and, on
 * success, edit the adapter's entries in place and call notifyDataSetChanged or addAt instead of
 * reloading the list. The new-comment and reply dialogs share the single dialog field, which the
 * success callbacks dismiss.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.AddComemntInfo;
import org.pelsaria.aomenyou.bean.AddReplyinfo;
import org.pelsaria.aomenyou.bean.CommentInfo;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Row positions reported by the adapter are turned into data indexes by subtracting 2, both in the
 * like click and in the item click, so the two offsets must stay equal.
 */
public class CommunityCommentActivity extends BaseRefreshActivity {

    /**
     * Post id taken from the launching intent; it is sent with the list fetch, new comments and
     * replies, and passed on to CommunityReplyActivity.
     */
    private String id;
    private PopupWindow popWnd;
    /**
     * Holds whichever input dialog was shown last; each show replaces it, and a successful comment
     * or reply dismisses it.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The send buttons open LoginActivity when no token is saved; this subscription reloads
        // the list through rereshData once a non-null login event arrives.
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
        commonTitleTvTittle.setText("评论列表");
        // If the extra is absent, id stays null and is passed as is to every Api call below.
        id = getIntent().getStringExtra("id");

        viewBottom.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);

        // The bottom bar always opens the new-comment dialog; login is checked only when Send is
        // pressed.
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCriticalAddPop();
            }
        });
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity>(
                this, R.layout.item_news_detail_comment) {
            @Override
            public void convert(final ViewHolderHelper helper, final CommentInfo.CommentListEntity info) {
                ImageView ivHead = helper.getView(R.id.iv_head);
                ImageView ivLike = helper.getView(R.id.iv_like);

                // Time is stored in seconds and scaled to milliseconds, e.g. "1500000000" becomes
                // 1500000000000; the string must parse as a long.
                ImageLoaderUtils.displayCircle(CommunityCommentActivity.this, ivHead, info.getMember_icon());
                helper.setText(R.id.tv_name, info.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000))
                        .setText(R.id.tv_like_num, info.getNc_dings())
                        .setText(R.id.tv_content, info.getNc_content());

                // Only the first reply is previewed, and reply() inserts new replies at index 0,
                // so a locally added reply becomes the preview; getReply_info must not be null
                // here.
                if (info.getReply_info().size() > 0) {
                    helper.setVisible(R.id.tv_reply_content, true);
                    helper.setVisible(R.id.ll_more, true);

                    String mname = info.getReply_info().get(0).getNc_memberName() + "";
                    String rname = " @ " + info.getReply_info().get(0).getReply_name() + "：";

                    String text = mname + rname + info.getReply_info().get(0).getNc_content();
                    SpannableString style = new SpannableString(text);
                    TextView tvReply = helper.getView(R.id.tv_reply_content);
                    // Author name gets textstyle and the " @ target：" part gets textstyleblue,
                    // e.g. mname "Ann" (0–3) and rname " @ Bob：" (3–10), leaving the content
                    // unstyled.
                    style.setSpan(new TextAppearanceSpan(CommunityCommentActivity.this,
                            R.style.textstyle), 0, mname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new TextAppearanceSpan(CommunityCommentActivity.this,
                                    R.style.textstyleblue), mname.length(), mname.length() + rname.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvReply.setText(style, TextView.BufferType.SPANNABLE);

                    // Reply count shown next to the "more" link; reply() increments it after each
                    // successful reply.
                    helper.setText(R.id.tv_more_num, info.getReply_count());
                } else {
                    helper.setVisible(R.id.tv_reply_content, false);
                    helper.setVisible(R.id.ll_more, false);
                }
                // An if_like of 1 marks a comment the user has liked; any other value shows the
                // plain icon.
                if (info.getIf_like() == 1) {
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                } else {
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                }
                helper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position 2 maps to entry 0; an if_like of 0 sends a like, and any other
                        // value sends an unlike.
                        if (info.getIf_like() == 0)
                            commentLike(helper.getPosition() - 2, info.getNc_id());
                        else
                            cancleCommentLike(helper.getPosition() - 2, info.getNc_id())
                            ;
                    }
                });
                helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the full reply list, passing both the post id and this comment's
                        // id.
                        CommunityReplyActivity.startAction(CommunityCommentActivity.this, id,
                                info.getNc_id());
                    }
                });
            }
        };
    }

    @Override
    protected void initListener() {
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Tapping a row opens the reply dialog for entry i − 2, with the comment's id,
                // author name and author id.
                showReplyPop(i - 2, ((CommentInfo.CommentListEntity) commonAdapter.get(i - 2)).getNc_id(),
                        ((CommentInfo.CommentListEntity) commonAdapter.get(i - 2)).getNc_memberName(),
                        ((CommentInfo.CommentListEntity) commonAdapter.get(i - 2)).getNc_memberId());

            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Returning true consumes the long press with no further action.
                return true;
            }
        });

    }

    @Override
    protected void loadDataForNet() {
        // The token here comes from MyUtils.getToken, while the other requests read the "token"
        // preference directly.
        String token = MyUtils.getToken(this);
        // Fetches the page given by startPage; an error stops the loading tip and shows the error
        // tip, and a null result only stops the loading tip.
        Api.getInstance(this).getCommentList(new Subscriber<CommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(CommentInfo commentInfo) {
                stopLoading(loadedTip);
                if (commentInfo != null) {
                    returnData(commentInfo.getComment_list());
                }
            }
        }, token, id, startPage, "moment");
    }

    /**
     * Launches this screen for one post id with a right-in, left-out slide transition.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, CommunityCommentActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }


    /**
     * Shows a full-screen popup anchored at the bottom of activity_live_theme; it uses its own
     * local PopupWindow, not the popWnd field, and tapping view_blank dismisses it.
     */
    private void showPopWin() {
        final PopupWindow popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_critical, null);

        contentView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });

        //设置宽高
        popWnd.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置显示视图
        popWnd.setContentView(contentView);
        // 设置可点击
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        // Combined with the background drawable set above, this lets touches outside the content
        // dismiss the popup.
        popWnd.setOutsideTouchable(true);
        //进入点
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 显示评论dialog
     */
    private void showCriticalAddPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        // Builds a fresh dialog each time, so text typed into an earlier dialog is not carried
        // over.
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the dialog to the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        dialog.onWindowAttributesChanged(wl);
        // Resize mode lets the window shrink so the input stays visible above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved token, Send opens LoginActivity and leaves the dialog open.
                String token = (String) SPUtils.get(CommunityCommentActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    // Trimming means text made only of whitespace is rejected as empty.
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comment(content);
                    } else {
                        ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "评论内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(CommunityCommentActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * 话题评论点赞
     *
     * @param nc_id
     */
    private void commentLike(final int pos, String nc_id) {
        // Sends a like of kind "comment" with action "顶"; pos is the entry index taken when the
        // like button was tapped.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // nc_dings is a numeric string; it is parsed, incremented and stored back,
                    // e.g. "5" becomes "6", and if_like is set to 1 so the next tap unlikes.
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getNc_dings());
                    count++;
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setNc_dings(count + "");
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setIf_like(1);
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "点赞成功 ");
                }
            }
        }, token, nc_id, "comment", "顶");
    }

    /**
     * Posts a new top-level comment on post id with type "moment".
     */
    private void comment(String content) {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).comment(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast appears; the dialog stays open, so the typed text is
                // kept for another try.
                ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The new comment is inserted at the top of the adapter rather than reloading
                    // the page.
                    stopLoading(loadedTip);
                    commonAdapter.addAt(0, info.getComment_info());
                    ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "评论成功 ");
                }
            }
        }, token, id, content, "moment");
    }

    /**
     * 取消评论点赞
     *
     * @param cid
     */
    private void cancleCommentLike(final int pos, String cid) {
        // Mirror of commentLike using cancleNewsLike with the same kind and action values.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "取消点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // Decrements the like count, e.g. "6" becomes "5", and sets if_like to 0 so
                    // the next tap likes again.
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getNc_dings());
                    count--;
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setNc_dings(count + "");
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setIf_like(0);
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "取消点赞 ");
                }
            }
        }, token, cid, "comment", "顶");
    }


    /**
     * 显示回复dialog
     */
    private void showReplyPop(final int pos, final String nc_id, final String nc_memberName,
                              final String nc_memberId) {
        // Same bottom-anchored dialog setup as showCriticalAddPop, reusing the popwin_critical_add
        // layout.
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(this, R.style.Dialogs);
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
        // The hint names the author of the comment being replied to.
        etSearch.setHint(" @ " + nc_memberName);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SPUtils.get(CommunityCommentActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // The comment's index, id and author id travel to reply() so the response
                        // can update the right row.
                        reply(pos, nc_id, content, nc_memberId);
                    } else {
                        ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "回复内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(CommunityCommentActivity.this);
                }
            }
        });
        dialog.show();
    }


    /**
     * 回复
     *
     * @param pos
     * @param nc_id
     * @param content
     * @param nc_memberId
     */
    private void reply(final int pos, String nc_id, String content, String nc_memberId) {
        // Sends the reply with the post id, "moment", the author id of the comment being answered
        // and that comment's id.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).reply(new Subscriber<AddReplyinfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "回复失败");
            }

            @Override
            public void onNext(AddReplyinfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    List<CommentInfo.CommentListEntity.ReplyInfoEntity> reply_info =
                            ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getReply_info();
                    // The returned reply is added first in the entry's list, so the row preview
                    // shows it after the refresh.
                    reply_info.add(0, info.getComment_info());
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setReply_info(reply_info);

                    // reply_count is a numeric string, e.g. "3" becomes "4", which updates
                    // tv_more_num.
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getReply_count());
                    count++;
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setReply_count(String.valueOf(count));
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(CommunityCommentActivity.this, "回复成功 ");
                }
            }
        }, token, id, content, "moment", nc_memberId, nc_id);
    }

}
