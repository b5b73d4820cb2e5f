// Stands in for the com.jaydenxiao.common library: the base of the app's fragments.
package com.jaydenxiao.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    public RxManager mRxManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mRxManager = new RxManager();
        ButterKnife.bind(this, rootView);
        initPresenter();
        initView();
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    public void showLoading(LoadingTip tip) {
        if (tip != null) tip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    public void stopLoading(LoadingTip tip) {
        if (tip != null) tip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    public void showEmptyTip(LoadingTip tip) {
        if (tip != null) tip.setLoadingTip(LoadingTip.LoadStatus.empty);
    }

    public static void startAction(Activity activity, Intent intent) {
        BaseActivity.startAction(activity, intent);
    }

    public static void startAction(Activity activity, Class<?> cls) {
        BaseActivity.startAction(activity, cls);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRxManager != null) mRxManager.clear();
        ButterKnife.unbind(this);
    }
}
