/*
 * Generated ButterKnife binder that looks up the welcome background image in the bound source and
 * stores it in the activity's field, then clears that field again on unbind.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import org.pelsaria.aomenyou.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_img_bg, "field 'welcomeImgBg'");
    target.welcomeImgBg = finder.castView(view, R.id.welcome_img_bg, "field 'welcomeImgBg'");
  }

  @Override public void unbind(T target) {
    target.welcomeImgBg = null;
  }
}
