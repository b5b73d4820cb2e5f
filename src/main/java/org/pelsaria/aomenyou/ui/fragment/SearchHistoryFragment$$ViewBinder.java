/*
 * Ties the search-history fragment's fields to views by resource id and sends taps on the clear
 * icon to the fragment's onClick. bind fills six fields and unbind sets the same six back to null.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import org.pelsaria.aomenyou.R;

public class SearchHistoryFragment$$ViewBinder<T extends org.pelsaria.aomenyou.ui.fragment.SearchHistoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field in its message, if the id is absent from the
        // view tree. castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.gv_history_content, "field 'gvHistoryContent'");
        target.gvHistoryContent = finder.castView(view, R.id.gv_history_content, "field 'gvHistoryContent'");
        view = finder.findRequiredView(source, R.id.lv_hot_content, "field 'lvHotContent'");
        target.lvHotContent = finder.castView(view, R.id.lv_hot_content, "field 'lvHotContent'");
        view = finder.findRequiredView(source, R.id.rl_history, "field 'rlHistory'");
        target.rlHistory = finder.castView(view, R.id.rl_history, "field 'rlHistory'");
        // The message names both a field and a method because this one view also gets the click
        // listener below.
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
        target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
        // Taps pass through a debouncing listener, so a quick burst of taps reaches onClick once
        // rather than once per tap.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_search_history, "field 'tvSearchHistory'");
        target.tvSearchHistory = finder.castView(view, R.id.tv_search_history, "field 'tvSearchHistory'");
        view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
        target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
    }

    @Override
    public void unbind(T target) {
        // Only the fragment's references are dropped here. The click listener set in bind stays on
        // the view itself.
        target.gvHistoryContent = null;
        target.lvHotContent = null;
        target.rlHistory = null;
        target.ivClear = null;
        target.tvSearchHistory = null;
        target.loadedTip = null;
    }
}
