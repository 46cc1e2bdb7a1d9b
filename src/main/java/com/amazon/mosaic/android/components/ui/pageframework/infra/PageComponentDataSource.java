package com.amazon.mosaic.android.components.ui.pageframework.infra;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse;

/**
 * Represents a container object for data used by {@link PageComponentPresenter} and
 * {@link NetworkDataSource}
 */
public class PageComponentDataSource extends NetworkDataSource<PageFrameworkLayoutResponse> {

    private static final String TAG = PageComponentDataSource.class.getSimpleName();
    private String mUrl;

    /*
     * Data source used by the {@link PageComponentPresenter} and
     * {@link NetworkDataSource}
     *
     * @param component Definition for the component.
     */
    public PageComponentDataSource(PageFrameworkComponent component) {
        // The post body comes from the component and is passed to the network source along with
        // the response type.
        super(component, component.getPostBody(), PageFrameworkLayoutResponse.class, TAG);
        // The URL is read once here, so later changes to the component's URL do not reach this
        // source.
        mUrl = component.getUrl();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
