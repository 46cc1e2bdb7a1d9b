/*
 * Network data source for a single selection option; it tells NetworkDataSource to read responses
 * as SelectionOptionResponse and passes the class's simple name as TAG.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selectionoption;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionOptionResponse;

public class SelectionOptionDataSource extends NetworkDataSource<SelectionOptionResponse> {

    private static final String TAG = SelectionOptionDataSource.class.getSimpleName();

    public SelectionOptionDataSource(PageFrameworkComponent fromModel) {
        super(fromModel, SelectionOptionResponse.class, TAG);
    }

}
