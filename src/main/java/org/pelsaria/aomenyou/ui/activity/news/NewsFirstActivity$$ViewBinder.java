package org.pelsaria.aomenyou.ui.activity.news;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity$$ViewBinder;

public class NewsFirstActivity$$ViewBinder<T extends NewsFirstActivity> extends BaseRefreshActivity$$ViewBinder<T> {
  /**
   * viewPager and ll_dots live in the list's header view, which is not in the window while the
   * binds in onCreate run; initHeadView assigns both fields by findViewById first. So they are
   * bound only when found, and a bind that does not find them keeps the header's views.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.viewPager, "field 'viewPager'");
    if (view != null) target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findOptionalView(source, R.id.ll_dots, "field 'llDots'");
    if (view != null) target.llDots = (LinearLayout) finder.castView(view, R.id.ll_dots, "field 'llDots'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.llDots = null;
  }
}
