/*
 * Shows the comment list for one article, whose id arrives as the "id" intent extra, and lets the
 * user add comments, reply to a comment and toggle likes on it. init, initAdapter, initListener
 * and loadDataForNet override hooks of BaseRefreshActivity. Loaded rows live in commonAdapter, and
 * every later action edits those entities in place and redraws. Each send first reads the stored
 * "token": an empty token opens LoginActivity, and the "LOGIN_SUCCEES" event then reloads the
 * list. The shared dialog field holds the latest input dialog so that server callbacks can close
 * it.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.baserx.RxBus;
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
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;
import rx.functions.Action1;

public class PhotoDetailCommentActivity extends BaseRefreshActivity {
    /**
     * Page number sent with each list request; it starts at 1 and is passed unchanged by
     * loadDataForNet.
     */
    private int startPage = 1;
    /**
     * Article id from the launching intent. It is used for loading, commenting and replying, and
     * it is handed on to NewsReplyActivity.
     */
    private String id;
    private PopupWindow popWnd;
    /**
     * Most recently built comment or reply dialog. Each show method replaces it, and comment and
     * reply dismiss whichever one is current when the server answers.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // After a login the list is fetched again, so that the request carries the newly stored
        // token; a null event is ignored.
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
        // Reads the extra put in by startAction; it is null if the activity was started without
        // it.
        id = getIntent().getStringExtra("id");

        viewBottom.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);
        // Tapping the bottom bar opens the dialog for a new top-level comment.
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCriticalAddPop();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Binds each CommentListEntity to one item_news_detail_comment row. Click handlers are
        // attached again on every bind, so each one sees the entity currently in that row.
        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity>(this, R.layout.item_news_detail_comment) {
            @Override
            public void convert(final ViewHolderHelper helper, final CommentInfo.CommentListEntity info) {

                final ImageView ivHead = (ImageView) helper.getView(R.id.iv_head);
                final ImageView ivLike = (ImageView) helper.getView(R.id.iv_like);
                ImageLoaderUtils.displayCircle(PhotoDetailCommentActivity.this, ivHead, info.getMember_icon());

                // The server time is a string of epoch seconds, multiplied by 1000 to give
                // milliseconds; for example "1500000000" becomes 1500000000000L. A non-numeric
                // value throws from Long.valueOf.
                helper.setText(R.id.tv_name, info.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000L))
                        .setText(R.id.tv_like_num, info.getNc_dings())
                        .setText(R.id.tv_content, info.getNc_content());

                // Only the first entry of reply_info is shown as a preview, together with the
                // "more" link and the total reply count. The getter must not return null here.
                if (info.getReply_info().size() > 0) {
                    helper.setVisible(R.id.tv_reply_content, true);
                    helper.setVisible(R.id.ll_more, true);
                    // Concatenating with "" turns a null name into the text "null" instead of
                    // throwing.
                    String mname = info.getReply_info().get(0).getNc_memberName() + "";
                    String rname = " @ " + info.getReply_info().get(0).getReply_name() + "：";
                    String text = mname + rname + info.getReply_info().get(0).getNc_content();
                    SpannableString style = new SpannableString(text);

                    TextView tvReply = (TextView) helper.getView(R.id.tv_reply_content);
                    // The author name and the " @ target：" part get separate styles, and the reply
                    // text stays plain. For example, with mname "A" (length 1) and rname " @ B："
                    // (length 5), the spans cover [0,1) and [1,6).
                    style.setSpan(new TextAppearanceSpan(PhotoDetailCommentActivity.this, R.style.textstyle), 0, mname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new TextAppearanceSpan(PhotoDetailCommentActivity.this, R.style.textstyleblue), mname.length(), mname.length() + rname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvReply.setText(style, TextView.BufferType.SPANNABLE);
                    helper.setText(R.id.tv_more_num, info.getReply_count());
                } else {
                    helper.setVisible(R.id.tv_reply_content, false);
                    helper.setVisible(R.id.ll_more, false);
                }

                // if_like is 1 when liked, which shows the red icon; any other value shows the
                // plain icon.
                if (info.getIf_like() == 1) {
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                } else {
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                }


                helper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (info.getIf_like() == 0) {
                            // Subtracting 2 turns the row's adapter position into an index into
                            // commonAdapter's data, the same offset used in initListener: position
                            // 2 is index 0. The current if_like decides whether this tap likes or
                            // unlikes.
                            commentLike(helper.getPosition() - 2, info.getNc_id());
                        } else {
                            cancleCommentLike(helper.getPosition() - 2, info.getNc_id());
                        }

                    }
                });

                helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full reply thread for this comment inside the current article.
                        NewsReplyActivity.startAction(PhotoDetailCommentActivity.this, id, info.getNc_id());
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

                // Uses the same offset of 2 as the like button. It passes the data index, the
                // comment id, the author name for the input hint and the author member id as the
                // reply target.
                showReplyPop(position - 2,
                        ((CommentInfo.CommentListEntity) commonAdapter.get(position - 2)).getNc_id(),
                        ((CommentInfo.CommentListEntity) commonAdapter.get(position - 2)).getNc_memberName(),
                        ((CommentInfo.CommentListEntity) commonAdapter.get(position - 2)).getNc_memberId());

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning true consumes the long press, so it does nothing further.
                return true;
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // The default "" stands for a logged-out user; the list request is still sent with it.
        String token = (String) SPUtils.get(this, "token", "");

        Api.getInstance(this).getCommentList(new Subscriber<CommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Stops the loading indicator in both outcomes before an error tip or the data is
                // shown.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(CommentInfo commentInfo) {
                stopLoading(loadedTip);
                if (commentInfo != null) {
                    // Hands the page's comment list to the base class; a null response leaves the
                    // list as it was.
                    returnData(commentInfo.getComment_list());
                }
            }
        }, token, id, startPage, "article");


    }


    /**
     * The entry point that supplies the "id" extra read in init.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, PhotoDetailCommentActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        // The slide animation must be set right after startActivity to apply to this transition.
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    private void showCriticalAddPop() {
        View view = LayoutInflater.from(PhotoDetailCommentActivity.this).inflate(R.layout.popwin_critical_add, null);


        // Builds a new dialog on every tap and overwrites the field, so only the latest one can be
        // dismissed by comment.
        dialog = new Dialog(PhotoDetailCommentActivity.this, R.style.Dialogs);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // 对话框显示在屏幕底部
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        // Resizing lets the soft keyboard push the input up instead of covering it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The layout is applied after the window attributes, making the dialog full width and as
        // tall as its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String token = (String) SPUtils.get(PhotoDetailCommentActivity.this, "token", "");
                // Checks login at send time rather than when the dialog opens, so a user who logs
                // in meanwhile can send without reopening it.
                if (!TextUtils.isEmpty(token)) {
                    // Trimming makes whitespace-only input count as empty and get the toast.
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comment(content);
                    } else {
                        ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "评论内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(PhotoDetailCommentActivity.this);
                }

            }
        });

        dialog.show();

    }


    /**
     * Likes comment cid. On success it raises the cached like count of row pos, marks it liked and
     * redraws, so the screen updates without reloading.
     */
    private void commentLike(final int pos, String cid) {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {

                    // nc_dings is a numeric string, for example "5", which becomes "6"; a
                    // non-numeric value throws from Integer.valueOf.
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getNc_dings());
                    count++;
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setNc_dings(count + "");
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setIf_like(1);
                    commonAdapter.notifyDataSetChanged();
                    // Tells other subscribers of "INFO_CHANGE" that comment data has changed.
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "点赞成功 ");
                }
            }
        }, token, cid, "comment", "顶");

    }

    private void comment(String content) {
        String token = (String) SPUtils.get(this, "token", "");

        Api.getInstance(this).comment(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo info) {
                if (info != null) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The returned comment is inserted at data index 0, so it appears as the first
                    // row.
                    commonAdapter.addAt(0, info.getComment_info());
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "评论成功 ");
                }

            }
        }, token, id, content, "article");

    }

    /**
     * The mirror of commentLike: on success it lowers the count, for example "6" to "5", sets
     * if_like to 0 and posts "INFO_CHANGE".
     */
    private void cancleCommentLike(final int pos, String cid) {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "取消点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {


                    int count = Integer.valueOf(((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getNc_dings());
                    count--;
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setNc_dings(count + "");
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setIf_like(0);
                    commonAdapter.notifyDataSetChanged();
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "取消点赞 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * Opens the same input layout as showCriticalAddPop, but the hint names the comment's author
     * and sending calls reply with the captured row index and ids.
     */
    private void showReplyPop(final int pos, final String nc_id, String nc_memberName, final String nc_memberId) {
        View view = LayoutInflater.from(PhotoDetailCommentActivity.this).inflate(R.layout.popwin_critical_add, null);


        dialog = new Dialog(PhotoDetailCommentActivity.this, R.style.Dialogs);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // 对话框显示在屏幕底部
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setHint(" @ " + nc_memberName);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String token = (String) SPUtils.get(PhotoDetailCommentActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        reply(pos, nc_id, content, nc_memberId);
                    } else {
                        ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "回复内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(PhotoDetailCommentActivity.this);
                }

            }
        });
        dialog.show();

    }

    /**
     * Sends a reply to comment nc_id addressed to nc_memberId. On success it updates row pos in
     * place; it posts no "INFO_CHANGE" event.
     */
    private void reply(final int pos, String nc_id, String content, String nc_memberId) {
        String token = (String) SPUtils.get(this, "token", "");

        Api.getInstance(this).reply(new Subscriber<AddReplyinfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "回复失败");
            }

            @Override
            public void onNext(AddReplyinfo info) {
                if (info != null) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Prepending makes the new reply the one shown in the row preview, and the
                    // count goes up by one, for example "3" to "4". pos must still point to the
                    // same comment when the answer arrives.
                    List<CommentInfo.CommentListEntity.ReplyInfoEntity> replyInfo = ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getReply_info();
                    replyInfo.add(0,info.getComment_info());
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setReply_info(replyInfo);
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getReply_count());
                    count=count+1;
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setReply_count(String.valueOf(count));
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(PhotoDetailCommentActivity.this, "回复成功 ");
                }

            }
        }, token, id, content, "article", nc_memberId, nc_id);
    }


}
