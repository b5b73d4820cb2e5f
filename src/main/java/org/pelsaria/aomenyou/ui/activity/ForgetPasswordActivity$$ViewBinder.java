package org.pelsaria.aomenyou.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = (ImageView) finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting' and method 'onClick'");
    target.commonTitleIvSetting = (ImageView) finder.castView(view, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = (EditText) finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = (View) finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) finder.castView(view, R.id.et_code, "field 'etCode'");
    view = (View) finder.findRequiredView(source, R.id.tv_getCode, "field 'tvGetcode' and method 'onClick'");
    target.tvGetcode = (TextView) finder.castView(view, R.id.tv_getCode, "field 'tvGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = (View) finder.findRequiredView(source, R.id.et_surepassword, "field 'etSurepassword'");
    target.etSurepassword = (EditText) finder.castView(view, R.id.et_surepassword, "field 'etSurepassword'");
    view = (View) finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = (TextView) finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = (TextView) finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onClick'");
    target.ivWx = (ImageView) finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_wb, "field 'ivWb' and method 'onClick'");
    target.ivWb = (ImageView) finder.castView(view, R.id.iv_wb, "field 'ivWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onClick'");
    target.ivQq = (ImageView) finder.castView(view, R.id.iv_qq, "field 'ivQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel', method 'onClick', and method 'onViewClicked'");
    target.ivAccountCancel = (ImageView) finder.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_code_cancel, "field 'ivCodeCancel', method 'onClick', and method 'onViewClicked'");
    target.ivCodeCancel = (ImageView) finder.castView(view, R.id.iv_code_cancel, "field 'ivCodeCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_pwd_cancel, "field 'ivPwdCancel', method 'onClick', and method 'onViewClicked'");
    target.ivPwdCancel = (ImageView) finder.castView(view, R.id.iv_pwd_cancel, "field 'ivPwdCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_surepwd_cancel, "field 'ivSurepwdCancel', method 'onClick', and method 'onViewClicked'");
    target.ivSurepwdCancel = (ImageView) finder.castView(view, R.id.iv_surepwd_cancel, "field 'ivSurepwdCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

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
