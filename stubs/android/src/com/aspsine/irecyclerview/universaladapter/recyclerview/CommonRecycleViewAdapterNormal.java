// Stands in for the com.aspsine.irecyclerview library (written from the app's calls).
package com.aspsine.irecyclerview.universaladapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用在普通 RecyclerView 上的 adapter，点击回调的 position 就是数据下标
 */
public abstract class CommonRecycleViewAdapterNormal<T> extends RecyclerView.Adapter<ViewHolderHelper> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public CommonRecycleViewAdapterNormal(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolderHelper helper, T t);

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new ViewHolderHelper(mContext, view, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolderHelper holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (mOnItemClickListener != null && p >= 0) {
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, mDatas.get(p), p);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int p = holder.getAdapterPosition();
                return mOnItemClickListener != null && p >= 0
                        && mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, mDatas.get(p), p);
            }
        });
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void replaceAll(List<T> elements) {
        List<T> copy = elements == null ? new ArrayList<T>() : new ArrayList<>(elements);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    public int getSize() {
        return mDatas.size();
    }
}
