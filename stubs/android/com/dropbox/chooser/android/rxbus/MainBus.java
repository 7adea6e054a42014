// Stand-in for the Dropbox chooser's event bus (the SDK is not served here): an RxJava 1 bus on a
// PublishSubject. An event posted while nobody listens is kept and handed to the next subscriber
// (once), so one posted while a screen starts, before its onResume subscribes, is not lost.
package com.dropbox.chooser.android.rxbus;

import java.util.ArrayDeque;
import java.util.Queue;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public class MainBus {

    private static final MainBus instance = new MainBus();

    private final PublishSubject<Object> subject = PublishSubject.create();
    private final Queue<Object> pending = new ArrayDeque<>();

    public static MainBus getInstance() {
        return instance;
    }

    public Observable<Object> getBusObservable() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                synchronized (MainBus.this) {
                    while (!pending.isEmpty() && !subscriber.isUnsubscribed()) {
                        subscriber.onNext(pending.poll());
                    }
                    subject.unsafeSubscribe(subscriber);
                }
            }
        });
    }

    public synchronized void post(Object event) {
        if (subject.hasObservers()) {
            subject.onNext(event);
        } else {
            pending.add(event);
        }
    }
}
