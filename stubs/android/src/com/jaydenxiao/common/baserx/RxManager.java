// Stands in for the com.jaydenxiao.common library: a screen's RxBus subscriptions.
package com.jaydenxiao.common.baserx;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class RxManager {
    private final List<String> tags = new ArrayList<>();
    private final List<Observable<?>> observables = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** Calls action on the main thread for each event posted under eventName until clear(). */
    public <T> void on(final String eventName, final Action1<T> action) {
        Observable<T> observable = RxBus.getInstance().register(eventName);
        tags.add(eventName);
        observables.add(observable);
        subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                // The library's RxManager subscribes the action directly; this stub logs a
                // RuntimeException from it, so the RxJava 1 subscription survives instead of
                // ending.
                try {
                    action.call(t);
                } catch (RuntimeException e) {
                    Log.e("RxManager", "event " + eventName + " failed", e);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Log.e("RxManager", "event " + eventName + " failed", e);
            }
        }));
    }

    public void clear() {
        subscriptions.clear();
        for (int i = 0; i < tags.size(); i++) {
            RxBus.getInstance().unregister(tags.get(i), observables.get(i));
        }
        tags.clear();
        observables.clear();
    }
}
