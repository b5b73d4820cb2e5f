// Stands in for the com.jaydenxiao.common library: the base of the app's activities.
package com.jaydenxiao.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import butterknife.ButterKnife;

public abstract class BaseActivity extends FragmentActivity {
    public Context mContext;
    public RxManager mRxManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        mRxManager = new RxManager();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The library's BaseActivity is generic and creates the presenter and model by reflection
        // before this call; this stub creates neither.
        initPresenter();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public void showLoading(LoadingTip tip) {
        if (tip != null) tip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    public void stopLoading(LoadingTip tip) {
        if (tip != null) tip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    public void showEmptyTip(LoadingTip tip) {
        if (tip != null) tip.setLoadingTip(LoadingTip.LoadStatus.empty);
    }

    public void normalFinish() {
        finish();
        transition(this, "anim_slider_left_in", "anim_slider_right_out");
    }

    public static void startAction(Activity activity, Intent intent) {
        activity.startActivity(intent);
        transition(activity, "anim_slider_right_in", "anim_slider_left_out");
    }

    public static void startAction(Activity activity, Class<?> cls) {
        startAction(activity, new Intent(activity, cls));
    }

    /** The app's slide animations, looked up by name; none if the app has no such anim. */
    static void transition(Activity activity, String enter, String exit) {
        int in = activity.getResources().getIdentifier(enter, "anim", activity.getPackageName());
        int out = activity.getResources().getIdentifier(exit, "anim", activity.getPackageName());
        if (in != 0 && out != 0) activity.overridePendingTransition(in, out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRxManager.clear();
        ButterKnife.unbind(this);
        AppManager.getAppManager().removeActivity(this);
    }
}
