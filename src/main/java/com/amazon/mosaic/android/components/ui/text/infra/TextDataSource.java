/*
 * Network data source for text components. It passes the component, TextComponentResponse as the
 * response type, and its own class name as tag to NetworkDataSource; TextComponentPresenter
 * creates it in createDataSource.
 */
package com.amazon.mosaic.android.components.ui.text.infra;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.text.response.TextComponentResponse;

/**
 * An implementation of NetworkDataSource for TextComponent.
 */
public class TextDataSource extends NetworkDataSource<TextComponentResponse> {

  private static final String TAG = TextDataSource.class.getSimpleName();

  public TextDataSource(final PageFrameworkComponent component) {
    super(component, TextComponentResponse.class, TAG);
  }
}
