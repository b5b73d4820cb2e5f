/*
 * Binds the login screen's views into a LoginActivity and later clears them. bind looks up each
 * view by resource ID through the Finder and casts it to the type of the matching field. For
 * clickable views it attaches a DebouncingOnClickListener that sends every click to the single
 * target.onClick(View), which then branches on the view ID. The tv_private view gets a click
 * handler but no field. unbind nulls every field that bind assigned, so it belongs after bind,
 * once the activity no longer needs its views.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

/**
 * The bound T extends LoginActivity, and this class sits in the same package, so it can write the
 * activity's package-private fields directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener calls the final captured target, not
        // this variable, so reassigning it later does not redirect earlier clicks.
        View view;
        view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
        target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
        // ButterKnife's debouncing listener drops a click that arrives while a previous click is
        // still being handled. A quick double tap on a button therefore reaches onClick once.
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
        // The two input fields get no click listener here. Their text watchers, which show and
        // hide the clear icons, are added in LoginActivity.initView.
        view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
        target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.tv_forgetPwd, "field 'tvForgetPwd' and method 'onClick'");
        target.tvForgetPwd = finder.castView(view, R.id.tv_forgetPwd, "field 'tvForgetPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
        target.tvRegist = finder.castView(view, R.id.tv_regist, "field 'tvRegist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_quickLogin, "field 'tvQuickLogin' and method 'onClick'");
        target.tvQuickLogin = finder.castView(view, R.id.tv_quickLogin, "field 'tvQuickLogin'");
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
        // llThird is only bound here. Its visibility is set in initView.
        view = finder.findRequiredView(source, R.id.ll_third, "field 'llThird'");
        target.llThird = finder.castView(view, R.id.ll_third, "field 'llThird'");
        view = finder.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onClick'");
        target.ivAccountCancel = finder.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_pwd_cancel, "field 'ivPwdCancel' and method 'onClick'");
        target.ivPwdCancel = finder.castView(view, R.id.iv_pwd_cancel, "field 'ivPwdCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_private is looked up only to attach the click handler. Nothing is cast or stored, so
        // unbind has no field to clear for it.
        view = finder.findRequiredView(source, R.id.tv_private, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.commonTitleIvBack = null;
        target.commonTitleIvSetting = null;
        target.etAccount = null;
        target.etPassword = null;
        target.tvForgetPwd = null;
        target.tvRegist = null;
        target.tvLogin = null;
        target.tvQuickLogin = null;
        target.tvProtocol = null;
        target.ivWx = null;
        target.ivWb = null;
        target.ivQq = null;
        target.llThird = null;
        target.ivAccountCancel = null;
        target.ivPwdCancel = null;
    }
}
