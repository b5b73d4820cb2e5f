/*
 * Connects the question screen's layout to QuestionActivity. bind looks up seven views under their
 * ids in source and casts each into its activity field. Taps on the three tab labels, the publish
 * icon and the back icon all go to the one onClick(View) method, which gets the tapped view so the
 * activity can switch on its id. unbind nulls all seven fields. findRequiredView fails with the
 * quoted description when a view is absent from the layout.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

public class QuestionActivity$$ViewBinder<T extends QuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_new_ask, "field 'tvNewAsk' and method 'onClick'");
    target.tvNewAsk = finder.castView(view, R.id.tv_new_ask, "field 'tvNewAsk'");
    // Debounced, so a quick second tap right after the first is dropped before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_question, "field 'tvMyQuestion' and method 'onClick'");
    target.tvMyQuestion = finder.castView(view, R.id.tv_my_question, "field 'tvMyQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_reply, "field 'tvMyReply' and method 'onClick'");
    target.tvMyReply = finder.castView(view, R.id.tv_my_reply, "field 'tvMyReply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fragment container is only stored as a field; it takes no clicks.
    view = finder.findRequiredView(source, R.id.fl_body, "field 'flBody'");
    target.flBody = finder.castView(view, R.id.fl_body, "field 'flBody'");
    view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'onClick'");
    target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon both fills a field and takes the shared listener, like the tab labels above.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title text is stored as a field only; initView sets its text.
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
  }

  /**
   * Only fields are cleared; the listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.tvNewAsk = null;
    target.tvMyQuestion = null;
    target.tvMyReply = null;
    target.flBody = null;
    target.ivPublish = null;
    target.commonTitleIvBack = null;
    target.commonTitleTvTittle = null;
  }
}
