// Stands in for the com.jaydenxiao.common library: the base of the app's Application.
package com.jaydenxiao.common.baseapp;

import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
