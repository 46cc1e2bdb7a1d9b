/*
 * Fetches the tile row's data over the network through NetworkDataSource, parsing it into
 * HorizontalScrollTileComponentResponse for the presenter.
 */
package com.amazon.spi.common.android.components.tiles.infra;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.tile.response.HorizontalScrollTileComponentResponse;

/**
 * Tile data source implementation that loads a {@link HorizontalScrollTileComponentResponse} from the network.
 */
public class TileDataSource extends NetworkDataSource<HorizontalScrollTileComponentResponse> {

    public TileDataSource(@NonNull PageFrameworkComponent data) {
        // The response class sets the type the payload is parsed into; the string names this
        // source.
        super(data, HorizontalScrollTileComponentResponse.class, "TileDataSource");
    }
}
