/*
 * Per-row holder for adapter-backed lists. get either inflates a new row and stores the holder in
 * the row's tag, or takes the holder back out of a recycled convertView, and then records the
 * current position. Child views are found once by id and cached, and the chained setters fill
 * text, load images through ImageLoaderUtils and attach click listeners.
 */
package org.pelsaria.aomenyou.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;

/**
 * 描述：ListView/GridView 通用 ViewHolder，随 convertView 复用
 */
public class ViewHolders {
    /**
     * Cache from view id to found child; a null result is stored too, so that id is searched again
     * on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    private int mPosition;

    private ViewHolders(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recovers this holder when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolders get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must carry a ViewHolders tag, as rows made here do; layoutId and
        // parent are only used when inflating.
        ViewHolders holder = convertView == null ? new ViewHolders(context, parent, layoutId) : (ViewHolders) convertView.getTag();
        // Set on every call because a recycled holder still holds the previous row's position.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // Searched only on a cache miss, so later calls for the same id skip the tree walk.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolders setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolders setImageByUrl(int viewId, String url) {
        ImageLoaderUtils.display(mContext, (ImageView) getView(viewId), url);
        return this;
    }

    public ViewHolders setSmallImageUrl(int viewId, String url) {
        ImageLoaderUtils.display(mContext, (ImageView) getView(viewId), url);
        return this;
    }

    public ViewHolders setImageCircleUrl(int viewId, String url) {
        ImageLoaderUtils.displayCircle(mContext, (ImageView) getView(viewId), url);
        return this;
    }

    public ViewHolders setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
