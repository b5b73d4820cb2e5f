/*
 * Binds the two views SpecialActivity declares with @Bind onto its fields, after the parent binder
 * has bound the base activity's views, and clears them again on unbind. findRequiredView fails
 * with the quoted field description when the layout lacks the id.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity$$ViewBinder;

public class SpecialActivity$$ViewBinder<T extends SpecialActivity> extends BaseRefreshActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = (IRecyclerView) finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = (LoadingTip) finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Runs after super.unbind, so the base fields are cleared first; nulling lets the fields drop
    // the destroyed views.
    target.rvContent = null;
    target.loadedTip = null;
  }
}
