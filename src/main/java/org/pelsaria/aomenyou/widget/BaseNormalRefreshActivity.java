/*
 * Base activity for a paged list in an IRecyclerView with pull-to-refresh and load-more. initView
 * wires the views and the back button, then calls the subclass hooks init, initAdapter and
 * initListener in that order. It then attaches commonAdapter and calls loadDataForNet. Subclasses
 * fetch page startPage and report back through returnData or showErrorTip. onRefresh, rereshData
 * and onLoadMore set the adapter's page bean refresh flag, and that flag decides whether a result
 * replaces the list or is appended.
 */
package org.pelsaria.aomenyou.widget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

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
 * 普通的列表
 */
public abstract class BaseNormalRefreshActivity<T> extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Must be created by initAdapter; initView attaches it right after that call, and every paging
     * method uses it.
     */
    protected CommonRecycleViewAdapter<T> commonAdapter;
    protected List<T> datas;
    protected LoadingTip loadedTip;
    protected IRecyclerView rvContent;

    /**
     * 1-based number of the next page to fetch; it is reset to 1 on refresh and raised by one for
     * each non-null result.
     */
    protected int startPage = 1;
    /**
     * When true, an adapter that is empty after a result shows the empty tip.
     */
    protected boolean showEmpty = true;

    @Override
    public void initView() {
        rvContent = (IRecyclerView) findViewById(R.id.rv_content);
        loadedTip = (LoadingTip) findViewById(R.id.loadedTip);
        findViewById(R.id.commonTitle_iv_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        normalFinish();
                    }
                });
        datas = new ArrayList<T>();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setRefreshEnabled(true);
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnRefreshListener(this);
        rvContent.setOnLoadMoreListener(this);
        // Order matters: commonAdapter is null until initAdapter runs, so initListener and
        // setAdapter must come after it.
        init();
        // 设置Adapter
        initAdapter();
        // 设置Listener
        initListener();
        rvContent.setAdapter(commonAdapter);
        // Starts the adapter from the empty datas list before the first load.
        commonAdapter.replaceAll(datas);
        showLoading(loadedTip);
        // 加载网络数据
        loadDataForNet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    protected abstract void init();

    protected abstract void initAdapter();

    protected abstract void initListener();

    protected abstract void loadDataForNet();

    /**
     * Unlike onRefresh, this neither shows the refresh spinner nor checks rvContent.
     */
    public void rereshData() {
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        loadDataForNet();
    }

    public void showErrorTip() {
        if (rvContent != null) {
            // The refresh flag separates a first-page failure from a load-more failure. A
            // first-page failure gets the full error tip with a reload, while a load-more failure
            // only sets the footer to ERROR.
            if (commonAdapter.getPageBean().isRefresh()) {
                if (loadedTip != null) {
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                        @Override
                        public void reload() {
                            loadDataForNet();
                        }
                    });
                }
                rvContent.setRefreshing(false);
            } else {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
            }
        }
    }

    @Override
    public void onRefresh() {
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        if (rvContent != null) {
            rvContent.setRefreshing(true);
            loadDataForNet();
        }
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null && rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {
            LoadMoreFooterView.Status status = ((LoadMoreFooterView) rvContent.getLoadMoreFooterView()).getStatus();
            // Skips the request while one is LOADING or after THE_END, so reaching the bottom
            // again can't repeat a request or fetch past the last page.
            if (status != LoadMoreFooterView.Status.LOADING && status != LoadMoreFooterView.Status.THE_END) {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
                loadDataForNet();
            }
        }
    }

    /**
     * 返回的数据
     */
    public void returnData(List<T> data) {
        if (data != null && rvContent != null) {
            // startPage rises even for an empty page: after pages 1 and 2 load it is 3, and an
            // empty page 3 sets THE_END and leaves it at 4.
            startPage++;
            if (commonAdapter.getPageBean().isRefresh()) {
                rvContent.setRefreshing(false);
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                commonAdapter.replaceAll(data);
            } else {
                // Only in load-more mode does an empty list mean the end; a refresh with an empty
                // list clears the adapter instead.
                if (data.size() > 0) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    commonAdapter.addAll(data);
                } else {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
            if (showEmpty && commonAdapter.getSize() == 0) {
                showEmptyTip(loadedTip);
            }
        }
    }
}
