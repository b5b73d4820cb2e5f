/*
 * Generated ButterKnife binder for CollectFragment. bind finds the required recycler view and
 * loading tip by id in source, casting each to its declared type, and fails if either view is
 * missing.
 */
package org.pelsaria.aomenyou.ui.fragment.community;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import org.pelsaria.aomenyou.R;

public class CollectFragment$$ViewBinder<T extends CollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.<IRecyclerView>castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.<LoadingTip>castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  /**
   * Nulls both fields, so fragment code that runs after unbinding must check rvContent and
   * loadedTip for null.
   */
  @Override public void unbind(T target) {
    target.rvContent = null;
    target.loadedTip = null;
  }
}
