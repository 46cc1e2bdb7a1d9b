/*
 * Holds a video URL and a caption URL, which the presenter's setSource command builds and passes
 * to the view; either may be null.
 */
package com.amazon.mosaic.android.components.ui.video.infra;

public class VideoParameters {

    private String mVideoUrl;
    private String mCaptionUrl;

    public VideoParameters(String videoUrl, String captionUrl) {
        this.mVideoUrl = videoUrl;
        this.mCaptionUrl = captionUrl;
    }

    public String getCaptionUrl() {
        return mCaptionUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }
}
