/*
 * Generated ButterKnife binder for ThemeFragment. bind finds the required views by id in source
 * and casts them into the fragment's webview and loadedTip fields, and fails if either id is
 * missing.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.LoadingTip;

import org.pelsaria.aomenyou.R;

public class ThemeFragment$$ViewBinder<T extends ThemeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  /**
   * Clears both fields, so any later use of them in the fragment needs a null check.
   */
  @Override public void unbind(T target) {
    target.webview = null;
    target.loadedTip = null;
  }
}
