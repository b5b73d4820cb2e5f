/*
 * Generated ButterKnife binder for the collect activity. It fills the title, the two tab labels
 * and the two underline views from the source, and routes clicks on the back icon and both tab
 * rows to one handler. findRequiredView fails when an id is absent from the layout, and the
 * description string names the field or method in that error. unbind clears only the five fields;
 * the click listeners stay attached to their views.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

public class CollectActivity$$ViewBinder<T extends CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    // The underline fields are plain View, so they are assigned without castView.
    target.vLine1 = view;
    view = finder.findRequiredView(source, R.id.tv_happy, "field 'tvHappy'");
    target.tvHappy = finder.castView(view, R.id.tv_happy, "field 'tvHappy'");
    view = finder.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto'");
    target.tvPhoto = finder.castView(view, R.id.tv_photo, "field 'tvPhoto'");
    view = finder.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.vLine2 = view;
    view = finder.findRequiredView(source, R.id.iv_actionbar_back, "method 'onViewClicked'");
    // The debouncing listener drops clicks that arrive in quick succession. Each click passes the
    // clicked view, and the handler switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_happy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_photo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.vLine1 = null;
    target.tvHappy = null;
    target.tvPhoto = null;
    target.vLine2 = null;
  }
}
