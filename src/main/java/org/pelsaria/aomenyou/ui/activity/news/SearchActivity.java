/*
 * Runs a keyword search screen that swaps a history view for a results view. Both fragments are
 * added once in initView, with results hidden. A search from the keyboard, or from a tapped
 * history or hot word, hides the keyboard and shows results. It then broadcasts the key on RxBus
 * under SEARCH_CONTENT for the fragments to load.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.app.AppConstant;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.ui.fragment.SearchContentFragment;
import org.pelsaria.aomenyou.ui.fragment.SearchHistoryFragment;

import rx.functions.Action1;

/**
 * 搜索：先显示搜索历史和热门，搜索后显示结果。
 * 搜索时发出 SEARCH_CONTENT（两个 fragment 都在监听），点历史或热门词时收到 SEARCH_KEY_CLICK
 */
public class SearchActivity extends BaseActivity {

    private EditText etSearch;
    private SearchHistoryFragment historyFragment;
    private SearchContentFragment contentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalFinish();
            }
        });
        // 两个 fragment 一开始都加上，结果页先隐藏，这样第一次搜索时它已经在监听
        historyFragment = new SearchHistoryFragment();
        contentFragment = new SearchContentFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_search, historyFragment)
                .add(R.id.fl_search, contentFragment)
                .hide(contentFragment)
                .commit();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. Checking
                // ACTION_DOWN keeps one Enter press from searching twice, once on down and again
                // on up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mRxManager.on(AppConstant.SEARCH_KEY_CLICK, new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null && event.getValue() != null) {
                    etSearch.setText(event.getValue());
                    // Puts the cursor after the inserted word, so further typing appends to it.
                    etSearch.setSelection(etSearch.getText().length());
                    search(event.getValue().trim());
                }
            }
        });
    }

    private void search(String key) {
        // Input that is empty after the caller's trim does nothing, leaving the current view in
        // place.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, at the cost of the change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .hide(historyFragment)
                .show(contentFragment)
                .commitAllowingStateLoss();
        // The key is broadcast rather than passed to a fragment, so anything subscribed to
        // SEARCH_CONTENT receives it.
        RxBus.getInstance().post(AppConstant.SEARCH_CONTENT, new Event(key));
    }
}
