/*
 * Shows one question with its answers: a header holding the title, author, body, answer count and
 * picture grid sits above an IRecyclerView of answer rows. initView builds both and calls
 * getDetail. When getDetail succeeds it fills the header and then calls getCommentList, which asks
 * for page startPage and hands the reply to returnData. The adapter's refresh flag decides whether
 * that page replaces the rows or is appended. onLoadMore clears the flag and a login event sets
 * it. Voting on an answer posts the vote, and on success raises that row's count locally; a
 * posted-answer event puts the new answer at the top.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.commonwidget.OnNoDoubleClickListener;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.AskEvent;
import org.pelsaria.aomenyou.bean.CommentInfo;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.community.ChannelDetailInfo;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.utils.CommonAdapter;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ViewHolders;

import rx.Subscriber;
import rx.functions.Action1;

public class QuestionDetailActivity extends BaseActivity implements OnLoadMoreListener {
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @Bind(R.id.rl_reply)
    RelativeLayout rlReply;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * Answer rows; position 0 here is the first answer, not the header.
     */
    private CommonRecycleViewAdapter<CommentInfo.CommentListEntity> commonAdapter;
    private List<CommentInfo.CommentListEntity> datas;
    /**
     * Next answer page to request, starting at 1; returnData raises it after each non-null list
     * and the login event resets it to 1.
     */
    private int startPage = 1;
    /**
     * Question id taken from the "id" extra. It is sent with the detail and answer requests and
     * passed on to the reply screen.
     */
    private String newId;
    /**
     * Header picture grid adapter, filled by getDetail.
     */
    private CommonAdapter<String> gvAdapter;
    /**
     * The header views are found by hand in initHeadview, since ButterKnife only binds views of
     * the activity layout.
     */
    private TextView tvName;
    private TextView tvTittle;
    private TextView tvContent;
    private TextView tvNum;
    private GridView gvPic;
    /**
     * Empty list handed to gvAdapter when the header is built; getDetail later replaces the grid's
     * contents.
     */
    List<String> url;
    /**
     * Answer count shown in the header, taken from the detail reply and raised by each
     * posted-answer event.
     */
    private int commentCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        tvTitle.setText("问答");
        url = new ArrayList<>();
        // The header must exist before getDetail's reply arrives, because onNext writes into
        // tvTittle, tvName, tvContent, tvNum, gvAdapter and gvPic.
        View headView = initHeadview();
        rvContent.addHeaderView(headView);
        newId = getIntent().getStringExtra("id");
        datas = new ArrayList<>();
        showLoading(loadedTip);
        getDetail();

        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity>(this, R.layout.item_question_detail_list) {
            @Override
            public void convert(final ViewHolderHelper helper, final CommentInfo.CommentListEntity info) {
                // An empty like or down count is shown as "0".
                helper.setImageCircleUrl(R.id.iv_photo, info.getMember_icon())
                        .setText(R.id.tv_name, info.getNc_memberName())
                        .setText(R.id.tv_content, info.getNc_content())
                        .setText(R.id.tv_gooodNum, TextUtils.isEmpty(info.getNc_dings()) ? "0" : info.getNc_dings())
                        .setText(R.id.tv_badNum, TextUtils.isEmpty(info.getDown()) ? "0" : info.getDown());
                // The time string is parsed with Long.valueOf and printed as year.month.day.
                helper.setText(R.id.tv_time, TimeUtil.formatData("yyyy.MM.dd", Long.valueOf(info.getTime())));
                final ImageView ivGood = helper.getView(R.id.iv_goood);
                final ImageView ivBad = helper.getView(R.id.iv_bad);
                final TextView tvGoodNum = helper.getView(R.id.tv_gooodNum);
                final TextView tvBadNum = helper.getView(R.id.tv_badNum);
                final RelativeLayout rlGood = helper.getView(R.id.rl_good);
                final RelativeLayout rlBad = helper.getView(R.id.rl_bad);
                // Once either vote is set on an answer, both boxes are disabled, so this screen
                // sends at most one vote per answer.
                if (info.getIf_like() == 1 || info.getIf_down() == 1) {
                    rlGood.setEnabled(false);
                    rlBad.setEnabled(false);
                } else {
                    rlGood.setEnabled(true);
                    rlBad.setEnabled(true);
                }

                // A set vote gets the filled icon, a solid background and white text; an unset
                // vote gets the outline style and red text.
                if (info.getIf_like() == 1) {
                    ivGood.setImageResource(R.mipmap.icon_goods);
                    rlGood.setBackgroundResource(R.drawable.shape_radio_solid_blue);
                    tvGoodNum.setTextColor(getResources().getColor(R.color.bg_white));

                } else {
                    ivGood.setImageResource(R.mipmap.icon_goods_normal);
                    rlGood.setBackgroundResource(R.drawable.shape_radio_stroke_blue);
                    tvGoodNum.setTextColor(getResources().getColor(R.color.text_red));
                }
                if (info.getIf_down() == 1) {
                    ivBad.setImageResource(R.mipmap.icon_big_bad);
                    rlBad.setBackgroundResource(R.drawable.shape_radio_solid_blue);
                    tvBadNum.setTextColor(getResources().getColor(R.color.bg_white));

                } else {
                    ivBad.setImageResource(R.mipmap.icon_big_bad_normal);
                    rlBad.setBackgroundResource(R.drawable.shape_radio_stroke_blue);
                    tvBadNum.setTextColor(getResources().getColor(R.color.text_red));
                }
                rlGood.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Subtracting 2 skips the rows IRecyclerView places ahead of the data, the
                        // head view among them. Without it, pos would not index commonAdapter's
                        // own list.
                        commentLike(helper.getPosition() - 2, info.getNc_id(), "顶");
                    }
                });
                rlBad.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        commentLike(helper.getPosition() - 2, info.getNc_id(), "踩");

                    }
                });
                // Each answer row builds its own three-column grid over that answer's thumbs; a
                // tap opens the full-screen pager at the tapped index.
                GridView gvContent = helper.getView(R.id.gv_pic);
                gvContent.setNumColumns(3);
                CommonAdapter<String> adapter = new CommonAdapter<String>(QuestionDetailActivity.this, info.getThumbs(), R.layout.item_community_askdetail) {
                    @Override
                    public void convert(ViewHolders holder, String s) {
                        holder.setSmallImageUrl(R.id.iv_pic, s);
                    }

                };
                gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                        BigImagePagerActivity.startImagePagerActivity(QuestionDetailActivity.this, info.getThumbs(), position);
                    }
                });
                gvContent.setAdapter(adapter);

            }
        };
        // Reaching the end of the list calls onLoadMore on this activity.
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnLoadMoreListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(commonAdapter);
        // datas is empty here, so the list starts with no rows until returnData fills it.
        commonAdapter.replaceAll(datas);

    }

    /**
     * Loads the question itself; the answers are requested only from inside a successful onNext.
     */
    private void getDetail() {
        // The token is sent even when it is empty.
        String token = MyUtils.getToken(this);
        LPSApi.getInstance(this).getNewsDetailInfo(new Subscriber<ChannelDetailInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed detail request shows the error tip, whose reload runs this method
                // again.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(final ChannelDetailInfo info) {
                stopLoading(loadedTip);
                // A null reply only stops the spinner, and no answer request is made.
                if (info != null) {
                    tvTittle.setText(info.getNews_info().getNews_title());
                    tvName.setText(info.getNews_info().getMember_nickname());
                    tvContent.setText(info.getNews_info().getContent());
                    // For example, a comment_count of "12" shows 全部回答（12） and sets commentCount to
                    // 12; an empty count shows 0.
                    if (TextUtils.isEmpty(info.getComment_count())) {
                        tvNum.setText("全部回答（0）");
                        commentCount = 0;
                    } else {
                        tvNum.setText("全部回答（" + info.getComment_count() + "）");
                        commentCount = Integer.valueOf(info.getComment_count());

                    }
                    gvAdapter.replaceAll(info.getNews_info().getNews_thumb2());
                    gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            BigImagePagerActivity.startImagePagerActivity(QuestionDetailActivity.this, info.getNews_info().getNews_thumb2(), position);
                        }
                    });

                    // Chaining the answers here means a header failure leaves the list empty until
                    // a reload succeeds.
                    getCommentList();
                }
            }
        }, token, newId);
    }

    /**
     * The null check covers a tip that is no longer bound.
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getDetail();
                }
            });
        }
    }

    /**
     * Asks for page startPage of answers for newId. returnData reads the adapter's refresh flag to
     * decide between replacing and appending.
     */
    private void getCommentList() {
        String token = MyUtils.getToken(this);
        Api.getInstance(this).getCommentList(new Subscriber<CommentInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed answer request only hides the spinner and shows no error tip; a failed
                // next page marks the footer as an error, so that page can be asked for again.
                stopLoading(loadedTip);
                // In refresh mode a failure leaves the footer as it is.
                if (!commonAdapter.getPageBean().isRefresh()) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                }
            }

            @Override
            public void onNext(CommentInfo commentInfo) {
                stopLoading(loadedTip);
                if (commentInfo != null) {
                    returnData(commentInfo);
                }
            }
        }, token, newId, startPage, "moment");

    }

    /**
     * In refresh mode the list is replaced. Otherwise a non-empty page is appended, and an empty
     * page marks the footer THE_END. A null list changes nothing but the footer, so the same page
     * is asked for next time.
     */
    private void returnData(final CommentInfo commentInfo) {
        if (commentInfo.getComment_list() != null) {
            // The page advances even when the list is empty: an empty page 3 still makes the next
            // request ask for page 4.
            startPage++;
            if (commonAdapter.getPageBean().isRefresh()) {
                // The pull-to-refresh spinner is turned off only on this path.
                rvContent.setRefreshing(false);
                commonAdapter.replaceAll(commentInfo.getComment_list());
            } else {
                if (commentInfo.getComment_list().size() > 0) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    commonAdapter.addAll(commentInfo.getComment_list());
                } else {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        } else if (!commonAdapter.getPageBean().isRefresh()) {
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }

    /*
    *
    * 评论顶踩
     */
    private void commentLike(final int pos, String cid, final String type) {
        String token = MyUtils.getToken(this);
        if (TextUtils.isEmpty(token)) {
            LoginActivity.startAction(this);
        } else {
            // onError is empty, so a failed vote leaves the row as it was and can be tapped again.
            Api.getInstance(this).newsLike(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object info) {
                    if (info != null) {
                        int count;
                        // For "顶", a like count of "4" becomes "5" and if_like becomes 1. The
                        // rebind then runs convert, which styles the box as voted and disables
                        // both boxes.
                        if (type.equals("顶")) {
                            if (TextUtils.isEmpty(commonAdapter.get(pos).getNc_dings())) {
                                count = 0;
                            } else {
                                count = Integer.valueOf(commonAdapter.get(pos).getNc_dings());
                            }
                            count++;
                            commonAdapter.get(pos).setNc_dings(count + "");
                            commonAdapter.get(pos).setIf_like(1);
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            if (TextUtils.isEmpty(commonAdapter.get(pos).getDown())) {
                                count = 0;
                            } else {
                                count = Integer.valueOf(commonAdapter.get(pos).getDown());
                            }
                            count++;
                            commonAdapter.get(pos).setDown(count + "");
                            commonAdapter.get(pos).setIf_down(1);

                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, token, cid, "comment", type);
        }
    }

    private View initHeadview() {
        // Inflated without a parent; rvContent.addHeaderView in initView attaches it.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_question_detail_head, null);
        gvPic = (GridView) headView.findViewById(R.id.gv_pic);
        tvTittle = (TextView) headView.findViewById(R.id.tv_title);
        tvName = (TextView) headView.findViewById(R.id.tv_subtitle);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);
        tvNum = (TextView) headView.findViewById(R.id.tv_num);
        gvPic.setNumColumns(3);
        // The grid wraps the url list, whose contents getDetail later replaces through replaceAll.
        gvAdapter = new CommonAdapter<String>(this, url, R.layout.item_community_askdetail) {
            @Override
            public void convert(ViewHolders holder, String url) {
                holder.setImageByUrl(R.id.iv_pic, url);
            }
        };
        gvPic.setAdapter(gvAdapter);
        return headView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // After a login the whole screen reloads. startPage goes back to 1 and refresh mode is
        // set, so the chain getDetail, getCommentList, returnData replaces the rows rather than
        // appending.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    startPage = 1;
                    commonAdapter.getPageBean().setRefresh(true);
                    getDetail();
                }
            }
        });
        // A newly posted answer is put at index 0 of the answer list, and the header count goes up
        // by one without a new request.
        mRxManager.on("ASK_POST_SUCCESS", new Action1<AskEvent>() {
            @Override
            public void call(AskEvent event) {
                if (event != null) {
                    commonAdapter.addAt(0, event.getValue());
                    commentCount++;
                    tvNum.setText("全部回答（" + commentCount + "）");
                }

            }
        });
    }

    /*
    *
    * @param activity
    * 问答详情
     */
    public static void startAction(Activity activity, String nid) {
        // initView reads this "id" extra into newId.
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra("id", nid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in,
                R.anim.anim_slider_left_out);

    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Clearing refresh mode makes returnData append the next page.
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null && rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {

            // While the footer shows LOADING, further scroll triggers send no request. The status
            // changes again only when returnData or getCommentList's onError sets GONE, THE_END or
            // ERROR.
            if (((LoadMoreFooterView) rvContent.getLoadMoreFooterView()).getStatus() != LoadMoreFooterView.Status.LOADING) {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                getCommentList();
            }

        }
    }

    /**
     * The back icon finishes the screen; the reply row opens QuestionAskActivity with the same
     * question id.
     */
    @OnClick({R.id.iv_actionbar_back, R.id.rl_reply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_back:
                normalFinish();
                break;
            case R.id.rl_reply:
                Intent intent = new Intent(this, QuestionAskActivity.class);
                intent.putExtra("id", newId);
                startAction(this, intent);
                break;
        }
    }
}
