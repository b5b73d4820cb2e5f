/*
 * Gives fragments the same paged list behaviour as the activity base: pull-to-refresh and
 * load-more on an IRecyclerView, with subclasses supplying init, initAdapter, initListener and
 * loadDataForNet. Views are bound to the root view in onCreateView and unbound in onDestroyView,
 * which nulls the fields. Callbacks that arrive after the view is gone therefore skip their view
 * updates through the rvContent checks. A fetch reports back through returnData or showErrorTip,
 * and the page bean's refresh flag chooses between replacing and appending rows, and between the
 * full error tip and the footer error.
 */
package org.pelsaria.aomenyou.widget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;

public abstract class BaseRefreshFragment<T> extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Set by initAdapter; the paging methods dereference it before any rvContent check.
     */
    protected CommonRecycleViewAdapter<T> commonAdapter;
    protected List<T> datas;
    /**
     * Next page to request: 1 after a refresh, raised by one for each non-null result in
     * returnData.
     */
    protected int startPage = 1;
    /**
     * When false, returnData leaves the empty tip hidden even if the list has no rows.
     */
    protected boolean showEmpty = true;

    @Bind(R.id.rv_content)
    protected IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    protected LoadingTip loadedTip;
    @Bind(R.id.ll_top)
    protected LinearLayout llTop;

    @Bind(R.id.ll_shop_new_top)
    protected LinearLayout llShopTop;

    @Bind(R.id.ll_search)
    protected LinearLayout llSearch;
    @Bind(R.id.et_search)
    protected EditText etSearch;

    @Bind(R.id.tv_type)
    protected TextView tvType;
    @Bind(R.id.rl_title)
    protected RelativeLayout rlTitle;
    @Bind(R.id.rl_shop_top)
    protected RelativeLayout rlShopTop;
    @Bind(R.id.iv_bg)
    protected ImageView ivBg;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        datas = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.setRefreshEnabled(true);
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnRefreshListener(this);
        rvContent.setOnLoadMoreListener(this);
        // init, initAdapter and initListener run in that order before setAdapter, so initAdapter
        // has to assign commonAdapter.
        init();
        initAdapter();
        initListener();
        rvContent.setAdapter(commonAdapter);
        // Starts the list from the empty datas list, then shows the loading tip and asks the
        // subclass for the first page.
        commonAdapter.replaceAll(datas);
        showLoading(loadedTip);
        loadDataForNet();
    }

    //刷新数据
    public void rereshData() {
        // Resets to page 1 in refresh mode without touching the spinner; returnData then replaces
        // the whole list.
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        loadDataForNet();
    }

    public void showErrorTip() {
        if (rvContent != null) {
            // Refresh-mode failures get the error tip with a reload callback; load-more failures
            // only set the footer to ERROR, which onLoadMore does not block, so scrolling can
            // retry.
            if (commonAdapter.getPageBean().isRefresh()) {
                if (null != loadedTip) {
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

    public void onRefresh() {
        // The flag and page are reset even when the view is gone; only the spinner and the request
        // depend on rvContent.
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        if (rvContent != null) {
            rvContent.setRefreshing(true);
            loadDataForNet();
        }
    }

    public void onLoadMore(View loadMoreView) {
        // The switch to append mode happens before the status check, so it sticks even when the
        // call returns early.
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null &&
                rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {
            LoadMoreFooterView.Status status = ((LoadMoreFooterView) rvContent.getLoadMoreFooterView())
                    .getStatus();
            // A load is already running. Returning avoids a duplicate request for the same page.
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
            // Raised for each non-null result, empty or not: after a refresh, a first page moves
            // it from 1 to 2, and an empty load-more then moves it to 3 with the footer at
            // THE_END.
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
                    // An empty page in append mode marks THE_END, and nothing is added.
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
            // Uses the adapter's total size, so only a list with no rows at all shows the empty
            // tip, for example after a refresh that returned nothing.
            if (showEmpty&&commonAdapter.getSize() == 0) {
                showEmptyTip(loadedTip);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The fields are filled from the root view the base class returns, so every bound id must
        // be inside that view tree.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which is why the other methods test rvContent before
        // touching the list.
        ButterKnife.unbind(this);
    }

    protected abstract void loadDataForNet();

    protected abstract void init();

    protected abstract void initAdapter();

    protected abstract void initListener();

}
