/*
 * Wires the audio detail screen's layout views into AudioContentActivity's fields and routes their
 * clicks, matching the @Bind and @OnClick annotations on that class. bind looks up each view by id
 * in the given source through the ButterKnife Finder, casts it to the field's type and stores it
 * on the target. Clickable views also get a DebouncingOnClickListener that calls one of the
 * target's click handlers. unbind clears the same fields later, so any annotated field or handler
 * added to the activity needs a matching step in both methods.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.view.View;

import org.pelsaria.aomenyou.R;

/**
 * The type bound on T lets the binder write the activity's package-private fields directly, so
 * those fields cannot become private without breaking this class.
 */
public class AudioContentActivity$$ViewBinder<T extends org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null, so every id here must exist in the inflated
   * layout. The quoted description strings are used only in the error message when an id is
   * missing or a cast fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_fragment, "field 'flFragment'");
    target.flFragment = finder.castView(view, R.id.fl_fragment, "field 'flFragment'");
    view = finder.findRequiredView(source, R.id.tv_tab_left, "field 'tvTabLeft'");
    target.tvTabLeft = finder.castView(view, R.id.tv_tab_left, "field 'tvTabLeft'");
    view = finder.findRequiredView(source, R.id.tv_tab_left_line, "field 'tvTabLeftLine'");
    target.tvTabLeftLine = finder.castView(view, R.id.tv_tab_left_line, "field 'tvTabLeftLine'");
    view = finder.findRequiredView(source, R.id.tv_tab_right, "field 'tvTabRight'");
    target.tvTabRight = finder.castView(view, R.id.tv_tab_right, "field 'tvTabRight'");
    view = finder.findRequiredView(source, R.id.tv_tab_right_line, "field 'tvTabRightLine'");
    target.tvTabRightLine = finder.castView(view, R.id.tv_tab_right_line, "field 'tvTabRightLine'");
    // For views with both a field and a handler, the same View is first stored on the target and
    // then given the listener, so the field and the listener always refer to one instance.
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onClick'");
    target.ivPause = finder.castView(view, R.id.iv_pause, "field 'ivPause'");
    // DebouncingOnClickListener ignores further clicks until the re-enable step it posts after the
    // first click has run, so a fast double tap does not call the handler twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed through so onClick(View) can switch on its id; all eight
          // views bound to onClick share this one handler.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fast_backward, "field 'ivFastBackward' and method 'onClick'");
    target.ivFastBackward = finder.castView(view, R.id.iv_fast_backward, "field 'ivFastBackward'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fast_forward, "field 'ivFastForward' and method 'onClick'");
    target.ivFastForward = finder.castView(view, R.id.iv_fast_forward, "field 'ivFastForward'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_current_time, "field 'tvCurrentTime'");
    target.tvCurrentTime = finder.castView(view, R.id.tv_current_time, "field 'tvCurrentTime'");
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'tvTotalTime'");
    target.tvTotalTime = finder.castView(view, R.id.tv_total_time, "field 'tvTotalTime'");
    // The two tab containers go to onViewClicked instead, which picks the tab from the view id.
    view = finder.findRequiredView(source, R.id.ll_tab_left, "field 'llTabLeft' and method 'onViewClicked'");
    target.llTabLeft = finder.castView(view, R.id.ll_tab_left, "field 'llTabLeft'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Same pattern as the onClick views: the view is passed so the handler can tell left tab
          // from right tab.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_tab_right, "field 'llTabRight' and method 'onViewClicked'");
    target.llTabRight = finder.castView(view, R.id.ll_tab_right, "field 'llTabRight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_reply, "field 'rlReply' and method 'onClick'");
    target.rlReply = finder.castView(view, R.id.rl_reply, "field 'rlReply'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClick'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onClick'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'tvLikeNum'");
    target.tvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'tvLikeNum'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    // The back button is bound only to a method, so nothing is stored on the target and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Calls the no-argument onClick overload, so the clicked view is not passed on.
          target.onClick();
        }
      });
  }

  /**
   * Nulls every stored view reference so the target stops holding the layout's views; the click
   * listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.flFragment = null;
    target.tvTabLeft = null;
    target.tvTabLeftLine = null;
    target.tvTabRight = null;
    target.tvTabRightLine = null;
    target.ivPause = null;
    target.ivFastBackward = null;
    target.ivFastForward = null;
    target.tvMark = null;
    target.tvName = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.llTabLeft = null;
    target.llTabRight = null;
    target.rlReply = null;
    target.ivComment = null;
    target.tvCommentNum = null;
    target.ivLike = null;
    target.tvLikeNum = null;
    target.ivCollect = null;
    target.ivShare = null;
    target.loadedTip = null;
    target.progress = null;
  }
}
