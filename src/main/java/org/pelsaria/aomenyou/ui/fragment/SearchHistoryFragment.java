/*
 * Shows the search screen's history and hot-keyword panels. History is a list stored through
 * SPUtils under SEARCH_HISTORY with the newest entry first, and the grid shows at most its first
 * four entries. Hot keywords come from the Api, with a loading tip while waiting and a reload
 * option on error. Tapping any entry posts SEARCH_KEY_CLICK on the RxBus. A hot tap, or a
 * SEARCH_CONTENT event, moves that keyword to the front of the stored list, and the clear icon
 * empties both the grid and the stored list.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.commonwidget.NoScrollGridView;
import com.jaydenxiao.common.commonwidget.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.utils.CommonAdapter;
import org.pelsaria.aomenyou.utils.ViewHolders;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 描述：搜索历史界面
 */
public class SearchHistoryFragment extends BaseFragment {
    @Bind(R.id.gv_history_content)
    NoScrollGridView gvHistoryContent;
    @Bind(R.id.lv_hot_content)
    NoScrollListview lvHotContent;
    @Bind(R.id.rl_history)
    RelativeLayout rlHistory;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    @Bind(R.id.tv_search_history)
    TextView tvSearchHistory;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * 历史数据
     */
    private List<String> historyDatas ;
    /**
     * The whole stored history as read in initView; only its first four entries are copied into
     * historyDatas.
     */
    private List<String> datas ;
    /**
     * Backs the history grid over historyDatas; later changes replace its contents through
     * replaceAll.
     */
    private CommonAdapter<String> adapter;
    /**
     * 热门数据
     */
    private List<String> hotDatas;
    /**
     * Starts over the empty hotDatas list and is filled through replaceAll once the hot list
     * arrives.
     */
    private CommonAdapter<String> adapterHot;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_history;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // Both lists exist before the adapters are built, so each adapter is given a non-null
        // list.
        historyDatas=new ArrayList<>();
        hotDatas=new ArrayList<>();
         datas = SPUtils.getStrListValue(getActivity(), "SEARCH_HISTORY");
        if (datas!=null){
            if (datas.size() >0) {
                // Caps the grid at four entries: a stored list of six keeps indices 0 to 3, while
                // a list of two is copied whole.
                if (datas.size() < 4) {
                    historyDatas.addAll(datas);
                } else {
                    for (int i = 0; i < 4; i++) {
                        historyDatas.add(datas.get(i));
                    }
                }
                rlHistory.setVisibility(View.VISIBLE);
            }else {
                rlHistory.setVisibility(View.GONE);
            }
        }else{
            // No stored list yet: the history panel is hidden, as for an empty one.
            rlHistory.setVisibility(View.GONE);
        }
        // The tip shows loading before the request is made; both onNext and onError stop it.
        showLoading(loadedTip);
        getHotHistory();
        adapter = new CommonAdapter<String>(getActivity(), historyDatas, R.layout.item_search_history) {
            @Override
            public void convert(ViewHolders holder,String o) {
                holder.setText(R.id.tv_content,o);
                // Rows alternate by position parity. Positions 0 and 2 show the margin and right
                // lines and hide the full line, while 1 and 3 do the reverse.
                int position =holder.getPosition();
                if (position % 2 == 0) {
                    holder.getView(R.id.tv_full_line).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_margin_line).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_right_line).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_full_line).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_margin_line).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_right_line).setVisibility(View.INVISIBLE);
                }
            }
        };
        gvHistoryContent.setAdapter(adapter);
        gvHistoryContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked keyword in an Event; tapping a history entry does not reorder
                // the stored list.
                RxBus.getInstance().post("SEARCH_KEY_CLICK",new Event(adapter.getItem(position)));
            }
        });
        adapterHot = new CommonAdapter<String>(getActivity(), hotDatas, R.layout.item_hot_history) {
            @Override
            public void convert(ViewHolders holder,String o) {
                int position=holder.getPosition();
                TextView tvRank= (TextView) holder.getView(R.id.tv_rank);
                holder.setText(R.id.tv_content,o);
                // Concatenation runs left to right, so position 0 gives 0+1 = 1 and the text "1.".
                tvRank.setText(position +1 + ".");
                // Only the top three ranks get their own colours.
                if (position == 0) {
                    tvRank.setTextColor(getResources().getColor(R.color.text_hot_history_first1));
                } else if (position == 1) {
                    tvRank.setTextColor(getResources().getColor(R.color.text_hot_history_second));
                } else if (position == 2) {
                    tvRank.setTextColor(getResources().getColor(R.color.text_hot_history_third));
                }

            }
        };
        lvHotContent.setAdapter(adapterHot);
        lvHotContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-reads storage at tap time, so searches stored since initView are included.
                // Matches of the tapped keyword are removed and it is inserted at index 0: with
                // [a, b, c], tapping b stores [b, a, c].
                List<String> datas = SPUtils.getStrListValue(getActivity(), "SEARCH_HISTORY");
                if (datas != null) {

                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).equals(adapterHot.getItem(position))) {
                            datas.remove(i);
                        }
                    }
                    datas.add(0, adapterHot.getItem(position));
                    SPUtils.putStrListValue(getActivity(), "SEARCH_HISTORY", datas);
                } else {
                   // With nothing stored yet, the history starts as a one-element list.
                   List<String> newDatas=new ArrayList<>();
                    newDatas.add(0,adapterHot.getItem(position));
                    SPUtils.putStrListValue(getActivity(), "SEARCH_HISTORY", newDatas);
                }


                // Posted after the history is saved. The grid itself is not refreshed here.
                RxBus.getInstance().post("SEARCH_KEY_CLICK",new Event(adapterHot.getItem(position)));
            }
        });

    }

    /**
     * Requests the hot-keyword list; the error tip's reload listener calls this again.
     */
    private void getHotHistory() {
        Api.getInstance(getActivity()).getSearchHotList(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Loading stops first, then the tip switches to its error state with a reload
                // action.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(List<String> strings) {
                stopLoading(loadedTip);
                // A null result leaves the current hot list unchanged.
                if (strings != null)
                adapterHot.replaceAll(strings);
            }

        });
    }
    public void showErrorTip(){

        // loadedTip becomes null after unbind, so an error arriving after the views are released
        // changes nothing.
        if(loadedTip!=null){
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getHotHistory();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the root view returned by super, so the fields point at views inside
        // this fragment's layout.
        ButterKnife.bind(this,rootView);
        // Each SEARCH_CONTENT event carries the searched keyword, which goes to the front of the
        // stored history.
        mRxManager.on("SEARCH_CONTENT", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                        String key= event.getValue();
                    // Uses the same move-to-front as a hot tap: storing "x" over [y, x] gives [x,
                    // y], and an empty store gives [x].
                    List<String> datas=SPUtils.getStrListValue(getActivity(), "SEARCH_HISTORY");
                    if (datas != null) {

                        for (int i=0;i<datas.size();i++){
                            if (datas.get(i).equals(key)){
                                datas.remove(i);
                            }
                        }
                        datas.add(0,key);
                        SPUtils.putStrListValue(getActivity(), "SEARCH_HISTORY", datas);
                    }else{
                        datas=new ArrayList<>();
                        datas.add(0,key);
                        SPUtils.putStrListValue(getActivity(), "SEARCH_HISTORY", datas);
                    }

                        if (datas.size()>0) {
                            // Builds a fresh list of at most four entries for the grid. With five
                            // stored entries, the grid shows the first four.
                            ArrayList<String> historyDatas=new ArrayList<String>();
                            rlHistory.setVisibility(View.VISIBLE);
                            LogUtils.loge("大小"+datas.size());
                            if (datas.size() < 4) {
                                historyDatas.addAll(datas);

                                adapter.replaceAll(historyDatas);
                            } else {
                                for (int i = 0; i < 4; i++) {
                                    historyDatas.add(datas.get(i));
                                }
                                adapter.replaceAll(historyDatas);
                            }
                        }else {
                            rlHistory.setVisibility(View.GONE);
                        }
                }


            }
        });
        return rootView;
    }

    @OnClick(R.id.iv_clear)
    public void onClick() {
        // Hides the panel, empties the grid and stores an empty list. A later initView reads size
        // 0 and keeps the panel hidden.
        rlHistory.setVisibility(View.GONE);
        List<String> datas=new ArrayList<String>();
        adapter.replaceAll(datas);
        SPUtils.putStrListValue(getActivity(), "SEARCH_HISTORY", datas);
    }
}
