/*
 * Wires AdvertiseActivity's views. bind looks up each view by id in the source, casts it and
 * stores it in the matching field, then hooks the skip layout and the ad image to the activity's
 * onClick. Every lookup is required, so the layout must contain all five ids. unbind clears the
 * same fields, so the activity stops holding its views.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.widget.PercentCircleView;

public class AdvertiseActivity$$ViewBinder<T extends AdvertiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.PercentCircleView, "field 'PercentCircleView'");
    target.PercentCircleView = finder.castView(view, R.id.PercentCircleView, "field 'PercentCircleView'");
    view = finder.findRequiredView(source, R.id.layout_inter, "field 'layoutInter' and method 'onClick'");
    target.layoutInter = finder.castView(view, R.id.layout_inter, "field 'layoutInter'");
    // The debouncing listener drops a click that arrives right after another, so one tap cannot
    // open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_bottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.activity_advertise, "field 'activityAdvertise'");
    target.activityAdvertise = finder.castView(view, R.id.activity_advertise, "field 'activityAdvertise'");
    view = finder.findRequiredView(source, R.id.img_advertise, "field 'img_advertise' and method 'onClick'");
    target.img_advertise = finder.castView(view, R.id.img_advertise, "field 'img_advertise'");
    // Same debounced forwarding for the ad image; onClick tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.PercentCircleView = null;
    target.layoutInter = null;
    target.layoutBottom = null;
    target.activityAdvertise = null;
    target.img_advertise = null;
  }
}
