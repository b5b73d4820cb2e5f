// Stands in for the com.aspsine.irecyclerview library (written from the app's calls).
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.widget.LoadMoreFooterView;

/**
 * 带下拉刷新、头部和加载更多的 RecyclerView。
 * 位置 0 是刷新头，位置 1 是头部容器（竖直 LinearLayout，可以为空），然后是条目，最后是加载更多的底部。
 */
public class IRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 3;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadMoreFired;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private final FrameLayout mRefreshHeaderView;
    private final TextView tvRefresh;
    private final LinearLayout mHeaderViewContainer;
    private View mLoadMoreFooterView;
    private final int mRefreshHeight;
    private int mPullHeight;
    private float mLastY;
    private WrapperAdapter mWrapper;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attributes that RecyclerView itself reads take effect, while the library also reads its
     * own XML attributes such as refreshEnabled, loadMoreEnabled, refreshHeaderLayout and
     * loadMoreFooterLayout.
     */
    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        // The refresh header here is a fixed text label, whereas the library hosts a replaceable
        // refresh header view driven through its RefreshTrigger callbacks.
        mRefreshHeaderView = new FrameLayout(context);
        mRefreshHeaderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        tvRefresh = new TextView(context);
        tvRefresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRefreshHeaderView.addView(tvRefresh, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mHeaderViewContainer = new LinearLayout(context);
        mHeaderViewContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderViewContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setLoadMoreFooterView(new LoadMoreFooterView(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoadMoreFooterShown()) {
                    mLoadMoreFired = false;
                } else if (dy > 0 && !mLoadMoreFired && mLoadMoreEnabled && !mRefreshing
                        && mOnLoadMoreListener != null && mWrapper != null) {
                    mLoadMoreFired = true;
                    mOnLoadMoreListener.onLoadMore(mLoadMoreFooterView);
                }
            }
        });
    }

    /**
     * 底部位置已经排到列表里并且进入可见区域
     */
    private boolean isLoadMoreFooterShown() {
        View slot = (View) mLoadMoreFooterView.getParent();
        return slot != null && slot.getParent() == this && slot.getTop() < getHeight() - getPaddingBottom();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapper != null) {
            mWrapper.release();
        }
        mWrapper = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    public void addHeaderView(View view) {
        mHeaderViewContainer.addView(view);
    }

    public void setRefreshEnabled(boolean enabled) {
        this.mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.mLoadMoreEnabled = enabled;
        mLoadMoreFooterView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * 只显示或收起刷新头，不回调 OnRefreshListener
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            tvRefresh.setText("正在刷新...");
            setPullHeight(mRefreshHeight);
        } else {
            setPullHeight(0);
        }
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void setLoadMoreFooterView(int layoutRes) {
        setLoadMoreFooterView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    private void setLoadMoreFooterView(View view) {
        mLoadMoreFooterView = view;
        mLoadMoreFooterView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreFooterView.setVisibility(mLoadMoreEnabled ? View.VISIBLE : View.GONE);
        if (view instanceof LoadMoreFooterView) {
            ((LoadMoreFooterView) view).setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                @Override
                public void onRetry(LoadMoreFooterView v) {
                    if (mLoadMoreEnabled && mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore(v);
                    }
                }
            });
        }
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        if (mLoadMoreFooterView instanceof LoadMoreFooterView) {
            ((LoadMoreFooterView) mLoadMoreFooterView).setStatus(status);
        }
    }

    /**
     * The header height is set in one step with no animation, unlike the library, which moves the
     * refresh header between its states with a ValueAnimator.
     */
    private void setPullHeight(int height) {
        mPullHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = mRefreshHeaderView.getLayoutParams();
        lp.height = mPullHeight;
        mRefreshHeaderView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        mLastY = e.getY();
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshEnabled && !mRefreshing && mOnRefreshListener != null && mWrapper != null) {
            float dy = e.getY() - mLastY;
            mLastY = e.getY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mPullHeight > 0 || (dy > 0 && !canScrollVertically(-1))) {
                        setPullHeight(mPullHeight + (int) (dy / 2));
                        tvRefresh.setText(mPullHeight >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                        if (mPullHeight > 0) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPullHeight >= mRefreshHeight && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        setRefreshing(true);
                        mOnRefreshListener.onRefresh();
                        return true;
                    } else if (mPullHeight > 0) {
                        setPullHeight(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    private static class SlotHolder extends ViewHolder {
        SlotHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 把 app 的 adapter 包起来，加上两个头部位置和一个底部位置
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return inner.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_HEADER || viewType == TYPE_LOAD_MORE_FOOTER) {
                FrameLayout slot = new FrameLayout(parent.getContext());
                // 至少 1px 高，这样滚到底时底部位置一定会被排出来
                slot.setMinimumHeight(1);
                slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SlotHolder(slot);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_REFRESH_HEADER || type == TYPE_HEADER || type == TYPE_LOAD_MORE_FOOTER) {
                View content = type == TYPE_REFRESH_HEADER ? mRefreshHeaderView
                        : type == TYPE_HEADER ? mHeaderViewContainer : mLoadMoreFooterView;
                ViewGroup slot = (ViewGroup) holder.itemView;
                if (content.getParent() != slot) {
                    if (content.getParent() != null) {
                        ((ViewGroup) content.getParent()).removeView(content);
                    }
                    slot.removeAllViews();
                    slot.addView(content);
                }
                return;
            }
            inner.onBindViewHolder(holder, position - 2);
        }
    }
}
