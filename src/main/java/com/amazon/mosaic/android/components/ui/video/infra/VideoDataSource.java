/*
 * Ties the generic network data source to the video component, passing the component model,
 * VideoComponentResponse as the response type, and this class's simple name as its tag.
 */
package com.amazon.mosaic.android.components.ui.video.infra;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.video.response.VideoComponentResponse;

public class VideoDataSource extends NetworkDataSource<VideoComponentResponse> {

    private static final String TAG = VideoDataSource.class.getSimpleName();

    public VideoDataSource(PageFrameworkComponent component) {
        super(component, VideoComponentResponse.class, TAG);
    }
}
