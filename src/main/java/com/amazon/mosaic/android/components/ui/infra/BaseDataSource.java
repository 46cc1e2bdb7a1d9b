/*
 * Abstract data source that is also an event target. Subclasses fetch data, expose it as an RxJava
 * Observable, manage a hot subscription and take property updates.
 */
package com.amazon.mosaic.android.components.ui.infra;

import com.amazon.mosaic.common.lib.component.EventTarget;

import io.reactivex.Observable;

import java.util.Map;

public abstract class BaseDataSource<DataType> extends EventTarget {
    /**
     *
     * @param refresh - true will start a new subscription.
     */
    public abstract boolean getData(boolean refresh);

    public abstract Observable<DataType> getDataSubscription();

    public abstract void subscribeHotSubscription();

    public abstract void unSubscribeHotSubscription();

    public abstract void update(Map<String, Object> props);
}
