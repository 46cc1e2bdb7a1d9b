/*
 * Binds a network data source to the native chart, built from a page framework component, with
 * NativeChartComponentResponse as its response type and the class's simple name as its tag.
 */
package com.amazon.mosaic.android.components.ui.nativechart.datasources;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.NativeChartComponentResponse;

public class NativeChartDataSource extends NetworkDataSource<NativeChartComponentResponse> {
    private static final String TAG = NativeChartDataSource.class.getSimpleName();

    public NativeChartDataSource(PageFrameworkComponent pageFrameworkComponent) {
        super(pageFrameworkComponent, NativeChartComponentResponse.class, TAG);
    }
}
