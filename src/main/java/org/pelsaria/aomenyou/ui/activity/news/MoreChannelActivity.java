/*
 * Shows the children of one category, passed in the starting intent under "info", as titled
 * sections that each hold a four-column icon grid, and lets the user filter them by name. initView
 * builds the adapters and listeners, shows a loading tip and requests group info; the response
 * fills typeList, which setMoreListData needs in order to sort children into sections. Searching,
 * clearing the text and the group response all go through setMoreListData, which replaces the
 * whole adapter content each time. Tapping a child opens NewsSecondActivity, and a touch outside
 * the focused input hides the soft keyboard.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.GroupInfo;
import org.pelsaria.aomenyou.bean.MoreChannelInfo;
import org.pelsaria.aomenyou.bean.NewsChannelInfo;
import org.pelsaria.aomenyou.utils.CommonAdapter;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.utils.ViewHolders;

import rx.Subscriber;

public class MoreChannelActivity extends BaseActivity {
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_cancel)
    ImageView ivCancel;
    //频道选择
    @Bind(R.id.news_channel_more_rv)
    RecyclerView newsChannelMoreRv;
    /**
     * Outer adapter with one row per MoreChannelInfo section.
     */
    private CommonRecycleViewAdapter<MoreChannelInfo> moreAdapter;
    ArrayList<MoreChannelInfo> more;
    /**
     * Full set of children that search filters and that clearing the text restores.
     */
    private NewsChannelInfo.CategoryListEntity info;
    /**
     * Section types whose ids are matched against each child's keyword; empty until getGroupInfo
     * succeeds, so no section can appear before then.
     */
    List<GroupInfo.TypeListEntity> typeList;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        more = new ArrayList<>();
        typeList = new ArrayList<>();
        info = (NewsChannelInfo.CategoryListEntity) getIntent().getSerializableExtra("info");
        // Each bound row gets a new inner grid adapter over that section's children.
        moreAdapter = new CommonRecycleViewAdapter<MoreChannelInfo>(this, R.layout.item_more_channel) {
            @Override
            public void convert(ViewHolderHelper helper, MoreChannelInfo info) {
                helper.setText(R.id.tv_name, info.getType());
                GridView gvContent = helper.getView(R.id.gv_content);
                gvContent.setNumColumns(4);
                CommonAdapter<NewsChannelInfo.CategoryListEntity.Children> adapter = new CommonAdapter<NewsChannelInfo.CategoryListEntity.Children>(MoreChannelActivity.this, info.getList(), R.layout.item_news_first) {
                    @Override
                    public void convert(ViewHolders helper, final NewsChannelInfo.CategoryListEntity.Children newsChannelTable) {
                        helper.setImageCircleUrl(R.id.iv_photo, newsChannelTable.getImg_l());
                        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The child's id and name are the only data passed to the next
                                // screen.
                                NewsSecondActivity.startAction(MoreChannelActivity.this, newsChannelTable.getId(), newsChannelTable.getName());
                            }
                        });
                        helper.setText(R.id.tv_content, newsChannelTable.getName());
                    }
                };
                gvContent.setAdapter(adapter);
            }
        };
        newsChannelMoreRv.setLayoutManager(new LinearLayoutManager(this));
        newsChannelMoreRv.setAdapter(moreAdapter);
        // more is empty here, so the list starts blank until setMoreListData runs.
        moreAdapter.replaceAll(more);
        //设置搜索框监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; other actions return false so default editor
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        ivCancel.setVisibility(View.VISIBLE);
                        searchKey(key);
                        ycjp();
                    } else {
                        ToastUtil.getInstance().showToast(MoreChannelActivity.this, "请输入有效的关键词");
                    }
                    // Empty input is still marked handled, so after the toast the action has no
                    // further effect.
                    handled = true;
                }
                return handled;
            }
        });

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text only shows the cancel icon and does not filter until search is
                // pressed; empty text, whether typed or set by onViewClicked, restores every
                // child.
                if (!TextUtils.isEmpty(s)) {
                    ivCancel.setVisibility(View.VISIBLE);
                } else {
                    ivCancel.setVisibility(View.GONE);
                    setMoreListData(info.getChildren());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The tip stays until the request reports success or error.
        showLoading(loadedTip);
        getGroupInfo();
    }

    private void getGroupInfo() {
        Api.getInstance(this).getGroup(new Subscriber<GroupInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error state gets a reload action that repeats this same request.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(GroupInfo groupInfo) {
                stopLoading(loadedTip);
                // A null response only stops the loading tip and leaves the list unchanged.
                if (groupInfo != null) {
                    typeList = groupInfo.getType_list();
                    // Sections are built from the unfiltered children, even if search text is
                    // present.
                    setMoreListData(info.getChildren());
                }
            }
        });
    }

    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getGroupInfo();
                }
            });
        }
    }

    /**
     * Case-sensitive substring match on names that keeps the children's order; key "ball" keeps
     * "Football" but not "BALL", and no match leaves the list with no sections.
     */
    private void searchKey(String key) {
        List<NewsChannelInfo.CategoryListEntity.Children> list = new ArrayList<>();
        for (int i = 0; i < info.getChildren().size(); i++) {
            if (info.getChildren().get(i).getName().contains(key)) {
                list.add(info.getChildren().get(i));
            }
        }
        setMoreListData(list);
    }

    /**
     * The parameter shadows the field info. Sections follow typeList order. With types A (id "1")
     * and B (id "2") and children whose keywords are "1", "1" and "3", the result is one A section
     * with two children; the child with "3" matches no type and is dropped.
     */
    private void setMoreListData(List<NewsChannelInfo.CategoryListEntity.Children> info) {
        ArrayList<MoreChannelInfo> more = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            ArrayList<NewsChannelInfo.CategoryListEntity.Children> list = new ArrayList<>();
            for (int j = 0; j < info.size(); j++) {
                if (info.get(j).getKeyword().equals(typeList.get(i).getId())) {
                    list.add(info.get(j));
                }
            }
            // Types with no matching children get no section.
            if (list.size() > 0) {
                more.add(new MoreChannelInfo(typeList.get(i).getType(), list));
            }
        }
        moreAdapter.replaceAll(more);
    }

    /**
     * 收起键盘
     */
    private void tcjp() {
        // Unlike ycjp, HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    private void ycjp() {
        // Flag 0 hides the keyboard regardless of how it was shown.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and attaches the @OnClick handlers.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_cancel)
    public void onViewClicked() {
        // Empty text triggers onTextChanged, which restores the full list.
        etSearch.setText("");
        ivCancel.setVisibility(View.GONE);
        tcjp();
    }

    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance at back; only when backPress returns false does
        // the activity close, with the same slide animation as the back arrow and without calling
        // super.onBackPressed.
        if (!JCVideoPlayer.backPress()) {
            finish();
            overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and super is always called, so the touch still reaches its
        // target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (v != null && shouldHideInputMethod(v, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    // The decor view token is used here, so hiding does not depend on which view
                    // holds focus.
                    im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否需要隐藏键盘
     */
    private boolean shouldHideInputMethod(View v, MotionEvent event) {
        boolean hideInput = true;
        if (v instanceof EditText) {
            // 获取输入框当前的location位置
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons treat a touch exactly on an edge as outside: with left 0 and
            // width 100, x 0 or 100 hides the keyboard while x 50 keeps it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                hideInput = false;
            }
        } else {
            Rect rect = new Rect();
            // getHitRect gives bounds in the parent's coordinates, and the touch point is cut to
            // int before the check.
            v.getHitRect(rect);
            hideInput = !rect.contains((int) event.getX(), (int) event.getY());
        }
        return hideInput;
    }

}
