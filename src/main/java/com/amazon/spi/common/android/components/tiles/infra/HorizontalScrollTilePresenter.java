/*
 * Connects the horizontal scroll tile view to its network data. NetworkPresenter, typed with the
 * view and the response class, gets its data source from createDataSource. The presenter also
 * serves as the tile views' delegate and as the touch listener on the update-prompt error event,
 * which carries UPDATE_TAG.
 */
package com.amazon.spi.common.android.components.tiles.infra;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.NetworkPresenter;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.tile.response.HorizontalScrollTileComponentResponse;
import com.amazon.spi.common.android.components.tiles.HorizontalScrollTileView;
import com.amazon.spi.common.android.components.tiles.views.tiles.MultiLineTextViewTileView;

/**
 * Presenter for the horizontal scroll tiles container (used to manage data call and responses).
 */
public class HorizontalScrollTilePresenter extends NetworkPresenter<HorizontalScrollTileView, HorizontalScrollTileComponentResponse> implements MultiLineTextViewTileView.TileViewDelegate {

  /**
   * Tag the view places on the error event raised for an unsupported tile.
   */
  public static final String UPDATE_TAG = "HorizontalScrollTilePresenter:UPDATE";

  public HorizontalScrollTilePresenter(@NonNull PageFrameworkComponent pageFrameworkComponent) {
    super(pageFrameworkComponent);
  }

  @NonNull
  @Override
  public BaseDataSource createDataSource(@NonNull PageFrameworkComponent pageFrameworkComponent) {
    return new TileDataSource(pageFrameworkComponent);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // A null view is declined before the base handler sees it.
    if (v == null) {
      return false;
    }
    return super.onTouch(v, event);
  }
}
