/*
 * Network data source for the pager: it fetches a pager definition and reads the reply as a
 * PagerComponentResponse, inheriting all fetching logic and fixing only the response type and log
 * tag.
 */
package com.amazon.mosaic.android.components.ui.pager;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.pager.PagerComponentResponse;

public class PagerDataSource extends NetworkDataSource<PagerComponentResponse> {

    private static final String TAG = PagerDataSource.class.getSimpleName();

    public PagerDataSource(@NonNull PageFrameworkComponent componentDef) {
        super(componentDef, PagerComponentResponse.class, TAG);
    }
}
