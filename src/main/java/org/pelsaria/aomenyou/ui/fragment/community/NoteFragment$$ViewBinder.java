/*
 * Connects NoteFragment's rvContent and loadedTip fields to views found by id in the bound layout,
 * and clears both again on unbind.
 */
package org.pelsaria.aomenyou.ui.fragment.community;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import org.pelsaria.aomenyou.R;

// Generated code from Butter Knife. Do not modify!
public class NoteFragment$$ViewBinder<T extends NoteFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the bind when an id is missing from the layout, rather than leaving the
   * field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  /**
   * Nulling both fields is what lets NoteFragment's rvContent checks skip callbacks that arrive
   * after its view is gone.
   */
  @Override public void unbind(T target) {
    target.rvContent = null;
    target.loadedTip = null;
  }
}
