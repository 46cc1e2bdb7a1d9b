/*
 * Specializes the generic network presenter for image components by pairing the image view type
 * with the image response type. Its only behavior is the createDataSource override, which builds
 * an ImageDataSource from the component model.
 */
package com.amazon.mosaic.android.components.ui.image.infra;

import com.amazon.mosaic.android.components.ui.image.ImageComponentView;
import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.mosaic.android.components.ui.infra.NetworkPresenter;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.image.response.ImageComponentResponse;

public class ImagePresenter extends NetworkPresenter<ImageComponentView,ImageComponentResponse> {

    private static final String TAG        = ImagePresenter.class.getSimpleName();
    private              String  url;

    public ImagePresenter(final PageFrameworkComponent model) {
        super(model);
    }

    /**
     * Each call returns a new ImageDataSource for the given model. Its response type matches this
     * presenter's second type argument, so the presenter and its source agree on
     * ImageComponentResponse.
     */
    @Override
    public NetworkDataSource<ImageComponentResponse> createDataSource(PageFrameworkComponent model)
    {
        return new ImageDataSource(model);
    }
}
