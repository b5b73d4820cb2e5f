/*
 * Backs a RecyclerView of the user's own posts, where each row can be swiped open to reveal one
 * action button. The list lives in datas and changes only through replaceAll, addAll and the
 * success path of delete, each followed by notifyDataSetChanged. onBindViewHolder fills the row
 * and wires the button to delete. It wires the row body to a detail screen chosen by the type
 * string, then registers the row with the swipe library's item manager. Subclasses override
 * deleteText and delete to change the label and the server call while keeping the row layout.
 */
package org.pelsaria.aomenyou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.bean.PageBean;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
import org.pelsaria.aomenyou.ui.activity.community.PhotographyDetailActivity;
import org.pelsaria.aomenyou.ui.activity.community.QuestionDetailActivity;
import org.pelsaria.aomenyou.ui.activity.community.TravelDetailActivity;
import org.pelsaria.aomenyou.utils.MyUtils;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;

/**
 * 我的帖子（type 8 游记、9 摄影、10 问答）。左滑出现删除，删除成功后移除该行；点击打开详情。
 */
public class MyNoteSwipesAdapter<T extends ChannelListContentInfo> extends RecyclerSwipeAdapter<MyNoteSwipesAdapter.ViewHolder> {
    protected Context context;
    private String type;
    protected List<T> datas = new ArrayList<>();
    /**
     * Paging state handed out through getPageBean; the adapter never reads or changes it itself,
     * so callers keep it in step with their loads.
     */
    private PageBean pageBean = new PageBean();

    public MyNoteSwipesAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void replaceAll(List<T> list) {
        // Copies first so that passing datas itself does not leave the list empty after clear.
        List<T> copy = new ArrayList<>(list);
        datas.clear();
        datas.addAll(copy);
        // Closes any open swipe rows so an opened state is not carried over to whatever item now
        // binds at that position.
        mItemManger.closeAllItems();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        // Appends without copying and without closing open rows; a null list throws
        // NullPointerException from addAll.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_community_swipe, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final T info = datas.get(position);
        holder.tvTitle.setText(info.getNews_title());
        holder.tvName.setText(info.getMember_nickname());
        // The time string is treated as seconds and multiplied into milliseconds, e.g.
        // "1500000000" becomes 1500000000000; a non-numeric value throws NumberFormatException
        // here.
        holder.tvTime.setText(TextUtils.isEmpty(info.getTime()) ? "" : TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        // Only the first thumbnail is shown. Visibility is set in both branches because a recycled
        // holder keeps whatever state it had last.
        if (info.getThumbs() != null && info.getThumbs().size() > 0) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            ImageLoaderUtils.display(context, holder.ivPhoto, info.getThumbs().get(0));
        } else {
            holder.ivPhoto.setVisibility(View.GONE);
        }
        holder.tvDelete.setText(deleteText());
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgets and closes the open layout before the request, so the row is closed even
                // if delete then fails.
                mItemManger.removeShownLayouts(holder.swipeLayout);
                mItemManger.closeAllItems();
                delete(info);
            }
        });
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                // "9" opens photography detail and "10" question detail; every other value,
                // including "8" or null, opens travel detail. Calling equals on the literal avoids
                // a null check on type.
                if ("9".equals(type)) {
                    PhotographyDetailActivity.startAction(activity, info.getNews_id());
                } else if ("10".equals(type)) {
                    QuestionDetailActivity.startAction(activity, info.getNews_id());
                } else {
                    TravelDetailActivity.startAction(activity, info.getNews_id());
                }
            }
        });
        // Hands the row to the swipe item manager by position, which tracks its open or closed
        // state across recycling.
        mItemManger.bindView(holder.itemView, position);
    }

    /**
     * Label for the swipe button; subclasses override it together with delete.
     */
    protected String deleteText() {
        return "删除";
    }

    /**
     * Deletes the post on the server by its news id and the stored token. The row leaves the list
     * only when onNext gets a non-null result; an error only shows a toast.
     */
    protected void delete(final T info) {
        LPSApi.getInstance(context).deleteNote(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(context, "删除失败");
            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    datas.remove(info);
                    notifyDataSetChanged();
                    ToastUtil.getInstance().showToast(context, "删除成功");
                }
            }
        }, MyUtils.getToken(context), info.getNews_id());
    }

    /**
     * Caches the row's views once per inflated item_community_swipe layout; swipeLayout is the
     * same R.id.swipe view that getSwipeLayoutResourceId reports.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView tvDelete;
        View llItem;
        ImageView ivPhoto;
        TextView tvTitle;
        TextView tvName;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            llItem = itemView.findViewById(R.id.ll_item);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
