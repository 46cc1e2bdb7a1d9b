package com.amazon.spi.common.android.components.tiles.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base for tile views. Subclasses report their pixel width and give their child views unique ids.
 */
public abstract class BaseTileView extends LinearLayout {

    public BaseTileView(final Context context) {
        super(context);
    }

    /**
     * Returns the width of the tile in pixels
     */
    public abstract int getTileWidth();

    /**
     * Set unique IDs for child elements generated with the position int `idSuffixPosition`
     */
    public abstract void setUniqueIds(int idSuffixPosition);
}
