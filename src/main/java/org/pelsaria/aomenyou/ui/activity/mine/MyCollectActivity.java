/*
 * Shows the user's saved articles in a paged list with pull-to-refresh and load-more, fetched with
 * the stored token and the current page. A refresh flag on the adapter's page bean decides whether
 * a response replaces the rows or is appended to them. Edit mode shows a delete bar and pauses
 * paging. Deleting joins the checked items' xids into one comma-separated id and sends them as
 * "article". A successful delete leaves edit mode, broadcasts DEL_COLLECT_SUCCESS and reloads page
 * 1. A COLLECT_SUCCESS event elsewhere also reloads page 1.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.MyCollectInfo;
import org.pelsaria.aomenyou.ui.adapter.CollectAdapter;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

/**
 *   我的收藏
 */
public class MyCollectActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * A 1-based page number. returnData advances it after each usable page, and refresh, delete
     * success and COLLECT_SUCCESS reset it to 1.
     */
    private int startPage = 1;//默认分页
    private List<MyCollectInfo.CollectEntity> datas;
    private CollectAdapter commonAdapter;
    /**
     * Holds the comma-joined xids built in onClick(View) and sent by deleleCollect. It is cleared
     * at the start of each delete tap.
     */
    private String id="";

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.rl_delete)
    RelativeLayout rlDelete;
    /**
     * One per screen, so a newly opened screen starts out of edit mode.
     */
    public boolean isEdit=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }
    /**
     * 注册收藏成功的广播接口
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRxManager.on("COLLECT_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event v) {
                if(v!=null){
                    // The refresh flag is set before the request, so the response replaces the
                    // list instead of appending to it.
                    commonAdapter.getPageBean().setRefresh(true);
                    startPage=1;
                    getCollectList();
                }
            }
        });
    }

    /**
     * The slide-in animations here are mirrored by the slide-out used by the back arrow.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyCollectActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void initView() {
        datas=new ArrayList<>();
        commonTitleTvTittle.setText("我的收藏");
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        showLoading(loadedTip);
        getCollectList();
        commonAdapter=new CollectAdapter(this);
        commonAdapter.setItemBeans(datas);
        rvContent.setAdapter(commonAdapter);
        rvContent.setRefreshEnabled(true);
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnLoadMoreListener(this);
        rvContent.setOnRefreshListener(this);

    }

    private void getCollectList() {
        // Uses the token saved in shared preferences, or "" when none is stored.
        String token = (String) SPUtils.get(this, "token","");
        Api.getInstance(this).getMyCollect(new Subscriber<MyCollectInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();

            }

            @Override
            public void onNext(MyCollectInfo collectInfo) {
                stopLoading(loadedTip);
                // A null result only clears the loading state. The page stays the same and no rows
                // change.
                if(collectInfo!=null){//请求成功
                    returnData(collectInfo);
                }
            }
        }, token,startPage);
    }
    public void showErrorTip() {
        if (rvContent == null) return;
        // A failed refresh shows the full-screen error, whose reload retries the same startPage. A
        // failed load-more only marks the footer ERROR.
        if (commonAdapter.getPageBean().isRefresh()) {
            if (loadedTip != null) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                    @Override
                    public void reload() {

                        getCollectList();
                    }
                });
            }
            rvContent.setRefreshing(false);
        } else {
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }
    /**
     * 显示收藏列表
     * @param collectInfo
     */
    private void returnData(MyCollectInfo collectInfo) {
        // A missing list or an unbound view ends here without advancing startPage, so the next
        // request asks for the same page.
        if (collectInfo.getList() == null || rvContent == null) {
            return;
        }
        // The page advances before the rows are applied; after the first refresh, startPage goes
        // from 1 to 2 and the next load-more asks for page 2.
        startPage++;
        if (commonAdapter.getPageBean().isRefresh()) {//是否是刷新，若是，初始化数据
            rvContent.setRefreshing(false);
            commonAdapter.replaceAll(collectInfo.getList());
        } else {
            // An empty load-more page marks the footer THE_END and adds nothing.
            if (collectInfo.getList().size() > 0) {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                commonAdapter.addAll(collectInfo.getList());
            } else {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
        // The empty tip is checked after both refresh and append, so an empty first page shows it.
        if (commonAdapter.getItemCount() == 0) {
            showEmptyTip(loadedTip);
        }
    }

    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @OnClick({R.id.tv_edit, R.id.rl_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // Entering edit mode turns off refresh and load-more, so the rows cannot change
                // while items are being checked. Leaving it turns them back on and restores the
                // footer layout.
                isEdit=!isEdit;
                if(isEdit){
                    tvEdit.setText("取消");
                    rlDelete.setVisibility(View.VISIBLE);
                    rvContent.setRefreshEnabled(false);
                    rvContent.setLoadMoreEnabled(false);
                    commonAdapter.openItemAnimation();
                }else{
                    tvEdit.setText("编辑");
                    rlDelete.setVisibility(View.INVISIBLE);
                    rvContent.setRefreshEnabled(true);
                    rvContent.setLoadMoreEnabled(true);
                    rvContent.setLoadMoreFooterView(R.layout.layout_irecyclerview_load_more_footer);
                    commonAdapter.closeItemAnimation();
                }
                break;
            case R.id.rl_delete:
                List<String> xidList = new ArrayList<>();
                // The string is reset first, so xids from an earlier tap are not carried over.
                id="";
                for (int i = 0; i < commonAdapter.getItemBeans().size(); i++) {
                    if (commonAdapter.getItemBeans().get(i).isChecked()) {
                        xidList.add(commonAdapter.getItemBeans().get(i).getXid());
                    }
                }
                LogUtils.loge("收藏"+xidList.size());
                // Joins with commas and no trailing comma: checked xids "12", "15", "20" give
                // "12,15,20".
                for (int i =0; i <xidList.size(); i++) {
                    if(i!=xidList.size()-1){
                        id += xidList.get(i)+",";
                    }else{
                        id +=xidList.get(i);
                    }
                }
                // With nothing checked the id stays empty and no request is sent.
                if(!TextUtils.isEmpty(id)){
                    deleleCollect();
                }
                break;
        }

    }
    /**
     * 取消收藏
     */
    private void deleleCollect() {
        String token = (String) SPUtils.get(this, "token","");
        // The dialog is hidden in both onError and onNext. A failure leaves edit mode and the
        // checked items as they were.
        LoadingDialogShow.loading(this,"删除中...");
        LogUtils.loge("ncid"+id);
        Api.getInstance(this).deleteMyCollec(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
            }

            @Override
            public void onNext(Object info) {
                LoadingDialogShow.hideLoading();
                // On a non-null reply, the edit-mode exit repeats the steps of the edit toggle,
                // then page 1 is reloaded as a refresh. The posted event lets other subscribers
                // react to the removal.
                if(info!=null){
                    ToastUtil.getInstance().showToast(MyCollectActivity.this,"删除成功");
                    RxBus.getInstance().post("DEL_COLLECT_SUCCESS", new Event("DEL_COLLECT_SUCCESS"));
                    tvEdit.setText("编辑");
                    isEdit=false;
                    rlDelete.setVisibility(View.INVISIBLE);
                    rvContent.setRefreshEnabled(true);
                    rvContent.setLoadMoreEnabled(true);
                    rvContent.setLoadMoreFooterView(R.layout.layout_irecyclerview_load_more_footer);
                    commonAdapter.closeItemAnimation();
                    commonAdapter.getPageBean().setRefresh(true);
                    startPage=1;
                    getCollectList();
                }
            }
        }, token,id,"article");
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The flag is switched to append before the guards, so even an ignored call leaves the
        // next response appending.
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent == null||rvContent.getLoadMoreFooterView() == null || !(rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView)) return;
        LoadMoreFooterView.Status status = ((LoadMoreFooterView) rvContent.getLoadMoreFooterView()).getStatus();
        // While a page is already loading, a further trigger returns early, so the same page is
        // not requested twice.
        if(status==LoadMoreFooterView.Status.LOADING){
            return;
        }
        rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        getCollectList();
    }

    @Override
    public void onRefresh() {
        // Refresh starts over at page 1 and replaces the rows. The request runs only while the
        // list view is bound.
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        if (rvContent != null) {
            rvContent.setRefreshing(true);
            getCollectList();
        }
    }

}
