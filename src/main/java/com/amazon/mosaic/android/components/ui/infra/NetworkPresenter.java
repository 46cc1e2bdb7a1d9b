/*
 * Presenter for network-backed components that reports an error for logging only when it carries
 * the network-error flag.
 */
package com.amazon.mosaic.android.components.ui.infra;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

public abstract class NetworkPresenter<ViewType extends BaseComponentView, DataType> extends BasePresenter<ViewType, DataType> {

    /**
     * @deprecated Use {@link #NetworkPresenter(PageFrameworkComponent)} instead.
     */
    @Deprecated
    public NetworkPresenter() {
        super();
    }

    public NetworkPresenter(PageFrameworkComponent component) {
        super(component);
    }

    @Override
    public boolean shouldLogError(Throwable throwable) {
        // Only a NetworkThrowable with the flag set returns true; the plain Exception from code
        // 600 returns false.
        return throwable instanceof NetworkThrowable ? ((NetworkThrowable)throwable).isWasNetworkError() : false;
    }
}
