/*
 * Connects MyCollectActivity's six view fields to their views by id and wires its click handlers.
 * The back arrow calls the no-argument onClick, and the edit label and the delete bar both call
 * onClick(View). Each lookup is required: the quoted description names the field in the error
 * raised when the id is absent from source. The wrappers are DebouncingOnClickListener instances,
 * so a quick second tap is dropped. unbind clears every field it set, so the activity keeps no
 * references to views after teardown.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyCollectActivity$$ViewBinder<T extends org.pelsaria.aomenyou.ui.activity.mine.MyCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The listener is attached to `view` before that variable is reused for the next lookup, so
    // each handler lands on its own view.
    view = finder.findRequiredView(source, org.pelsaria.aomenyou.R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, org.pelsaria.aomenyou.R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, org.pelsaria.aomenyou.R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, org.pelsaria.aomenyou.R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, org.pelsaria.aomenyou.R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, org.pelsaria.aomenyou.R.id.loadedTip, "field 'loadedTip'");
    view = finder.findRequiredView(source, org.pelsaria.aomenyou.R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, org.pelsaria.aomenyou.R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    view = finder.findRequiredView(source, org.pelsaria.aomenyou.R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = finder.castView(view, org.pelsaria.aomenyou.R.id.tv_edit, "field 'tvEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, org.pelsaria.aomenyou.R.id.rl_delete, "field 'rlDelete' and method 'onClick'");
    target.rlDelete = finder.castView(view, org.pelsaria.aomenyou.R.id.rl_delete, "field 'rlDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the listeners stay on the views themselves.
    target.commonTitleIvBack = null;
    target.rvContent = null;
    target.loadedTip = null;
    target.commonTitleTvTittle = null;
    target.tvEdit = null;
    target.rlDelete = null;
  }
}
