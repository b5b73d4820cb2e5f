/*
 * Looks up ten views by resource id in the given source and stores them in the matching fields of
 * a BaseRefreshActivity, then sets those same fields back to null on unbind. Every lookup uses the
 * required form, so a layout that lacks any of these ids stops binding with an error naming the
 * field. The quoted field text is used only in that message.
 */
package org.pelsaria.aomenyou.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import org.pelsaria.aomenyou.R;

/**
 * The type bound lets one binder serve BaseRefreshActivity and any subclass, because all ten
 * fields are inherited there.
 */
public class BaseRefreshActivity$$ViewBinder<T extends org.pelsaria.aomenyou.widget.BaseRefreshActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    view = finder.findRequiredView(source, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting'");
    target.commonTitleIvSetting = finder.castView(view, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
    // Field name and id differ here: the tv_right view goes into commonTitleTvRight, so renaming
    // either side means changing both strings and the field together.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'commonTitleTvRight'");
    target.commonTitleTvRight = finder.castView(view, R.id.tv_right, "field 'commonTitleTvRight'");
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    // viewBottom is declared as a plain View, so it is stored straight from the lookup without the
    // castView step the other fields use.
    target.viewBottom = view;
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply'");
    target.tvReply = finder.castView(view, R.id.tv_reply, "field 'tvReply'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish'");
    target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
  }

  /**
   * Drops every view reference held by the target, so any code that reads these fields afterwards
   * sees null.
   */
  @Override public void unbind(T target) {
    target.commonTitleIvBack = null;
    target.commonTitleTvTittle = null;
    target.commonTitleIvSetting = null;
    target.rvContent = null;
    target.loadedTip = null;
    target.commonTitleTvRight = null;
    target.viewBottom = null;
    target.tvReply = null;
    target.rlBottom = null;
    target.ivPublish = null;
  }
}
