// Stands in for the com.aspsine.irecyclerview library (written from the app's calls).
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
