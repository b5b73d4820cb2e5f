/*
 * Shows a swipeable, paged list of notes of one type, with pull-to-refresh and load-more. initView
 * fires the first request and wires up the recycler view. onRefresh resets the page to 1 and
 * onLoadMore continues from startPage, and both go through getList, which sends the stored token,
 * the type argument and startPage. The adapter's page bean records whether the pending request is
 * a refresh, and returnData and showErrorTip both branch on that flag. rvContent and loadedTip are
 * bound in onCreateView and cleared in onDestroyView, and the null checks on rvContent depend on
 * that.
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
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
import org.pelsaria.aomenyou.ui.adapter.MyNoteSwipesAdapter;

import rx.Subscriber;

public class NoteFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    private MyNoteSwipesAdapter<ChannelListContentInfo> commonAdapter;
    private List<ChannelListContentInfo> datas;
    /**
     * Holds the value of the "type" argument, which is passed to the adapter and to every list
     * request.
     */
    private String type = "";
    /**
     * Page to request next. onRefresh resets it to 1 and returnData advances it after each
     * non-null response: a refresh asks for page 1, and the following load-more asks for page 2.
     */
    private int startPage = 1;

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
        // The fragment must be created with arguments. If "type" is missing, the field is left
        // null.
        type = getArguments().getString("type");
        commonAdapter=new MyNoteSwipesAdapter<>(getActivity(),type);
        // Single mode keeps at most one row swiped open at a time.
        commonAdapter.setMode(Attributes.Mode.Single);
        showLoading(loadedTip);
        // The first request goes out before the adapter is attached, and its response is applied
        // later through returnData.
        getList();
        rvContent.setRefreshEnabled(true);
        rvContent.setLoadMoreEnabled(true);
        rvContent.setOnLoadMoreListener(this);
        rvContent.setOnRefreshListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.setAdapter(commonAdapter);
        commonAdapter.addAll(datas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    private void getList() {
        // Reads the stored token, which defaults to an empty string when none is saved.
        String token= (String) SPUtils.get(getActivity(), "token", "");
        LPSApi.getInstance(getActivity()).getNoteList(new Subscriber<List<ChannelListContentInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();

            }

            @Override
            public void onNext(List<ChannelListContentInfo> notes) {
                stopLoading(loadedTip);
                // A null list is skipped, so startPage stays the same and the next request asks
                // for the same page again.
                if(notes!=null) {
                    returnData(notes);
                }
            }
        },token, type,startPage);
    }
    /**
     * Any non-null response advances startPage, including an empty one, unless it arrives after
     * onDestroyView cleared rvContent. A refresh replaces all items, a load-more appends them, and
     * an empty load-more marks the end. The empty tip appears only when the adapter holds no items.
     */
    private void returnData(List<ChannelListContentInfo> notes){
        if (notes != null && rvContent != null) {
            startPage++;
            if (commonAdapter.getPageBean().isRefresh()) {
                rvContent.setRefreshing(false);
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                commonAdapter.replaceAll(notes);
            } else {
                if (notes.size() > 0) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    commonAdapter.addAll(notes);
                } else {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
            if(commonAdapter.getItemCount()==0){
                showEmptyTip(loadedTip);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Returns early once the view is unbound. A failed refresh shows the error tip, whose reload
     * repeats getList with the unchanged startPage, and it also stops the spinner. A failed
     * load-more only sets the footer to ERROR. onLoadMore does not block ERROR, so scrolling again
     * retries.
     */
    public void showErrorTip() {
        if (rvContent == null) return;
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

    @Override
    public void onLoadMore(View loadMoreView) {
        // The flag is cleared before the footer checks, so it reads false even when this load is
        // then skipped.
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null && rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {
            LoadMoreFooterView.Status status = ((LoadMoreFooterView) rvContent.getLoadMoreFooterView()).getStatus();
            // A load already in flight is not started again, which keeps duplicate pages out of
            // the list. After the end is reached only a refresh loads again.
            if (status == LoadMoreFooterView.Status.LOADING || status == LoadMoreFooterView.Status.THE_END) {
                return;
            }
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
            getList();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the reply replace the whole list through returnData, which
        // then leaves startPage at 2.
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        rvContent.setRefreshing(true);
        getList();
    }


}
