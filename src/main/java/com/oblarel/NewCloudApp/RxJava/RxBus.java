/*
 * Keeps one process-wide map from each tag to the subjects handed out for it, guarded by the
 * instance monitor. register adds a fresh PublishSubject, so a subscriber sees only posts made
 * after it registered. post copies the tag's list under the lock and pushes the content through
 * each copy on the main thread.
 */
package com.oblarel.NewCloudApp.RxJava;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 基于RxJava的事件总线：按tag注册，post发给该tag下所有订阅者，在主线程回调。
 */
public class RxBus {

    private static final RxBus instance = new RxBus();
    /**
     * A tag keeps its entry after its last subject is unregistered, and a tag that was never
     * registered posts to nothing.
     */
    private final Map<Object, List<Subject>> subjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus get() {
        return instance;
    }

    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        Subject<T, T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, final Object content) {
        final List<Subject> list;
        synchronized (this) {
            // The copy lets delivery run outside the lock and ignore registrations made in the
            // meantime.
            list = subjects.containsKey(tag) ? new ArrayList<>(subjects.get(tag)) : new ArrayList<Subject>();
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Subject subject : list) {
                    subject.onNext(content);
                }
            }
        };
        // On the main thread the delivery is synchronous; otherwise it is queued, and subjects in
        // the copy still receive it even if they were unregistered before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
