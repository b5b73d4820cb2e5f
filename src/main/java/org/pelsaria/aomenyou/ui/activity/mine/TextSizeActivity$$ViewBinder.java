/*
 * Wires TextSizeActivity's fields and click handlers to the views of its layout through
 * ButterKnife. bind finds each view by id on the given source, casts it into the matching target
 * field, and attaches click listeners to the back button and the four size rows. The back button
 * calls the no-argument onClick, while all four rows call onClick(View) with the clicked view so
 * the activity can tell them apart by id. unbind clears every field bind set, so it belongs after
 * bind.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

/**
 * Binds and unbinds one TextSizeActivity, or subclass, instance at a time; it keeps no state of
 * its own, so one binder can serve any number of targets.
 */
public class TextSizeActivity$$ViewBinder<T extends TextSizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each setOnClickListener below attaches to whichever view was
    // assigned just before it.
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    view = finder.findRequiredView(source, R.id.tv_small, "field 'tvSmall'");
    target.tvSmall = finder.castView(view, R.id.tv_small, "field 'tvSmall'");
    view = finder.findRequiredView(source, R.id.tv_mid, "field 'tvMid'");
    target.tvMid = finder.castView(view, R.id.tv_mid, "field 'tvMid'");
    view = finder.findRequiredView(source, R.id.tv_big, "field 'tvBig'");
    target.tvBig = finder.castView(view, R.id.tv_big, "field 'tvBig'");
    view = finder.findRequiredView(source, R.id.tv_large, "field 'tvLarge'");
    target.tvLarge = finder.castView(view, R.id.tv_large, "field 'tvLarge'");
    view = finder.findRequiredView(source, R.id.tv_small_circle, "field 'tvSmallCircle'");
    target.tvSmallCircle = finder.castView(view, R.id.tv_small_circle, "field 'tvSmallCircle'");
    view = finder.findRequiredView(source, R.id.rl_small, "field 'rlSmall' and method 'onClick'");
    target.rlSmall = finder.castView(view, R.id.rl_small, "field 'rlSmall'");
    // Passes the clicked view so onClick(View) can switch on its id; the same pattern repeats for
    // the mid, big and large rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mid_circle, "field 'tvMidCircle'");
    target.tvMidCircle = finder.castView(view, R.id.tv_mid_circle, "field 'tvMidCircle'");
    view = finder.findRequiredView(source, R.id.rl_mid, "field 'rlMid' and method 'onClick'");
    target.rlMid = finder.castView(view, R.id.rl_mid, "field 'rlMid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_big_circle, "field 'tvBigCircle'");
    target.tvBigCircle = finder.castView(view, R.id.tv_big_circle, "field 'tvBigCircle'");
    view = finder.findRequiredView(source, R.id.rl_big, "field 'rlBig' and method 'onClick'");
    target.rlBig = finder.castView(view, R.id.rl_big, "field 'rlBig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_large_circle, "field 'tvLargeCircle'");
    target.tvLargeCircle = finder.castView(view, R.id.tv_large_circle, "field 'tvLargeCircle'");
    view = finder.findRequiredView(source, R.id.rl_large, "field 'rlLarge' and method 'onClick'");
    target.rlLarge = finder.castView(view, R.id.rl_large, "field 'rlLarge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field bind assigned so the activity stops referencing its views; the click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.commonTitleIvBack = null;
    target.commonTitleTvTittle = null;
    target.tvSmall = null;
    target.tvMid = null;
    target.tvBig = null;
    target.tvLarge = null;
    target.tvSmallCircle = null;
    target.rlSmall = null;
    target.tvMidCircle = null;
    target.rlMid = null;
    target.tvBigCircle = null;
    target.rlBig = null;
    target.tvLargeCircle = null;
    target.rlLarge = null;
  }
}
