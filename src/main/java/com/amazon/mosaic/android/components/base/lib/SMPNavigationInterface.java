package com.amazon.mosaic.android.components.base.lib;

import com.amazon.mosaic.common.lib.component.Command;

/**
 * Mosaic navigation component capabilities.
 */
@Deprecated
public interface SMPNavigationInterface {
    /**
     * Triggers the navigateTo command of the navigation component.
     */
    boolean navigateTo(Command command);

    /**
     * Triggers the navigateExternal command of the navigation component.
     */
    boolean navigateExternal(Command command);

    /**
     * Triggers the navigateBack command of the navigation component.
     */
    boolean navigateBack(Command command);
}
