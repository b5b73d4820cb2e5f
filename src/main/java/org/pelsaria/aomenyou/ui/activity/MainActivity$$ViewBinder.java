/*
 * Binds MainActivity's five bottom-tab rows. For each tab it looks up an icon ImageView, a label
 * TextView and a clickable LinearLayout by resource id, and casts them into the activity's fields.
 * Clicks on all five LinearLayouts are routed to target.onClick. unbind nulls each of the fifteen
 * fields that bind set. findRequiredView fails on an id the layout lacks and uses the quoted
 * description in its message, so the layout must contain all fifteen ids.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

/**
 * The bound T extends MainActivity lets this binder write the activity's fields directly. Because
 * the binder sits in the same package, those fields must stay non-private.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. After each castView it still holds the row just found,
    // and that row is the view the click listener is attached to.
    View view;
    view = finder.findRequiredView(source, R.id.tab_iv_home, "field 'tabIvHome'");
    target.tabIvHome = finder.castView(view, R.id.tab_iv_home, "field 'tabIvHome'");
    view = finder.findRequiredView(source, R.id.tab_tv_home, "field 'tabTvHome'");
    target.tabTvHome = finder.castView(view, R.id.tab_tv_home, "field 'tabTvHome'");
    view = finder.findRequiredView(source, R.id.tab_ll_home, "field 'tabLlHome' and method 'onClick'");
    target.tabLlHome = finder.castView(view, R.id.tab_ll_home, "field 'tabLlHome'");
    // DebouncingOnClickListener ignores a click that comes too closely after an earlier one, so a
    // fast double tap on a tab runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the clicked LinearLayout, and MainActivity.onClick switches on its id to choose
        // the tab.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_iv_paper, "field 'tabIvPaper'");
    target.tabIvPaper = finder.castView(view, R.id.tab_iv_paper, "field 'tabIvPaper'");
    view = finder.findRequiredView(source, R.id.tab_tv_activity, "field 'tabTvActivity'");
    target.tabTvActivity = finder.castView(view, R.id.tab_tv_activity, "field 'tabTvActivity'");
    view = finder.findRequiredView(source, R.id.tab_ll_paper, "field 'tabLlPaper' and method 'onClick'");
    target.tabLlPaper = finder.castView(view, R.id.tab_ll_paper, "field 'tabLlPaper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_iv_live, "field 'tabIvLive'");
    target.tabIvLive = finder.castView(view, R.id.tab_iv_live, "field 'tabIvLive'");
    view = finder.findRequiredView(source, R.id.tab_tv_paper, "field 'tabTvPaper'");
    target.tabTvPaper = finder.castView(view, R.id.tab_tv_paper, "field 'tabTvPaper'");
    view = finder.findRequiredView(source, R.id.tab_ll_live, "field 'tabLlLive' and method 'onClick'");
    target.tabLlLive = finder.castView(view, R.id.tab_ll_live, "field 'tabLlLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_iv_activity, "field 'tabIvActivity'");
    target.tabIvActivity = finder.castView(view, R.id.tab_iv_activity, "field 'tabIvActivity'");
    view = finder.findRequiredView(source, R.id.tab_tv_live, "field 'tabTvLive'");
    target.tabTvLive = finder.castView(view, R.id.tab_tv_live, "field 'tabTvLive'");
    view = finder.findRequiredView(source, R.id.tab_ll_activity, "field 'tabLlActivity' and method 'onClick'");
    target.tabLlActivity = finder.castView(view, R.id.tab_ll_activity, "field 'tabLlActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_iv_me, "field 'tabIvMe'");
    target.tabIvMe = finder.castView(view, R.id.tab_iv_me, "field 'tabIvMe'");
    view = finder.findRequiredView(source, R.id.tab_tv_me, "field 'tabTvMe'");
    target.tabTvMe = finder.castView(view, R.id.tab_tv_me, "field 'tabTvMe'");
    view = finder.findRequiredView(source, R.id.tab_ll_me, "field 'tabLlMe' and method 'onClick'");
    target.tabLlMe = finder.castView(view, R.id.tab_ll_me, "field 'tabLlMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the activity's references are cleared here. The views and the listeners set in bind are
   * left as they are.
   */
  @Override public void unbind(T target) {
    target.tabIvHome = null;
    target.tabTvHome = null;
    target.tabLlHome = null;
    target.tabIvPaper = null;
    target.tabTvActivity = null;
    target.tabLlPaper = null;
    target.tabIvLive = null;
    target.tabTvPaper = null;
    target.tabLlLive = null;
    target.tabIvActivity = null;
    target.tabTvLive = null;
    target.tabLlActivity = null;
    target.tabIvMe = null;
    target.tabTvMe = null;
    target.tabLlMe = null;
  }
}
