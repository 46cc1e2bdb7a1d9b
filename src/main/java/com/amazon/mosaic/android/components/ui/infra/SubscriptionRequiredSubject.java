package com.amazon.mosaic.android.components.ui.infra;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A Subject that only emits events while a subscriber is present. If an event arrives while there are
 * no subscribers, the last event is held and delivered once a subscriber is added.
 */
@SuppressWarnings({"NullableProblems", "WeakerAccess"})
public class SubscriptionRequiredSubject<T> extends Subject<T> {
    // if the event is received and if there are no subscribers
    // save the event till there are subscribers, else push the events
    private T mLastEvent;

    // whether or not the subscription is waiting for subscribers.
    private boolean mWaitingForObservers = false;

    @SuppressWarnings("unused")
    public static <SubjectType> SubscriptionRequiredSubject<SubjectType> create() {
        return new SubscriptionRequiredSubject<>();
    }

    private PublishSubject<T> mSubject;

    @SuppressWarnings("WeakerAccess")
    public SubscriptionRequiredSubject() {
        mSubject = PublishSubject.create();
    }

    @SuppressWarnings("unused")
    public T getLastEvent() {
        return mLastEvent;
    }

    // Once the inner subject has terminated, any upstream subscribed to this subject is disposed
    // at once.
    @Override
    public void onSubscribe(Disposable disposable) {
       if (mSubject.hasComplete() || mSubject.hasThrowable()) {
           disposable.dispose();
       }
    }

    @Override
    public boolean hasObservers() {
        return mSubject.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return mSubject.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return mSubject.hasComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        mSubject.onError(throwable);
    }

    @Override
    public void onComplete() {
        mSubject.onComplete();
    }

    @Override
    public Throwable getThrowable() {
        return mSubject.getThrowable();
    }

    // Only the latest undelivered event is kept: two events sent with no observers leave just the
    // second one pending.
    @Override
    public synchronized void onNext(T t) {
        mLastEvent = t;
        if (hasObservers()) {
            mSubject.onNext(t);
        } else {
            mWaitingForObservers = true;
        }
    }

    // Synchronized with onNext so an event cannot slip in between subscribing and clearing the
    // flag. The pending event goes to every current observer, and only the first subscriber after
    // the wait triggers it.
    @Override
    public synchronized void subscribeActual(Observer<? super T> observer) {
        mSubject.subscribe(observer);
        if (mWaitingForObservers) {
            mWaitingForObservers = false;
            onNext(mLastEvent);
        }
    }
}
