/*
 * Declares a lookup that returns an int array for a given selection option.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selection;

import com.amazon.sellermobile.models.pageframework.components.selection.SelectionOption;

public interface Locator {
    public int[] whereAmI(SelectionOption selectionOption);
}
