// Stands in for the com.aspsine.irecyclerview library (written from the app's calls).
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
