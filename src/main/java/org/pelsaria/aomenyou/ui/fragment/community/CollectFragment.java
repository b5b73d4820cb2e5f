/*
 * Shows a paged list of collected community items of one type, with pull-to-refresh and load-more.
 * getList requests page startPage with the stored token. returnData either replaces the adapter's
 * contents or appends to them, depending on the adapter page bean's refresh flag. onRefresh,
 * onLoadMore and the "COLLECT_SUCCESS" event set that flag and the page before calling getList.
 * Failures show a full error tip with retry during a refresh, or an error footer during load-more.
 */
package org.pelsaria.aomenyou.ui.fragment.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.daimajia.swipe.util.Attributes;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.CommunityCollect;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.ui.adapter.MyCollectionSwipesAdapter;

import rx.Subscriber;
import rx.functions.Action1;

public class CollectFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh, and each response with a
     * non-null list advances it; after pages 1 and 2 have loaded it holds 3.
     */
    private int startPage = 1;
    private List<CommunityCollect.CollectEntity> datas;
    private MyCollectionSwipesAdapter<CommunityCollect.CollectEntity> commonAdapter;
    /**
     * Collection type read from the arguments; it is passed to both the adapter and every request.
     */
    private String type="";
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();
        type=getArguments().getString("type");
        commonAdapter = new MyCollectionSwipesAdapter<>(getActivity(),type);
        showLoading(loadedTip);
        getList();

        rvContent.setRefreshEnabled(true);
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnLoadMoreListener(this);
        rvContent.setOnRefreshListener(this);
        // Single mode lets only one swipe row be open at a time.
        commonAdapter.setMode(Attributes.Mode.Single);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.setAdapter(commonAdapter);
        commonAdapter.addAll(datas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        // When another screen posts "COLLECT_SUCCESS", the list reloads from page 1 in refresh
        // mode, replacing its contents.
        mRxManager.on("COLLECT_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    commonAdapter.getPageBean().setRefresh(true);
                    startPage=1;
                    getList();
                }
            }
        });

        return rootView;
    }

    private void getList() {
        // Token comes from preferences and defaults to "" when none is stored.
        String token= (String) SPUtils.get(getActivity(),"token","");
        LPSApi.getInstance(getActivity())
                .getCollectList(new Subscriber<CommunityCollect>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        stopLoading(loadedTip);
                        LogUtils.loge("社区收藏" + e.toString());
                        showErrorTip();
                    }

                    @Override
                    public void onNext(CommunityCollect collectInfo) {
                        stopLoading(loadedTip);
                        // A null response only stops the loading tip; the list and startPage stay
                        // unchanged.
                        if (collectInfo != null) {
                            returnData(collectInfo);
                        }
                    }
                }, token,"moment",startPage,type);
    }

    private void returnData(CommunityCollect collectInfo) {
        // A missing list is treated as an error, and the page is not advanced.
        if (collectInfo.getList()==null){
            showErrorTip();
            return;
        }
        if (rvContent==null){
            return;
        }
        // The page advances even when the list is empty. For example, if load-more of page 3
        // returns nothing, the footer shows THE_END and startPage becomes 4.
        startPage++;
        // In refresh mode the new page replaces all rows. In load-more mode the page is appended,
        // or the footer is set to THE_END when the page is empty.
        if (commonAdapter.getPageBean().isRefresh()) {
            rvContent.setRefreshing(false);
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
            commonAdapter.replaceAll(collectInfo.getList());
        } else {
            if (collectInfo.getList().size() > 0) {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                commonAdapter.addAll(collectInfo.getList());
            } else {
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
        // Shows the empty tip whenever the adapter ends up with no rows, whether after a refresh
        // or after a load-more.
        if (commonAdapter.getItemCount()==0){
            showEmptyTip(loadedTip);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void showErrorTip() {
        if (rvContent != null) {
            // During a refresh, the error tip's retry calls getList with the current startPage.
            // During load-more, only the footer changes to ERROR.
            if (commonAdapter.getPageBean().isRefresh()) {
                if (loadedTip != null) {
                    loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                        @Override
                        public void reload() {
                            getList();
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
    public void onLoadMore(View loadMoreView) {
        // The flag is cleared first so that the response is appended rather than replacing the
        // list.
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent == null || rvContent.getLoadMoreFooterView() == null) return;
        if (!(rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView)) return;

        LoadMoreFooterView footerView = (LoadMoreFooterView) rvContent.getLoadMoreFooterView();
        // This guard stops duplicate requests while a page is loading, and stops further requests
        // once the end is reached.
        if (footerView.getStatus() == LoadMoreFooterView.Status.LOADING || footerView.getStatus() == LoadMoreFooterView.Status.THE_END) return;

        rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        getList();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 in refresh mode, so the next response replaces every row.
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        if (rvContent != null) {
            rvContent.setRefreshing(true);
            getList();
        }
    }
}
