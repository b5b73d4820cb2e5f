/*
 * Provides an activity base for a titled, paged list with pull-to-refresh and load-more on an
 * IRecyclerView. initView wires the list and the back button, calls the subclass hooks init,
 * initAdapter and initListener in that order, shows the loading tip and triggers loadDataForNet.
 * Subclasses fetch a page using startPage and report back through returnData on success or
 * showErrorTip on failure. The adapter page bean's refresh flag, set by onRefresh, rereshData and
 * onLoadMore, decides whether results replace the list or are appended, and whether a failure
 * shows the full error tip or the footer error state.
 */
package org.pelsaria.aomenyou.widget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;

/**
 * 自带标题和刷新加载更多的activity
 */
public abstract class BaseRefreshActivity<T> extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Must be assigned by initAdapter, since initView and every paging method dereference it
     * without a null check.
     */
    protected CommonRecycleViewAdapter<T> commonAdapter;
    /**
     * Starts empty in initView, so the first replaceAll clears the adapter before any page has
     * arrived.
     */
    protected List<T> datas;
    /**
     * Page number for the next request: reset to 1 on refresh and raised by one in returnData for
     * each non-null result.
     */
    protected int startPage = 1;
    /**
     * When false, returnData never shows the empty tip, even if the adapter ends up with no items.
     */
    protected boolean showEmpty = true;

    @Bind(R.id.commonTitle_iv_back)
    protected ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_tv_tittle)
    protected TextView commonTitleTvTittle;
    @Bind(R.id.commonTitle_iv_setting)
    protected ImageView commonTitleIvSetting;
    @Bind(R.id.rv_content)
    protected IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    protected LoadingTip loadedTip;
    @Bind(R.id.tv_right)
    protected TextView commonTitleTvRight;
    @Bind(R.id.view_bottom)
    protected View viewBottom;
    @Bind(R.id.tv_reply)
    protected TextView tvReply;
    @Bind(R.id.rl_bottom)
    protected RelativeLayout rlBottom;
    @Bind(R.id.iv_publish)
    protected ImageView ivPublish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Reads the bound view fields, so binding must have happened before this runs.
     */
    @Override
    public void initView() {
        datas = new ArrayList<>();
        commonTitleIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalFinish();
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setRefreshEnabled(true);
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnRefreshListener(this);
        rvContent.setOnLoadMoreListener(this);
        // initAdapter runs after init and before setAdapter, so commonAdapter has to be set by
        // then for setAdapter and replaceAll below.
        init();
        initAdapter();
        initListener();
        rvContent.setAdapter(commonAdapter);
        commonAdapter.replaceAll(datas);
        showLoading(loadedTip);
        loadDataForNet();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    //刷新数据
    public void rereshData(){
        // Unlike onRefresh, this neither shows the pull-to-refresh spinner nor checks rvContent
        // before loading page 1.
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        loadDataForNet();
    }

    public void showErrorTip() {
        if (rvContent != null) {
            // The refresh flag tells which kind of request failed: a refresh shows the error tip
            // with a reload action, while a load-more only marks the footer.
            if (commonAdapter.getPageBean().isRefresh()) {
                if (null != loadedTip) {
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                        @Override
                        public void reload() {
                            // Retries with the current startPage and refresh flag unchanged.
                            loadDataForNet();
                        }
                    });
                }
                rvContent.setRefreshing(false);
            } else {
                // ERROR is neither LOADING nor THE_END, so a later onLoadMore can request the same
                // page again.
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
            }
        }
    }

    public void onRefresh() {
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        if (rvContent != null) {
            rvContent.setRefreshing(true);
            loadDataForNet();
        }
    }

    public void onLoadMore(View loadMoreView) {
        // The flag is cleared before the status check, so even an ignored load-more leaves the
        // page bean in append mode.
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null &&
                rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {
            LoadMoreFooterView.Status status = ((LoadMoreFooterView) rvContent.getLoadMoreFooterView())
                    .getStatus();
            // A load is already running. Returning here avoids a second request for the same page.
            // After the end is reached only a refresh loads again.
            if (status == LoadMoreFooterView.Status.LOADING || status == LoadMoreFooterView.Status.THE_END) {
                return;
            }
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
            loadDataForNet();
        }
    }

    public void returnData(List<T> data) {
        if (data != null && rvContent != null) {
            // Counted for every non-null result, empty or not; e.g. after a refresh startPage is
            // 1, a returned first page makes it 2, and an empty load-more then makes it 3 while
            // the footer shows THE_END.
            startPage++;
            if (commonAdapter.getPageBean().isRefresh()) {
                rvContent.setRefreshing(false);
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                commonAdapter.replaceAll(data);
            } else {
                if (data.size() > 0) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    commonAdapter.addAll(data);
                } else {
                    // An empty append is read as the last page, and no rows are added.
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
            // Checks the adapter total rather than this page: a refresh returning no rows empties
            // the list and shows the empty tip, but an empty load-more onto existing rows does
            // not.
            if (showEmpty&&commonAdapter.getSize() == 0) {
                showEmptyTip(loadedTip);
            }
        }
    }

    protected abstract void loadDataForNet();

    protected abstract void init();

    protected abstract void initAdapter();

    protected abstract void initListener();

}
