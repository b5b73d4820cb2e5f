/*
 * Binds MineFragment's views and click handlers for ButterKnife, which finds this class by the
 * target class name followed by "$$ViewBinder". bind looks up each view in the inflated layout and
 * casts it into the matching package-private field of the target. For clickable views it also
 * attaches a listener that forwards to the target's single onClick(View). unbind later nulls every
 * field, so the fragment holds no references to a destroyed view tree. bind must run after the
 * layout is inflated, and unbind when that view is torn down.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.pelsaria.aomenyou.R;

/**
 * T is bounded by MineFragment so the binder can assign the fragment's package-private fields
 * directly; it must sit in the same package for that access to compile.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is found, stored and, where needed, given a
    // listener before the next lookup overwrites it.
    View view;
    // findRequiredView fails at bind time if the id is absent from the layout, instead of leaving
    // a null field. The quoted text names the field only for that error message.
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    // castView casts to the field's declared type, here a TextView. A layout element of a
    // different type fails here rather than at first use.
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    // The description also names 'onClick' because this view gets both a field and a click
    // listener, so a missing id breaks both.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting' and method 'onClick'");
    target.commonTitleIvSetting = finder.castView(view, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its posted reset runs.
    // A fast double tap therefore reaches doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this method forwards to the same target.onClick. That method tells the
        // views apart by p0's id, so the ids here must match the cases in its switch.
        target.onClick(p0);
      }
    });
    // The avatar gets a field but no listener. The fragment only draws into it.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onClick'");
    target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onClick'");
    target.rlHistory = finder.castView(view, R.id.rl_history, "field 'rlHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three icon views below also forward to onClick. When the fragment disables one, Android
    // stops delivering its clicks, so the listener never fires for it.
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
    view = finder.findRequiredView(source, R.id.rl_bind, "field 'rlBind' and method 'onClick'");
    target.rlBind = finder.castView(view, R.id.rl_bind, "field 'rlBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onClick'");
    target.rlLogout = finder.castView(view, R.id.rl_logout, "field 'rlLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each count TextView is field-only. Only the label beside it is clickable.
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise' and method 'onClick'");
    target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_praise_num, "field 'tvPraiseNum'");
    target.tvPraiseNum = finder.castView(view, R.id.tv_praise_num, "field 'tvPraiseNum'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save_num, "field 'tvSaveNum'");
    target.tvSaveNum = finder.castView(view, R.id.tv_save_num, "field 'tvSaveNum'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_num, "field 'tvShareNum'");
    target.tvShareNum = finder.castView(view, R.id.tv_share_num, "field 'tvShareNum'");
    // This text view gets a field but no listener. It is separate from rl_bind, which does get
    // one.
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'tvBind'");
    target.tvBind = finder.castView(view, R.id.tv_bind, "field 'tvBind'");
    view = finder.findRequiredView(source, R.id.rl_mycollect, "field 'rlMycollect' and method 'onClick'");
    target.rlMycollect = finder.castView(view, R.id.rl_mycollect, "field 'rlMycollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mynote, "field 'rlMynote' and method 'onClick'");
    target.rlMynote = finder.castView(view, R.id.rl_mynote, "field 'rlMynote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder' and method 'onClick'");
    target.rlOrder = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rlInfo' and method 'onClick'");
    target.rlInfo = finder.castView(view, R.id.rl_info, "field 'rlInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_apply, "field 'rlApply' and method 'onClick'");
    target.rlApply = finder.castView(view, R.id.rl_apply, "field 'rlApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_shop_order, "field 'rlShopOrder' and method 'onClick'");
    target.rlShopOrder = finder.castView(view, R.id.rl_shop_order, "field 'rlShopOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order_consume, "field 'rlOrderConsume' and method 'onClick'");
    target.rlOrderConsume = finder.castView(view, R.id.rl_order_consume, "field 'rlOrderConsume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wallet, "field 'rlWallet' and method 'onClick'");
    target.rlWallet = finder.castView(view, R.id.rl_wallet, "field 'rlWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shop container and message text are field-only. The fragment toggles the shop
    // container's visibility from the member data.
    view = finder.findRequiredView(source, R.id.ll_shop, "field 'llShop'");
    target.llShop = finder.castView(view, R.id.ll_shop, "field 'llShop'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    // The lookups run one after another, so a layout missing any id fails at the first missing one
    // and leaves later fields unassigned.
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind does not remove the listeners; it only drops the fragment's references to the views.
   */
  @Override
  public void unbind(T target) {
    // Once these fields are null, a response that arrives late finds commonTitleTvTittle null, and
    // the fragment's onNext guard skips updating views.
    target.commonTitleTvTittle = null;
    target.commonTitleIvSetting = null;
    target.ivHead = null;
    target.rlMessage = null;
    target.rlHistory = null;
    target.ivWx = null;
    target.ivWb = null;
    target.ivQq = null;
    target.rlBind = null;
    target.rlLogout = null;
    target.tvComment = null;
    target.tvCommentNum = null;
    target.tvPraise = null;
    target.tvPraiseNum = null;
    target.tvSave = null;
    target.tvSaveNum = null;
    target.tvShare = null;
    target.tvShareNum = null;
    target.tvBind = null;
    target.rlMycollect = null;
    target.rlMynote = null;
    target.rlOrder = null;
    target.rlInfo = null;
    target.rlApply = null;
    target.rlShopOrder = null;
    target.rlOrderConsume = null;
    target.rlWallet = null;
    target.llShop = null;
    target.tvMessage = null;
    target.rlShare = null;
  }
}
