/*
 * Connects SettingActivity's layout to its fields and its click handler. bind walks sixteen view
 * ids in a fixed sequence. For each id it looks the view up in source, casts it to the field's
 * declared type and stores it on target. Fourteen of them also get a DebouncingOnClickListener
 * that forwards the click to target.onClick, where the view id picks the action. viewPerson and
 * tvVersion get no listener, and unbind sets the same sixteen fields back to null.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.widget.SlideSwitch;

/**
 * T is bounded by SettingActivity so that bind can assign the package-private fields and call
 * onClick directly on the target.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each step overwrites it. The listeners never read
    // this variable; each one gets its clicked view as p0.
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every id here must exist in the layout. The description names both the field and the method
    // that depend on the view.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // All fourteen listeners call the same target.onClick, so a new clickable view needs a block
    // here and a case in onClick's switch. The debouncing base class drops repeated clicks that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_person, "field 'rlPerson' and method 'onClick'");
    target.rlPerson = finder.castView(view, R.id.rl_person, "field 'rlPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_fontSize, "field 'rlFontSize' and method 'onClick'");
    target.rlFontSize = finder.castView(view, R.id.rl_fontSize, "field 'rlFontSize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch widget is also routed to onClick, which has no case for its id. Its on and off
    // state is handled by the slide listener that initView sets.
    view = finder.findRequiredView(source, R.id.setting_slideSwitch_push, "field 'settingSlideSwitchPush' and method 'onClick'");
    target.settingSlideSwitchPush = finder.castView(view, R.id.setting_slideSwitch_push, "field 'settingSlideSwitchPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_push, "field 'rlPush' and method 'onClick'");
    target.rlPush = finder.castView(view, R.id.rl_push, "field 'rlPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_slideSwitch_wifi, "field 'settingSlideSwitchWifi' and method 'onClick'");
    target.settingSlideSwitchWifi = finder.castView(view, R.id.setting_slideSwitch_wifi, "field 'settingSlideSwitchWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wifi, "field 'rlWifi' and method 'onClick'");
    target.rlWifi = finder.castView(view, R.id.rl_wifi, "field 'rlWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize' and method 'onClick'");
    target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clearCache, "field 'rlClearCache' and method 'onClick'");
    target.rlClearCache = finder.castView(view, R.id.rl_clearCache, "field 'rlClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scan, "field 'rlScan' and method 'onClick'");
    target.rlScan = finder.castView(view, R.id.rl_scan, "field 'rlScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onClick'");
    target.rlFeedback = finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = finder.castView(view, R.id.rl_about, "field 'rlAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewPerson needs no cast because its field is a plain View. It gets no listener because it
    // is only shown or hidden together with rlPerson.
    view = finder.findRequiredView(source, R.id.view_person, "field 'viewPerson'");
    target.viewPerson = view;
    // tvVersion is display-only, so it is cast and stored but gets no click listener.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'onClick'");
    target.rlUpdate = finder.castView(view, R.id.rl_update, "field 'rlUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here in the same order. A field added to bind must
    // also be nulled here, or the activity keeps a reference to its view.
    target.commonTitleIvBack = null;
    target.rlPerson = null;
    target.rlFontSize = null;
    target.settingSlideSwitchPush = null;
    target.rlPush = null;
    target.settingSlideSwitchWifi = null;
    target.rlWifi = null;
    target.tvSize = null;
    target.rlClearCache = null;
    target.rlScan = null;
    target.rlFeedback = null;
    target.rlShare = null;
    target.rlAbout = null;
    target.viewPerson = null;
    target.tvVersion = null;
    target.rlUpdate = null;
  }
}
