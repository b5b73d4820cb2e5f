/*
 * Wires NoteActivity's view fields and its click handler to the views found in a given source
 * through ButterKnife's Finder. bind looks up each required view by id, casts the text views to
 * their field type, and gives four clickable views a debouncing listener that all call the same
 * onViewClicked. unbind clears the seven view fields but leaves the click listeners on the views.
 * bind has to run before the activity reads any of these fields.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

public class NoteActivity$$ViewBinder<T extends org.pelsaria.aomenyou.ui.activity.community.NoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the error ButterKnife raises when the
    // layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    // Plain View fields need no cast, so the found view is stored as is.
    target.vLine1 = view;
    view = finder.findRequiredView(source, R.id.tv_happy, "field 'tvHappy'");
    target.tvHappy = finder.castView(view, R.id.tv_happy, "field 'tvHappy'");
    view = finder.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto'");
    target.tvPhoto = finder.castView(view, R.id.tv_photo, "field 'tvPhoto'");
    view = finder.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.vLine2 = view;
    view = finder.findRequiredView(source, R.id.v_line3, "field 'vLine3'");
    target.vLine3 = view;
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
    target.tvQuestion = finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
    // The back button and the three tab rows share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_actionbar_back, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks that come in right after one it accepted, so
    // a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_happy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_photo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_question, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only fields are released here; onViewClicked stays reachable through the listeners for as long
   * as the views exist.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.vLine1 = null;
    target.tvHappy = null;
    target.tvPhoto = null;
    target.vLine2 = null;
    target.vLine3 = null;
    target.tvQuestion = null;
  }
}
