/*
 * Builds one tile for a horizontally scrolling row. When the model is a MultiLineTextFieldsTile,
 * it inflates a MultiLineTextView, sizes it, renders the tile content centered and adds it as the
 * only child. The width comes from the caller, or, when the caller passes a negative width, from
 * the screen width, the minimum tile width and the tile count. A click on the inner view sends a
 * tileClick event with the model's click URL to the delegate, which must be a
 * HorizontalScrollTilePresenter. setUniqueIds then assigns resource IDs, looked up by name, to the
 * tile and its first text line.
 */
package com.amazon.spi.common.android.components.tiles.views.tiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mosaic.android.components.ui.views.MultiLineTextView;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.sellermobile.models.pageframework.components.tile.BaseTile;
import com.amazon.sellermobile.models.pageframework.components.tile.MultiLineTextFieldsTile;
import com.amazon.spi.common.android.components.tiles.infra.HorizontalScrollTilePresenter;
import com.amazon.spi.common.android.components.tiles.views.BaseTileView;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.vendormobile.android.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A view for tiles
 */
public class MultiLineTextViewTileView extends BaseTileView {

    /**
     * Shared by every tile for dp/pixel conversion and orientation checks; being public and
     * static, one replacement affects all instances.
     */
    public static UiUtils sUiUtils = UiUtils.getInstance();

    /*
     * Delegate for tile view, principal implementation supported by HorizontalScrollTilePresenter
     */
    public interface TileViewDelegate {
    }

    /**
     * Cast to HorizontalScrollTilePresenter in the click listener, so any other implementation
     * fails at click time.
     */
    public TileViewDelegate mTileViewDelegate;

    // The internal reference to the specific tile view type
    public View mTileView;

    // Layout width of tile in pixels
    public int mTileWidth;
    // Layout extra width of tile for margins in pixels
    public int mTileMargin;
    // Reference to texts to be rendered
    public final BaseTile mTileModel;

    /**
     * A tileWidthPx of zero or more is applied as is; a negative value makes the constructor
     * derive the width from the screen and numTiles.
     */
    public MultiLineTextViewTileView(
            final TileViewDelegate delegate,
            final Context context,
            final ViewGroup parent,
            final BaseTile baseTile,
            final int numTiles,
            final int tileWidthPx) {
        super(context);

        mTileViewDelegate = delegate;
        mTileModel = baseTile;
        mTileWidth = tileWidthPx;

        // The wrapper wraps its content horizontally, so its width follows the inner tile's width
        // set below.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        if (baseTile instanceof MultiLineTextFieldsTile) {
            MultiLineTextFieldsTile multiLineTextViewsTile = (MultiLineTextFieldsTile) baseTile;
            LayoutInflater inflater = LayoutInflater.from(context);
            MultiLineTextView inflatedItemView =
                    (MultiLineTextView) inflater.inflate(R.layout.component_tiles_multiline_text_fields_tile_view, parent,
                    false);
            LayoutParams existingParams = (LayoutParams) inflatedItemView.getLayoutParams();
            if (existingParams != null) {
                // Horizontal margins in pixels, kept so getTileMargin can report the extra space
                // each tile takes beyond its width.
                mTileMargin = existingParams.leftMargin + existingParams.rightMargin;
            }

            if (mTileWidth >= 0) {
                Slog.d("TileWidth", "Tile Width Set By Parent: ", mTileWidth + "");
                // The parent decided the tile width, apply it as is
                existingParams.width = mTileWidth;
                inflatedItemView.setLayoutParams(existingParams);
            } else {
                // No tile width is set by the parent, so the width is derived from the device screen width
                // and the number of tiles
                int minTileDp = sUiUtils.pixelsToDp(getContext(), getContext().getResources().getDimensionPixelOffset(
                        com.amazon.mosaic.common.R.dimen.size_dimension_tile_min_width_medium));
                int deviceScreenHeightPx = getContext().getResources().getDisplayMetrics().heightPixels;
                int deviceScreenWidthPx = getContext().getResources().getDisplayMetrics().widthPixels;
                // In landscape the height in pixels is used as the width basis, so tiles are sized
                // the same in both orientations.
                int deviceScreenWidthDP = sUiUtils.pixelsToDp(getContext(), sUiUtils.isDeviceInLandscapeMode(getContext()) ? deviceScreenHeightPx : deviceScreenWidthPx);

                // Scrolling is needed when the tiles at minimum width do not fit, e.g. 4 tiles of
                // 100 dp on a 360 dp screen need 400 dp.
                if (numTiles * minTileDp > deviceScreenWidthDP) {
                    // User scroll is needed, default behavior respected while some tune up towards free space

                    // Add margin to the minimum tile width
                    int marginWidth = sUiUtils.pixelsToDp(getContext(), existingParams.leftMargin)
                            + sUiUtils.pixelsToDp(getContext(), existingParams.rightMargin);

                    int tileWidthWithMargin = minTileDp + marginWidth;
                    // Number of whole tiles (with margins) that fit on screen; the fraction below
                    // tells how much of the next tile would show.
                    int roundedOffScreenWidth = (int) Math.floor(deviceScreenWidthDP / tileWidthWithMargin);
                    double effectiveScreenWidth = (double) deviceScreenWidthDP / tileWidthWithMargin;
                    double decimalQuotient = (effectiveScreenWidth % 1);

                    // Example: 360 dp screen, 100 dp minimum, 8 dp margins each side gives 116 dp
                    // per tile, 360/116 = 3.10, fraction 0.10. The width becomes 360/(3 - 1 +
                    // 0.35) = 153 dp per slot, so about 2.35 tiles show and the last one is
                    // visibly cut off.
                    if (decimalQuotient < 0.18) {
                        // Fill device width with statically decided width margin
                        int fillingMargin = (int) (deviceScreenWidthDP / (roundedOffScreenWidth - 1.0 + 0.35f));
                        Slog.d("TileWidth", "Tile Width Set By ListView: ", this.mTileWidth + "");
                        existingParams.width = this.mTileWidth = sUiUtils.dpToPixels(getContext(), fillingMargin) - (existingParams.leftMargin + existingParams.rightMargin);
                        inflatedItemView.setLayoutParams(existingParams);
                    } else if (decimalQuotient < 0.5) {
                        // Keep the minimum tile width including its margins
                        Slog.d("TileWidth", "Tile Width Set By ListView: ", this.mTileWidth + "");
                        // For fractions from 0.18 up to 0.5 the partly shown tile already hints at
                        // scrolling, so the minimum width plus margins is kept, minus the margins
                        // in pixels.
                        existingParams.width = this.mTileWidth = sUiUtils.dpToPixels(getContext(), tileWidthWithMargin) - (existingParams.leftMargin + existingParams.rightMargin);
                        inflatedItemView.setLayoutParams(existingParams);
                    } else {
                        // Fill device width with statically decided width margin
                        int fillingMargin = (int) (deviceScreenWidthDP / (roundedOffScreenWidth + 0.35f));
                        Slog.d("TileWidth", "Tile Width Set By ListView: ", this.mTileWidth + "");
                        existingParams.width = this.mTileWidth = sUiUtils.dpToPixels(getContext(), fillingMargin) - (existingParams.leftMargin + existingParams.rightMargin);
                        inflatedItemView.setLayoutParams(existingParams);
                    }
                } else {
                    // User scroll is not needed, we assign width based on number of tiles and device screen width.
                    Slog.d("TileWidth", "Tile Width Set By ListView: ", this.mTileWidth + "");
                    // Without scrolling the screen is split evenly, e.g. 3 tiles on 360 dp give
                    // 120 dp each; margins are not subtracted here.
                    existingParams.width = this.mTileWidth = sUiUtils.dpToPixels(getContext(), deviceScreenWidthDP / numTiles);
                    inflatedItemView.setLayoutParams(existingParams);
                }
            }

            inflatedItemView.renderTextCenter(multiLineTextViewsTile.getContent());
            mTileView = inflatedItemView;
        }

