/*
 * Shows the paged comment list of one article and handles the user's actions on it. The base
 * refresh fragment drives the cycle: init reads the article id, and initAdapter builds rows with
 * an avatar, name, relative time, like count and a styled preview of the newest reply.
 * loadDataForNet then fetches a page and passes it back through returnData. Likes, unlikes and
 * replies each call the API and, on success, edit the matching entry in commonAdapter and redraw
 * instead of reloading. RxBus events refresh the list after login and insert newly posted comments
 * at the top.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.app.Dialog;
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
import org.pelsaria.aomenyou.bean.AddReplyinfo;
import org.pelsaria.aomenyou.bean.ComentEvent;
import org.pelsaria.aomenyou.bean.CommentInfo;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsReplyActivity;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshFragment;

import rx.Subscriber;
import rx.functions.Action1;

public class CommentFragment extends BaseRefreshFragment {
    /**
     * Article id read from the fragment arguments in init. It is sent with the list request and
     * with every reply.
     */
    private String id;
    private PopupWindow popWnd;
    /**
     * The last reply dialog shown, kept so that a successful reply can dismiss it. Each call to
     * showReplyPop replaces it.
     */
    private Dialog dialog;

    @Override
    protected void init() {
        // The arguments must hold a String under "id". A missing bundle throws, while a missing
        // key leaves id null.
        id = (String) getArguments().getSerializable("id");

    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity>(getActivity(), R.layout.item_news_detail_comment) {

            @Override
            public void convert(final ViewHolderHelper helper, final CommentInfo.CommentListEntity info) {
                ImageView ivHead = (ImageView) helper.getView(R.id.iv_head);
                ImageView ivLike = (ImageView) helper.getView(R.id.iv_like);
                ImageLoaderUtils.displayCircle(getActivity(), ivHead, info.getMember_icon());
                // Server time is in seconds and is scaled to milliseconds before formatting; for
                // example, "100" becomes 100000 ms. Long.valueOf throws on a non-numeric value.
                helper.setText(R.id.tv_name, info.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime((Long.valueOf(info.getTime())) * 1000))
                        .setText(R.id.tv_like_num, info.getNc_dings())
                        .setText(R.id.tv_content, info.getNc_content());
                // Only the newest reply (index 0) is previewed, and the "more" row shows the total
                // reply count. getReply_info must not return null, since size() is called on it
                // directly.
                if (info.getReply_info().size() > 0) {
                    helper.setVisible(R.id.tv_reply_content, true);
                    helper.setVisible(R.id.ll_more, true);

                    // Prefixing with "" turns a null name into the text "null" rather than
                    // throwing.
                    String mname = "" + info.getReply_info().get(0).getNc_memberName();
                    String rname = " @ " + info.getReply_info().get(0).getReply_name() + "：";
                    String text = mname + rname + info.getReply_info().get(0).getNc_content();
                    SpannableString style = new SpannableString(text);
                    TextView tvReply = (TextView) helper.getView(R.id.tv_reply_content);
                    // The spans split the preview into three parts: the replier's name, the " @
                    // target：" part, and the unstyled content. For mname "ab" and rname " @ cd：",
                    // the first span covers 0–2 and the blue one covers 2–8.
                    style.setSpan(new TextAppearanceSpan(getActivity(), R.style.textstyle), 0, mname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new TextAppearanceSpan(getActivity(), R.style.textstyleblue), mname.length(), mname.length()
                            + rname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvReply.setText(style, TextView.BufferType.SPANNABLE);
                    helper.setText(R.id.tv_more_num, info.getReply_count());
                } else {
                    helper.setVisible(R.id.tv_reply_content, false);
                    helper.setVisible(R.id.ll_more, false);
                }

                // If_like equal to 1 marks the comment as liked. It picks the red icon here and
                // decides which request the like button sends.
                if (info.getIf_like() == 1) {
                    ivLike.setImageResource(R.mipmap.icon_samllgood_red);
                } else {
                    ivLike.setImageResource(R.mipmap.icon_samllgood);
                }

                helper.setOnClickListener(R.id.rl_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getIf_like() == 0) {
                            // getPosition() runs two ahead of the data index, so 2 is subtracted
                            // to reach the entry in commonAdapter. Row clicks use the same offset.
                            commentLike(helper.getPosition() - 2, info.getNc_id());
                        } else {
                            cancleCommentLike(helper.getPosition() - 2, info.getNc_id());
                        }
                    }
                });

                helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsReplyActivity.startAction(getActivity(), info.getNc_newsId(), info.getNc_id());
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
                // This uses the same two-row offset as the like button, so position 3 maps to data
                // entry 1. That entry's id, author name and author id seed the reply dialog.
                showReplyPop(position - 2, ((CommentInfo.CommentListEntity) commonAdapter.get(position - 2)).getNc_id(), ((CommentInfo.CommentListEntity) commonAdapter.get(position - 2)).getNc_memberName(), ((CommentInfo.CommentListEntity) commonAdapter.get(position - 2)).getNc_memberId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning true consumes long presses so they trigger nothing further.
                return true;
            }
        });
    }


    @Override
    protected void loadDataForNet() {
        // The token falls back to an empty string when no login is stored. The page index comes
        // from the base class's startPage.
        String token = (String) SPUtils.get(getActivity(), "token", "");
        Api.getInstance(getActivity()).getCommentList(new Subscriber<CommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading tip is cleared on both the error and the success path.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(CommentInfo commentInfo) {
                stopLoading(loadedTip);
                if (commentInfo != null) {
                    // returnData hands the page of comments to the base refresh logic. A null
                    // response only clears the loading tip.
                    returnData(commentInfo.getComment_list());
                }
            }
        }, token, id, startPage, "article");

    }


    /**
     * Sends a like for comment cid. On a non-null response it bumps the local count at data index
     * pos and marks the entry liked, so the row updates without a reload. INFO_CHANGE is posted so
     * other RxBus subscribers learn the counts changed.
     */
    private void commentLike(final int pos, String cid) {
        String token = (String) SPUtils.get(getActivity(), "token", "");
        Api.getInstance(getActivity()).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                ToastUtil.getInstance().showToast(getActivity(), "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    // nc_dings is a numeric string; for example, "7" becomes 8 and is stored back
                    // as "8". A non-numeric value throws.
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getNc_dings());

                    count++;
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setNc_dings(count + "");
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setIf_like(1);
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(getActivity(), "点赞成功 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    /**
     * Mirrors commentLike with the same arguments, but on success it decrements the count and
     * resets If_like to 0; for example, "8" becomes "7".
     */
    private void cancleCommentLike(final int pos, String cid) {
        String token = (String) SPUtils.get(getActivity(), "token", "");
        Api.getInstance(getActivity()).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                ToastUtil.getInstance().showToast(getActivity(), "取消点赞失败");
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
                    ToastUtil.getInstance().showToast(getActivity(), "取消点赞 ");
                }
            }
        }, token, cid, "comment", "顶");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Subscriptions are registered through mRxManager. A login event reloads the list through
        // rereshData.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {

            @Override
            public void call(Event event) {
                if (event != null) {
                    rereshData();
                }
            }
        });
        // A newly posted comment arrives as the event value and is inserted at data index 0
        // without reloading the list.
        mRxManager.on("COMMENT_SUCCESS", new Action1<ComentEvent>() {

            @Override
            public void call(ComentEvent event) {
                if (event != null) {
                    stopLoading(loadedTip);
                    commonAdapter.addAt(0, event.getValue());
                }
            }
        });
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        butterknife.ButterKnife.unbind(this);
    }

    /**
     * Builds a dialog with one input for replying to the comment at data index pos. nc_memberName
     * only fills the hint, while nc_memberId becomes the reply target.
     */
    private void showReplyPop(final int pos, final String nc_id, String nc_memberName, final String nc_memberId) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(getActivity(), R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the dialog to the bottom edge. ADJUST_RESIZE
        // lets the soft keyboard resize the window so the input stays visible.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        etSearch.setHint(" @ " + nc_memberName);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The token is re-read at tap time. Without one, the login screen opens and the
                // dialog stays where it is.
                String token = (String) SPUtils.get(getActivity(), "token", "");
                if (!TextUtils.isEmpty(token)) {
                    // Whitespace-only input trims to empty and is rejected with a toast.
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        reply(pos, nc_id, content, nc_memberId);
                    } else {
                        ToastUtil.getInstance().showToast(getActivity(), "回复内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(getActivity());
                }

            }
        });
        dialog.show();
    }


    /**
     * Posts the reply for article id against comment nc_id, addressed to rUid. On a non-null
     * response it closes the dialog and puts the returned reply at the head of the entry's reply
     * list, so it becomes the preview. It then increments reply_count, for example from "2" to
     * "3", and redraws.
     */
    private void reply(final int pos, String nc_id, String content, String rUid) {
        String token = (String) SPUtils.get(getActivity(), "token", "");
        Api.getInstance(getActivity()).reply(new Subscriber<AddReplyinfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                ToastUtil.getInstance().showToast(getActivity(), "回复失败");
            }

            @Override
            public void onNext(AddReplyinfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    List<CommentInfo.CommentListEntity.ReplyInfoEntity> reply_info = ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getReply_info();
                    reply_info.add(0, info.getComment_info());

                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setReply_info(reply_info);
                    // reply_count must be a numeric string, since Integer.valueOf throws
                    // otherwise.
                    int count = Integer.valueOf(((CommentInfo.CommentListEntity) commonAdapter.get(pos)).getReply_count());
                    count++;
                    ((CommentInfo.CommentListEntity) commonAdapter.get(pos)).setReply_count(String.valueOf(count));
                    commonAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(getActivity(), "回复成功 ");
                }
            }
        }, token, id, content, "article", rUid, nc_id);
    }
}
