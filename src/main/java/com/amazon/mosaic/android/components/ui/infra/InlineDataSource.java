package com.amazon.mosaic.android.components.ui.infra;

import android.text.TextUtils;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.utils.RxHelper;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;

/**
 * Data source serving the inline data of a component (its model's inlineData, parsed into the
 * data type). The parsed data is pushed through a subject that the presenter subscribes to;
 * subclasses (e.g. {@link NetworkDataSource}) push their own data through the same subject.
 *
 * @param <T> type of the data delivered to the presenter.
 */
public class InlineDataSource<T> extends BaseDataSource<T> {
    private static final String TAG = InlineDataSource.class.getSimpleName();

    private static final String INLINE_DATA = "inlineData";
    private static final String INLINE_DATA_TYPE = "inlineDataType";
    private static final String MODEL = "model";

    private PageFrameworkComponent mComponent;
    private final Class<T> mDataType;
    private volatile Subject<T> mSubject;
    private Disposable mInlineDataSubscription;

    /**
     * @param component - definition of the component whose data is served.
     * @param dataTypeClass - class the data is parsed into.
     */
    public InlineDataSource(PageFrameworkComponent component, Class<T> dataTypeClass) {
        mComponent = component;
        mDataType = dataTypeClass;
        mSubject = SubscriptionRequiredSubject.create();
    }

    public PageFrameworkComponent getComponent() {
        return mComponent;
    }

    public Class<T> getDataType() {
        return mDataType;
    }

    public String getUrl() {
        return mComponent != null ? mComponent.getUrl() : null;
    }

    /**
     * @return the subject through which the data is delivered.
     */
    public Subject<T> getSubject() {
        return mSubject;
    }

    /**
     * Replaces the subject with a fresh one, so that later subscribers are not handed a
     * terminated stream.
     *
     * @return the previous subject, to deliver a terminal event to its current subscribers.
     */
    public synchronized Observer<T> reCreateSubject() {
        Subject<T> previous = mSubject;
        mSubject = SubscriptionRequiredSubject.create();
        return previous;
    }

    @Override
    public Observable<T> getDataSubscription() {
        return mSubject;
    }

    /**
     * Parses the inline data of the component and delivers it through the subject.
     *
     * @param refresh - true parses the inline data again even when a parse is in progress.
     * @return true if the component has inline data.
     */
    @Override
    public boolean getData(boolean refresh) {
        final String inlineData = mComponent != null ? mComponent.getInlineData() : null;
        if (TextUtils.isEmpty(inlineData)) {
            return false;
        }
        if (!refresh && mInlineDataSubscription != null && !mInlineDataSubscription.isDisposed()) {
            return true;
        }
        dispose(mInlineDataSubscription);
        mInlineDataSubscription = Observable.fromCallable(() -> parseInlineData(inlineData))
                .subscribeOn(RxHelper.getComputationThread())
                .subscribe(data -> getSubject().onNext(data), throwable -> {
                    ComponentFactory.getInstance().getLogger().e(TAG, "Unable to parse inline data", throwable);
                    reCreateSubject().onError(throwable);
                });
        return true;
    }

    private T parseInlineData(String inlineData) {
        T data = ComponentFactory.getInstance().getObjectParser()
                .deserialize(inlineData, JvmClassMappingKt.getKotlinClass(mDataType));
        if (data == null) {
            throw new IllegalArgumentException("Invalid inline data for " + mDataType.getSimpleName());
        }
        return data;
    }

    /**
     * Makes sure a presenter binding to this data source subscribes to a live (not terminated) subject.
     */
    @Override
    public void subscribeHotSubscription() {
        if (mSubject.hasComplete() || mSubject.hasThrowable()) {
            reCreateSubject();
        }
    }

    /**
     * Stops the inline data parsing in progress.
     */
    @Override
    public void unSubscribeHotSubscription() {
        dispose(mInlineDataSubscription);
    }

    /**
     * Takes a new model ("model") of the component, or new inline data ("inlineData", optionally "inlineDataType").
     */
    @Override
    public void update(Map<String, Object> props) {
        if (props != null && props.get(MODEL) instanceof PageFrameworkComponent) {
            mComponent = (PageFrameworkComponent) props.get(MODEL);
        }
        if (props == null || mComponent == null) {
            return;
        }
        if (props.get(INLINE_DATA) instanceof String) {
            mComponent.setInlineData((String) props.get(INLINE_DATA));
            mComponent.setInlineDataType((String) props.get(INLINE_DATA_TYPE));
        }
    }

    protected void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