        // Stays null when the model is not a MultiLineTextFieldsTile, so such a tile gets no child
        // and no click handling.
        if (null != mTileView) {
            mTileView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    HorizontalScrollTilePresenter presenter = (HorizontalScrollTilePresenter) mTileViewDelegate;
                    Slog.d("TileClick", "Tile clicked: ", Objects.toString(mTileModel));
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("url", mTileModel.getClickUrl());
                    presenter.fireEvent(Event.createEvent("tileClick", presenter, params));
                }
            });
            addView(mTileView);
        }
    }

    /**
     * Zero unless the inflated layout had layout params; the value is in pixels.
     */
    public int getTileMargin() {
        return mTileMargin;
    }

    @Override
    public int getTileWidth() {
        // Either the caller's width or the one derived in the constructor, in pixels.
        return mTileWidth;
    }

    @Override
    public void setUniqueIds(final int idSuffixPosition) {
        try {
            // Resolves the generated R.id constant by name, e.g. position 2 reads
            // horizontal_tile_2; the IDs must exist for each position used.
            Field field = com.amazon.spi.common.android.R.id.class.getDeclaredField("horizontal_tile_" + idSuffixPosition);

            setId(field.getInt(null));
            if (mTileView instanceof MultiLineTextView) {
                List<TextView> viewList = ((MultiLineTextView) mTileView).getTextViews();

                // Only the first text line gets its own ID, horizontal_tile_toprow_<position>; a
                // missing field there is also caught and logged, not thrown.
                if (viewList != null && viewList.size() > 0) {
                    field = com.amazon.spi.common.android.R.id.class.getDeclaredField("horizontal_tile_toprow_" + idSuffixPosition);
                    viewList.get(0).setId(field.getInt(null));
                }
            }

        } catch (NoSuchFieldException nse) {
            Slog.wtf("HorizontalScrollTileView", "A field with id horizontal_tile_" + idSuffixPosition + " not found");
        } catch (IllegalAccessException iae) {
            Slog.wtf("HorizontalScrollTileView", "Can not access R.id.horizontal_tile_" + idSuffixPosition + " field");
        }
    }
}
