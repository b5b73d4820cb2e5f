/*
 * Connects MoreChannelActivity to its views: bind looks up each required view by id, casts it into
 * the matching target field, and attaches debouncing click listeners that call onViewClicked for
 * the cancel icon and onClick for the back arrow; unbind clears the four fields.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

public class MoreChannelActivity$$ViewBinder<T extends org.pelsaria.aomenyou.ui.activity.news.MoreChannelActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used in the exception message when the view is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
        target.ivCancel = finder.castView(view, R.id.iv_cancel, "field 'ivCancel'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.news_channel_more_rv, "field 'newsChannelMoreRv'");
        target.newsChannelMoreRv = finder.castView(view, R.id.news_channel_more_rv, "field 'newsChannelMoreRv'");
        view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
        target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
        view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.etSearch = null;
        target.ivCancel = null;
        target.newsChannelMoreRv = null;
        target.loadedTip = null;
    }
}
