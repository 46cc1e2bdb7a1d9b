/*
 * Binds the generic data source to image components: the constructor hands the component, the
 * image response class and a tag to the superclass constructor.
 */
package com.amazon.mosaic.android.components.ui.image.infra;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.image.response.ImageComponentResponse;

public class ImageDataSource extends NetworkDataSource<ImageComponentResponse> {

    private static final String TAG = ImageDataSource.class.getSimpleName();

    public ImageDataSource(PageFrameworkComponent component) {
        // Passing the class object matters because the generic type argument is erased at runtime;
        // the TAG passed here evaluates to "ImageDataSource".
        super(component,ImageComponentResponse.class,TAG);
    }


}
