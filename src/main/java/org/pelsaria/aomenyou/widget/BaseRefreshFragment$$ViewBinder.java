/*
 * Fills the ten view fields of a BaseRefreshFragment from the given source by resource id, and
 * clears them all on unbind. Every lookup is required, so a layout missing one of these ids fails
 * binding with a message naming the field.
 */
package org.pelsaria.aomenyou.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import org.pelsaria.aomenyou.R;

/**
 * Bounded by BaseRefreshFragment, so any subclass reuses this binder for the inherited fields.
 */
public class BaseRefreshFragment$$ViewBinder<T extends org.pelsaria.aomenyou.widget.BaseRefreshFragment> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    // ll_shop_new_top feeds llShopTop while rl_shop_top feeds rlShopTop; the names are close, so
    // keep each id paired with its own field.
    view = finder.findRequiredView(source, R.id.ll_shop_new_top, "field 'llShopTop'");
    target.llShopTop = finder.castView(view, R.id.ll_shop_new_top, "field 'llShopTop'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.rl_shop_top, "field 'rlShopTop'");
    target.rlShopTop = finder.castView(view, R.id.rl_shop_top, "field 'rlShopTop'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
  }

  /**
   * Runs through ButterKnife.unbind from the fragment's onDestroyView; afterwards rvContent and
   * loadedTip are null, which the fragment's null checks account for.
   */
  @Override public void unbind(T target) {
    target.rvContent = null;
    target.loadedTip = null;
    target.llTop = null;
    target.llShopTop = null;
    target.llSearch = null;
    target.etSearch = null;
    target.tvType = null;
    target.rlTitle = null;
    target.rlShopTop = null;
    target.ivBg = null;
  }
}
