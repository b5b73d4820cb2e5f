/*
 * Lists content the user has liked, using the same entity type, row layout and rendering as the
 * comments list, and opens the liked item's detail screen on tap. loadDataForNet fetches pages
 * through Api.getMyPraise and feeds getComment_list() to returnData. Unlike the comments list, a
 * long press triggers nothing here.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.MyCommentInfo;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;

/**
 * 描述：我的点赞
 */

public class MyPraiseActivity extends BaseRefreshActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        commonTitleTvTittle.setText("我的点赞");
    }

    @Override
    protected void initAdapter() {
        // Rows reuse the comment layout with a circular avatar, name, relative time, like count
        // from getUp() and content.
        commonAdapter = new CommonRecycleViewAdapter<MyCommentInfo.CommentListEntity>(this, R.layout.item_news_detail_comment) {
            @Override
            public void convert(ViewHolderHelper helper, MyCommentInfo.CommentListEntity info) {
                ImageView ivHead = helper.getView(R.id.iv_head);
                ImageLoaderUtils.displayCircle(MyPraiseActivity.this, ivHead, info.getUser_icon());
                // The parsed time is multiplied by 1000 before formatting, so "60" becomes 60000.
                // A null or non-numeric time throws NumberFormatException during binding.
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
                // The tap position is two ahead of the adapter's list, so position 2 reads entry
                // 0. The entry is looked up twice, once for its type and once for
                // getCommentable_id().
                String type = ((MyCommentInfo.CommentListEntity) commonAdapter.get(position - 2)).getType();
                String id = ((MyCommentInfo.CommentListEntity) commonAdapter.get(position - 2)).getCommentable_id();
                // Photo sets, video, audio and live each have a branch, with video and live
                // sharing VideoDetailActivity. Unknown labels open NewsDetailActivity, and a null
                // type would fail on equals.
                if (type.equals("图集")) {
                    NewsPhotoDetailActivity.startAction(MyPraiseActivity.this, id);
                } else if (type.equals("视频")) {
                    VideoDetailActivity.startAction(MyPraiseActivity.this, id);
                } else if (type.equals("音频")) {
                    AudioContentActivity.startAction(MyPraiseActivity.this, id, 0, 0);
                } else if (type.equals("直播")) {
                    VideoDetailActivity.startAction(MyPraiseActivity.this, id);
                } else {
                    NewsDetailActivity.startAction(MyPraiseActivity.this, id);
                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses without any action on this list.
                return false;
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(this, "token", "");
        // Sends only the token and startPage. Errors stop loading and show the error tip, and a
        // null reply only stops loading.
        Api.getInstance(this).getMyPraise(new Subscriber<MyCommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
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
        }, token, startPage);
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyPraiseActivity.class);
        activity.startActivity(intent);
        // Slides in from the right. This class keeps the inherited back handling.
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }
}
