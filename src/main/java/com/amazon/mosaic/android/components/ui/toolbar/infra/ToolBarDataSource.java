/*
 * Supplies toolbar data by handing the component definition, the response type and its tag to the
 * network data source base class.
 */
package com.amazon.mosaic.android.components.ui.toolbar.infra;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.toolbar.response.ToolBarComponentResponse;

/**
 * DataSource for the ToolBarComponent.
 */
public class ToolBarDataSource extends
  NetworkDataSource<ToolBarComponentResponse> {

  private static final String TAG = ToolBarDataSource.class.getSimpleName();

  public ToolBarDataSource(PageFrameworkComponent componentDef) {
    super(componentDef, ToolBarComponentResponse.class, TAG);
  }
}
