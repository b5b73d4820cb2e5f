/*
 * Specializes the post-list swipe adapter for collected items. Rows, swipe handling and detail
 * navigation are inherited; only the button label and the action behind it are replaced. The
 * action asks the server to cancel the collection and, on a non-null reply, drops the row from the
 * list.
 */
package org.pelsaria.aomenyou.ui.adapter;

import android.content.Context;

import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.CommunityCollect;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;

/**
 * 社区收藏（type 8 游记、9 摄影）。行与我的帖子相同；左滑出现取消收藏，成功后移除该行；点击打开详情。
 */
public class MyCollectionSwipesAdapter<T extends CommunityCollect.CollectEntity> extends MyNoteSwipesAdapter<T> {

    public MyCollectionSwipesAdapter(Context context, String type) {
        super(context, type);
    }

    @Override
    protected String deleteText() {
        return "取消收藏";
    }

    /**
     * 取消收藏：xid 为被收藏帖子的 id
     */
    @Override
    protected void delete(final T info) {
        // The collected post is identified by getXid rather than getNews_id, with the fixed kind
        // "moment", plus the token read from stored preferences.
        Api.getInstance(context).cancleCollect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(context, "取消收藏失败");
            }

            @Override
            public void onNext(Object o) {
                // datas.remove(info) matches the item captured at bind time by equals, not by
                // position, so it still finds the row after earlier removals shifted indices; a
                // null reply changes nothing and shows no toast.
                if (o != null) {
                    datas.remove(info);
                    notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(context, "取消收藏成功");
                }
            }
        }, MyUtils.getToken(context), info.getXid(), "moment");
    }
}
