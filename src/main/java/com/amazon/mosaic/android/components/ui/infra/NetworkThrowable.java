package com.amazon.mosaic.android.components.ui.infra;

// Wraps a request failure and records whether it counts as a network error.
public class NetworkThrowable extends Throwable {
    private Throwable mOrigin;
    /**
     * NetworkDataSource sets this for every failure code except 600, which never produces this
     * type.
     */
    private boolean mWasNetworkError;

    public boolean isWasNetworkError() {
        return mWasNetworkError;
    }

    public void setOrigin(Throwable error) {
        mOrigin = error;
    }

    public void setWasNetworkError(boolean wasNetworkError) {
        mWasNetworkError = wasNetworkError;
    }
}
