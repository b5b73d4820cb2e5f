/*
 * Lists the signed-in user's own comments page by page, and lets the user open the item each
 * comment belongs to or delete the comment. loadDataForNet reads the stored token, asks
 * Api.getMyComment for the page held in the inherited startPage and hands the comment list to the
 * base class's returnData. initAdapter draws each entry, and initListener maps a tap to a detail
 * screen chosen by the entry's type. A long press goes through delete, which asks for
 * confirmation, calls Api.deleteComment and, on a non-null reply, posts an INFO_CHANGE event on
 * RxBus and reloads the list.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.MyCommentInfo;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;

/**
 * 描述：我的评论
 */

public class MyCommentActivity extends BaseRefreshActivity {


    /**
     * Only the title is set, and no extra title-bar action is added.
     */
    @Override
    protected void init() {
        commonTitleTvTittle.setText("我的评论");

    }

    @Override
    protected void initAdapter() {
        // Each row uses the comment layout with a circular avatar, author name, relative time,
        // like count from getUp() and comment text. The adapter is stored in the inherited
        // commonAdapter field, which the click handlers read entries back from.
        commonAdapter = new CommonRecycleViewAdapter<MyCommentInfo.CommentListEntity>(this, R.layout.item_news_detail_comment) {
            @Override
            public void convert(ViewHolderHelper helper, MyCommentInfo.CommentListEntity info) {
                ImageView ivHead = helper.getView(R.id.iv_head);
                ImageLoaderUtils.displayCircle(MyCommentActivity.this, ivHead, info.getUser_icon());
                // The time string is parsed with Long.valueOf and multiplied by 1000 before
                // formatting, so "60" becomes 60000. A null or non-numeric time throws
                // NumberFormatException while the row is being bound.
                helper.setText(R.id.tv_name, info.getUser_name())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000))
                        .setText(R.id.tv_like_num, info.getUp())
                        .setText(R.id.tv_content, info.getContent());

            }
        };
    }

    @Override
    protected void initListener() {
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The listener's position runs two ahead of the adapter's own list, so position 2
                // reads entry 0. Long presses use the same offset.
                MyCommentInfo.CommentListEntity info = (MyCommentInfo.CommentListEntity) commonAdapter.get(position - 2);
                String type = info.getType();
                // Detail screens are opened with getCommentable_id(), the id of the commented
                // item, while deletion uses the comment's own getId().
                String id = info.getCommentable_id();
                // Branches exist for photo sets (图集), video (视频), audio (音频) and live (直播), with
                // video and live both opening VideoDetailActivity. Any other label falls through
                // to NewsDetailActivity. getType() must not be null here, since equals is called
                // on it.
                if (type.equals("图集")) {
                    NewsPhotoDetailActivity.startAction(MyCommentActivity.this, id);
                } else if (type.equals("视频")) {
                    VideoDetailActivity.startAction(MyCommentActivity.this, id);
                } else if (type.equals("音频")) {
                    AudioContentActivity.startAction(MyCommentActivity.this, id, 0, 0);
                } else if (type.equals("直播")) {
                    VideoDetailActivity.startAction(MyCommentActivity.this, id);
                } else {
                    NewsDetailActivity.startAction(MyCommentActivity.this, id);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // A long press passes the comment's own id to delete, which sends nothing until
                // the user confirms.
                MyCommentInfo.CommentListEntity info = (MyCommentInfo.CommentListEntity) commonAdapter.get(position - 2);
                delete(info.getId());
                return true;
            }
        });
    }

    /**
     * Shows a confirm/cancel dialog. Only the confirm button sends the request, and the cancel
     * handler is empty.
     */
    private void delete(final String id) {
        new IosAlertDialog(this).builder().setMsg("是否删除此条评论？").
                setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The token is read at the moment of confirmation, with an empty string as
                        // the default when none is stored.
                        String token = (String) SPUtils.get(MyCommentActivity.this, "token", "");
                        Api.getInstance(MyCommentActivity.this).deleteComment(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            // A failed delete shows no message and leaves the list as it is.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object info) {
                                // Only a non-null reply counts as success. It then shows a toast,
                                // posts INFO_CHANGE for RxBus subscribers elsewhere in the app,
                                // and calls rereshData so the list is fetched again.
                                if (info != null) {
                                    ToastUtil.getInstance().showToast(MyCommentActivity.this, "删除成功");
                                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                                    rereshData();
                                }
                            }
                        }, token, id);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(this, "token", "");
        // Sends the token, the fixed "article" argument and the current startPage.
        Api.getInstance(this).getMyComment(new Subscriber<MyCommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both callbacks stop the loading indicator first. Only an error shows the error
                // tip, and a null reply leaves the list unchanged.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MyCommentInfo commentInfo) {
                stopLoading(loadedTip);
                if (commentInfo != null) {
                    returnData(commentInfo.getComment_list());
                }
            }
        }, token, "article", startPage);
    }

}
