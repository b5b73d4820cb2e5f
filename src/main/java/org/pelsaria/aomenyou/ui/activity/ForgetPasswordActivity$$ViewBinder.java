/*
 * Connects ForgetPasswordActivity's view fields and click handlers to the views found in source.
 * bind looks up each id through the finder, casts the view into the matching field on target, and
 * for twelve of the sixteen views installs a click listener that forwards to target.onClick. The
 * four clear-icon views also forward to onViewClicked. unbind clears the same sixteen fields so
 * the activity no longer holds the views. bind needs every listed id to already exist in source,
 * because each lookup is required.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

/**
 * The bound T lets this binder serve ForgetPasswordActivity or a subclass. Every field is written
 * on target directly, so those fields must stay non-private in the activity.
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so a layout missing
   * any of these ids breaks at bind time rather than at first use. castView casts the view to the
   * field's type and reports the description if the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each listener receives the clicked view as p0 at click time rather
    // than capturing this local, so reassigning it later does no harm.
    View view;
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one is
    // released, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting' and method 'onClick'");
    target.commonTitleIvSetting = finder.castView(view, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit fields get no listener here; their text watchers are attached in the activity's
    // initView.
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    // The get-code button goes through the same onClick as the others, which then calls getCode.
    view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tvGetcode' and method 'onClick'");
    target.tvGetcode = finder.castView(view, R.id.tv_getCode, "field 'tvGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_surepassword, "field 'etSurepassword'");
    target.etSurepassword = finder.castView(view, R.id.et_surepassword, "field 'etSurepassword'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onClick'");
    target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wb, "field 'ivWb' and method 'onClick'");
    target.ivWb = finder.castView(view, R.id.iv_wb, "field 'ivWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onClick'");
    target.ivQq = finder.castView(view, R.id.iv_qq, "field 'ivQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four ids are listed in both @OnClick sets of the activity, so one listener calls
    // onClick first and then onViewClicked. Swapping the order would change whether onViewClicked
    // sees the field before or after onClick cleared it.
    view = finder.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel', method 'onClick', and method 'onViewClicked'");
    target.ivAccountCancel = finder.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_code_cancel, "field 'ivCodeCancel', method 'onClick', and method 'onViewClicked'");
    target.ivCodeCancel = finder.castView(view, R.id.iv_code_cancel, "field 'ivCodeCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pwd_cancel, "field 'ivPwdCancel', method 'onClick', and method 'onViewClicked'");
    target.ivPwdCancel = finder.castView(view, R.id.iv_pwd_cancel, "field 'ivPwdCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_surepwd_cancel, "field 'ivSurepwdCancel', method 'onClick', and method 'onViewClicked'");
    target.ivSurepwdCancel = finder.castView(view, R.id.iv_surepwd_cancel, "field 'ivSurepwdCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so none of them keeps a view alive
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.commonTitleIvBack = null;
    target.commonTitleIvSetting = null;
    target.etAccount = null;
    target.etCode = null;
    target.tvGetcode = null;
    target.etPassword = null;
    target.etSurepassword = null;
    target.tvSure = null;
    target.tvProtocol = null;
    target.ivWx = null;
    target.ivWb = null;
    target.ivQq = null;
    target.ivAccountCancel = null;
    target.ivCodeCancel = null;
    target.ivPwdCancel = null;
    target.ivSurepwdCancel = null;
  }
}
