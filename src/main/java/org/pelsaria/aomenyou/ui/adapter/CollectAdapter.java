/*
 * Binds saved articles to a RecyclerView that has an edit mode for selection. Each row shows the
 * title, a friendly time from a seconds timestamp, and the first thumbnail if there is one. In
 * edit mode a tap flips the item's checked flag, which is stored on the entity itself; otherwise
 * openDetail routes to the matching detail screen. Lists come in through setItemBeans, replaceAll
 * or addAll, and a PageBean instance is held and handed out through getPageBean.
 */
package org.pelsaria.aomenyou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.bean.PageBean;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.MyCollectInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.SpecialActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;

/**
 * 我的收藏（文章）列表。编辑模式显示勾选框，点击条目切换勾选；否则打开文章详情。
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount works before any data arrives. setItemBeans swaps in the
     * caller's own list object rather than a copy.
     */
    private List<MyCollectInfo.CollectEntity> itemBeans = new ArrayList<>();
    private PageBean pageBean = new PageBean();
    private boolean isEdit;

    public CollectAdapter(Context context) {
        this.context = context;
    }

    public void setItemBeans(List<MyCollectInfo.CollectEntity> itemBeans) {
        this.itemBeans = itemBeans;
        notifyDataSetChanged();
    }

    public List<MyCollectInfo.CollectEntity> getItemBeans() {
        return itemBeans;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void replaceAll(List<MyCollectInfo.CollectEntity> list) {
        // Copying first keeps the call correct when list is itemBeans itself, which clear would
        // otherwise empty before addAll.
        List<MyCollectInfo.CollectEntity> copy = new ArrayList<>(list);
        itemBeans.clear();
        itemBeans.addAll(copy);
        notifyDataSetChanged();
    }

    public void addAll(List<MyCollectInfo.CollectEntity> list) {
        itemBeans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 进入编辑模式，显示勾选框
     */
    public void openItemAnimation() {
        isEdit = true;
        notifyDataSetChanged();
    }

    /**
     * 退出编辑模式，隐藏勾选框并清除勾选
     */
    public void closeItemAnimation() {
        isEdit = false;
        // Leaving edit mode unchecks every item, so reopening it starts with nothing selected.
        for (MyCollectInfo.CollectEntity bean : itemBeans) {
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemBeans.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collect_article, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MyCollectInfo.CollectEntity info = itemBeans.get(position);
        holder.tvTitle.setText(info.getTitle());
        // time is seconds as a digit string, and multiplying by 1000 gives milliseconds, e.g. 60
        // becomes 60000. An empty time shows nothing.
        holder.tvTime.setText(TextUtils.isEmpty(info.getTime()) ? "" : TimeUtil.getfriendlyTime(Long.valueOf(info.getTime()) * 1000));
        if (info.getThumbs() != null && info.getThumbs().size() > 0) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            ImageLoaderUtils.display(context, holder.ivPhoto, info.getThumbs().get(0));
        } else {
            holder.ivPhoto.setVisibility(View.GONE);
        }
        holder.cbCheck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused; otherwise a recycled row could show
        // another item's check.
        holder.cbCheck.setChecked(info.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    info.setChecked(!info.isChecked());
                    // Only this row's checkbox is updated, without notifying the adapter.
                    holder.cbCheck.setChecked(info.isChecked());
                } else {
                    openDetail(info);
                }
            }
        });
    }

    /**
     * 与首页列表相同的跳转：外链、专题，再按类型
     */
    private void openDetail(MyCollectInfo.CollectEntity info) {
        // Requires the context passed to the constructor to be an Activity; the cast fails
        // otherwise.
        Activity activity = (Activity) context;
        // A null type becomes empty, so it falls through to the article screen.
        String type = info.getType() == null ? "" : info.getType();
        // An item with both a link and type "视频" still opens the web page, because the link check
        // comes first.
        if (!TextUtils.isEmpty(info.getLink())) {
            Intent i = new Intent(context, WebActivity.class);
            i.putExtra("url", info.getLink());
            i.putExtra("title", info.getTitle());
            context.startActivity(i);
            activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
        } else if ("是".equals(info.getIs_special()) && info.getThumbs() != null && info.getThumbs().size() > 0) {
            SpecialActivity.startAction(activity, info.getSpecial_id(), info.getTitle(), info.getThumbs().get(0), null, info.getId());
        } else if (type.equals("图集")) {
            NewsPhotoDetailActivity.startAction(activity, info.getId());
        } else if (type.equals("视频") || type.equals("直播")) {
            VideoDetailActivity.startAction(activity, info.getId());
        } else if (type.equals("音频")) {
            AudioContentActivity.startAction(activity, info.getId(), 0, 0);
        } else {
            NewsDetailActivity.startAction(activity, info.getId());
        }
    }

    /**
     * Holds the four row views, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbCheck;
        ImageView ivPhoto;
        TextView tvTitle;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            cbCheck = (CheckBox) itemView.findViewById(R.id.cb_check);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
