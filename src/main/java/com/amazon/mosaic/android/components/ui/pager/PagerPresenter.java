/*
 * Presenter that connects a PagerView to pager data from the network; loading is inherited, and
 * this class only supplies the data source.
 */
package com.amazon.mosaic.android.components.ui.pager;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.mosaic.android.components.ui.infra.NetworkPresenter;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.pager.PagerComponentResponse;

public class PagerPresenter extends NetworkPresenter<PagerView, PagerComponentResponse> {

    private static final String TAG = PagerPresenter.class.getSimpleName();

    public PagerPresenter(@NonNull PageFrameworkComponent componentDef) {
        super(componentDef);
    }

    @NonNull
    @Override
    public NetworkDataSource<PagerComponentResponse> createDataSource(@NonNull PageFrameworkComponent componentDef) {
        // Each call returns a new PagerDataSource for the given definition.
        return new PagerDataSource(componentDef);
    }
}
