package com.amazon.mosaic.android.components.base.lib;

import android.app.Activity;

/**
 * Mosaic root container capabilities.
 *
 * Provides access to the window root container.
 */
@Deprecated
public interface SMPRootContainerInterface {

    /**
     * Returns an instance of the root {@link Activity}
     */
    Activity getRootContainer();
}
