/*
 * Passes the results of activities started through this fragment on to a delegate that a caller
 * sets. newInstance creates the fragment with an empty arguments bundle. The delegate should be
 * set before a result arrives; any result that comes in while no delegate is set goes only to the
 * base Fragment and is not passed on.
 */
package com.amazon.mosaic.android.components.ui.searchbar.infra;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ActivityResultFragment extends Fragment {

    private OnActivityResultDelegate mDelegate;

    /**
     * Factory for the fragment; the empty Bundle means getArguments() returns a bundle rather than
     * null.
     */
    public static ActivityResultFragment newInstance() {
        ActivityResultFragment fragment = new ActivityResultFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call runs first, whether or not a delegate is set.
        if(mDelegate != null) {
            mDelegate.onResult(requestCode, resultCode, data);
        }
    }

    public void setResultDelegate(OnActivityResultDelegate delegate) {
        this.mDelegate = delegate;
    }
    /**
     * Activity result delegate.
     */
    public interface OnActivityResultDelegate {

        /**
         * Invoked when activity result is received by ActivityResultFragment.
         *
         * @param requestCode request code
         * @param resultCode Result code
         * @param data data
         */
        void onResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
