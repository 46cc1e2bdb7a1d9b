/*
 * Network data source for selection screens that fixes the response type of NetworkDataSource to
 * SelectionResponse.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selection;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionResponse;

public class SelectionDataSource extends NetworkDataSource<SelectionResponse> {
    private static final String TAG = "SelectionDataSource";

    /**
     * Constructor of SelectionDataSource
     */
    public SelectionDataSource(final PageFrameworkComponent pageFrameworkComponent) {
        // Callers supply only the component; the response class and this class's tag are passed to
        // the base constructor.
        super(pageFrameworkComponent, SelectionResponse.class, TAG);
    }

}
