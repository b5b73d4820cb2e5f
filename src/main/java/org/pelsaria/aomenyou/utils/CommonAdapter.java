/*
 * Base adapter for ListView and GridView that turns each list item into a row. getView obtains a
 * reusable ViewHolders for the configured layout through ViewHolders.get, and subclasses fill it
 * in convert.
 */
package org.pelsaria.aomenyou.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：ListView/GridView 通用适配器，持有调用方传入的集合
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        // Keeps the caller's list itself, so replaceAll also changes the caller's list, and
        // outside changes appear after notifyDataSetChanged.
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolders holder, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolders holder = ViewHolders.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 替换全部数据（参数可以就是当前集合，先复制再清空）
     */
    public void replaceAll(List<T> datas) {
        List<T> copy = new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }
}
