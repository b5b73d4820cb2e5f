// Stands in for the com.jaydenxiao.common library: an event bus keyed by tag, on RxJava 1.
package com.jaydenxiao.common.baserx;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {
    private static RxBus instance;
    private final ConcurrentHashMap<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    public static synchronized RxBus getInstance() {
        if (instance == null) instance = new RxBus();
        return instance;
    }

    /** A new stream of the events posted under tag from now on. */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            subjects.putIfAbsent(tag, new CopyOnWriteArrayList<Subject>());
            list = subjects.get(tag);
        }
        Subject<T, T> subject = PublishSubject.<T>create().toSerialized();
        list.add(subject);
        return subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (list.isEmpty()) subjects.remove(tag, list);
        }
    }

    /** Delivers content to the current subscribers of tag; dropped if there are none. */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list = subjects.get(tag);
        if (list == null) return;
        for (Subject subject : list) {
            subject.onNext(content);
        }
    }
}
