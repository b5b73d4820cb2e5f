// Stands in for the com.aspsine.irecyclerview library (written from the app's calls).
package com.aspsine.irecyclerview.universaladapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 列表条目的 holder：缓存子 view，并提供常用的设置方法
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context mContext;
    private final int layoutId;

    public ViewHolderHelper(Context context, View itemView, int layoutId) {
        super(itemView);
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ViewHolderHelper setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolderHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolderHelper setImageUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        Glide.with(mContext).load(url).centerCrop().into(iv);
        return this;
    }

    public ViewHolderHelper setMidImageUrl(int viewId, String url) {
        return setImageUrl(viewId, url);
    }

    public ViewHolderHelper setBigImageUrl(int viewId, String url) {
        return setImageUrl(viewId, url);
    }

    public ViewHolderHelper setImageCircleUrl(int viewId, String url) {
        final ImageView iv = getView(viewId);
        Glide.with(mContext).load(url).asBitmap().centerCrop().into(new CircleTarget(iv));
        return this;
    }

    public ViewHolderHelper setImageCircleUrl(int viewId, int drawableRes) {
        final ImageView iv = getView(viewId);
        Glide.with(mContext).load(drawableRes).asBitmap().centerCrop().into(new CircleTarget(iv));
        return this;
    }

    private class CircleTarget extends BitmapImageViewTarget {
        CircleTarget(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
            d.setCircular(true);
            getView().setImageDrawable(d);
        }
    }
}
