/*
 * Builds a horizontally scrolling row of tiles for a page-framework component and reports how far
 * the user scrolled through it. createViewLayout makes the scroll view and its inner LinearLayout.
 * Data from the presenter arrives in loadData, which rebuilds the row from MultiLineTextFieldsTile
 * entries, fires data, error and render events, and stores the tile width in mRecWidth. The touch
 * listener keeps the furthest scroll offset in mLeftEdge, and the logTileShown command combines
 * both fields with the screen width to log a count. createViewLayout, or the setters, must run
 * before loadData, which uses the container without a null check.
 */
package com.amazon.spi.common.android.components.tiles;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.shared.ViewRTLHelpersKt;
import com.amazon.mosaic.common.R;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.tile.BaseTile;
import com.amazon.sellermobile.models.pageframework.components.tile.HorizontalScrollTileComponent;
import com.amazon.sellermobile.models.pageframework.components.tile.MultiLineTextFieldsTile;
import com.amazon.sellermobile.models.pageframework.components.tile.response.HorizontalScrollTileComponentResponse;
import com.amazon.spi.common.android.components.tiles.infra.HorizontalScrollTilePresenter;
import com.amazon.spi.common.android.components.tiles.views.tiles.MultiLineTextViewTileView;

import java.util.HashMap;
import java.util.Map;

/**
 * A view that displays a horizontal scroll of tiles.
 */
public class HorizontalScrollTileView extends BaseComponentView {

    /**
     * Holds one child view per loaded tile; loadData clears and refills it, and its child count
     * bounds the rounding-up step in logTileShown.
     */
    public LinearLayout mTileContainer;
    /**
     * Outer scroll view returned as the layout root; its scroll offset feeds mLeftEdge.
     */
    public HorizontalScrollView mHorizontalScrollView;
    public static ComponentUtils sComponentUtils = ComponentUtils.getInstance();
    /**
     * Logger taken from the component factory when the view is built; logTileShown records its
     * counters here.
     */
    public MetricLoggerInterface mMetrics = ComponentFactory.getInstance().getMetricLogger();
    /**
     * Largest horizontal scroll offset, in pixels, seen at any touch; it only grows, so a user who
     * scrolls back still counts as having reached the further point.
     */
    public int mLeftEdge = 0;
    /**
     * Width plus margin of one tile, taken from the last supported tile loaded; it stays 0 until
     * loadData adds one, and logTileShown gives up while it is 0.
     */
    public int mRecWidth = 0;

    public HorizontalScrollTileView(@NonNull Context context, @NonNull HorizontalScrollTileComponent pfComponent, @NonNull EventTargetInterface etiParent) {
        super(context, pfComponent, etiParent);
    }

    /**
     * Returns the tile presenter for this tile and casts it to the right class so the detail tile can get
     * access to Presenter methods.
     * @return the presenter for this horizontal scroll tile.
     */
    @NonNull
    private HorizontalScrollTilePresenter getPresenter() {
        return (HorizontalScrollTilePresenter) getPresenter(HorizontalScrollTilePresenter.class);
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // The presenter creates the data source for this component; getPresenter casts it back so
        // tiles can use it as their delegate.
        return new HorizontalScrollTilePresenter((PageFrameworkComponent) getComponentDef());
    }

    @NonNull
    @Override
    public View createViewLayout(@NonNull Context ctx) {
        mHorizontalScrollView = new HorizontalScrollView(ctx);
        // Samples the offset on each touch event only, so scrolling that continues after the last
        // touch is picked up by a later touch.
        mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mHorizontalScrollView != null) {
                    mLeftEdge = Math.max(mLeftEdge, mHorizontalScrollView.getScrollX());
                }
                // Returning false leaves the event unconsumed so the scroll view still scrolls.
                return false;
            }
        });
        mHorizontalScrollView.setVerticalScrollBarEnabled(false);
        mHorizontalScrollView.setHorizontalScrollBarEnabled(false);

        mTileContainer = new LinearLayout(ctx);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mTileContainer.setLayoutParams(params);
        mTileContainer.setOrientation(LinearLayout.HORIZONTAL);
        int endMargin = (int) getResources().getDimension(R.dimen.size_padding_tile_outer_medium);
        // Padding only at the end edge, which setPaddingRelative puts on the right in
        // left-to-right layouts and on the left in right-to-left ones, leaves a gap after the last
        // tile.
        mTileContainer.setPaddingRelative(0, 0, endMargin, 0);
        mHorizontalScrollView.addView(mTileContainer);
        return mHorizontalScrollView;
    }

    @Override
    public boolean executeCommand(Command command) {
        // Overrides are applied before dispatch, so a replaced command name decides which branch
        // runs.
        command = CommandOverrides.overrideForCommand(command);
        switch (command.getName()) {
            case "logTileShown":
                int lastVisibleCard = 0;
                // Without display metrics the screen width is unknown, so nothing is logged.
                if (getContext() == null || getContext().getResources() == null || getContext().getResources().getDisplayMetrics() == null) {
                    return false;
                }
                // Right edge of the furthest view seen, in content pixels: screen width plus the
                // largest offset.
                int currentRightEdge = getContext().getResources().getDisplayMetrics().widthPixels + mLeftEdge;
                if (mRecWidth == 0) {
                    return false;
                }
                // Integer division counts whole tiles up to that edge; e.g. width 1080, mLeftEdge
                // 500 and mRecWidth 300 give 1580 / 300 = 5.
                lastVisibleCard = (currentRightEdge / mRecWidth);
                // Rounds up only when the result equals the last child's index and at least 80% of
                // the next tile width lies past the edge; with 6 children, 1580 % 300 = 80 gives
                // 0.27 so 5 stays, while a remainder of 240 (0.8) would give 6.
                if (mTileContainer != null && lastVisibleCard == mTileContainer.getChildCount() - 1 && (double) (currentRightEdge % mRecWidth) / mRecWidth >= .8) {
                    lastVisibleCard++;
                }

                Object metricName = command.getParameter("metricName");
                if (metricName != null) {
                    // The counter key is the given name with the count appended, and each call
                    // records one occurrence.
                    String controllerKey = (String) metricName + lastVisibleCard;
                    mMetrics.record(new BasicMetric(controllerKey, 1));
                    return true;
                }
                return false;
            default:
                // Every other command goes to the base view.
                return super.executeCommand(command);
        }
    }

    /**
     * Handles application of scale to the provided dimension. The point of this is to prevent layouts that do not scale with the accessibility settings.
     *
     * @param heightResourceId the dimension resource id of the height to which scale is applied.
     * @return the height of the provided height with applied scale when accessibility is selected on the device.
     */
    public final int getAccessibilityScaledHeight(int heightResourceId) {
        float scale = getResources().getConfiguration().fontScale;
        float height = getContext().getResources().getDimensionPixelOffset(heightResourceId);
        // Only enlarges: fontScale 1.3 on a 200px dimension gives 260, while 0.85 leaves 200; the
        // product is truncated toward zero.
        return (int) (scale > 1.0f ? scale * height : height);
    }

    @Override
    public int getComponentViewHeight() {
        int height;
        HorizontalScrollTileComponent pageFrameworkComponent =
                (HorizontalScrollTileComponent) getComponentDef();
        // A missing size, or the literal text "null" in any letter case, falls back to the medium
        // height.
        if (pageFrameworkComponent == null || pageFrameworkComponent.getComponentSize() == null ||
                "null".equalsIgnoreCase(((HorizontalScrollTileComponent) getComponentDef()).getComponentSize())) {
            return getAccessibilityScaledHeight(R.dimen.size_dimension_tile_height_medium);
        } else {
            String tileSize = pageFrameworkComponent.getComponentSize();
            // Every size value, known or not, resolves to the medium height.
            switch(tileSize) {
                case "MEDIUM":
                default:
                    height = getAccessibilityScaledHeight(R.dimen.size_dimension_tile_height_medium);
            }
        }
        return height;
    }

    @Override
    public void progressStart() {
        // not used
    }

    /* This triggers once the response is received from the data call. */
    @Override
    public void loadData(Object structure) {
        HorizontalScrollTileComponentResponse trendedProductResponse = (HorizontalScrollTileComponentResponse) structure;
        // The data-loaded event fires before the response is checked, so it is sent even for a
        // null response or tile list.
        Event dataEvent = Event.createEvent(DefaultMetricLogger.createResourceLoadedMetric("Data"),
                this, getMetricParams());
        fireEvent(dataEvent);
        if (trendedProductResponse != null && trendedProductResponse.getTiles() != null) {
            // Clears tiles from an earlier response so a reload does not append duplicates.
            if (mTileContainer.getChildCount() > 0) {
                mTileContainer.removeAllViews();
            }

            // Width of the tile added just before, handed to each new tile; -1 marks that there is
            // none yet.
            int previousTileViewWidth = -1;
            // Counts tiles added, up to 10; it doubles as the id passed to setUniqueIds and,
            // later, as the test for whether any tile was added.
            int uniqueIds = 0;
            for (BaseTile tile : trendedProductResponse.getTiles()) {
                int numTiles = trendedProductResponse.getTiles().size();
                MultiLineTextViewTileView tileView;
                if (tile instanceof MultiLineTextFieldsTile) {
                    tileView = new MultiLineTextViewTileView(getPresenter(),
                            getContext(), mTileContainer, tile, numTiles, previousTileViewWidth);
                    // Overwritten for each tile, so logTileShown uses the spacing of the last
                    // supported tile for every position.
                    mRecWidth = tileView.getTileMargin() + tileView.getTileWidth();
                } else {
                    tileView = null;
                }
                if (tileView != null) {
                    // Unique ids are only assigned to the first 10 tiles.
                    if (uniqueIds < 10) {
                        tileView.setUniqueIds(uniqueIds);
                        ++uniqueIds;
                    }
                    mTileContainer.addView(tileView);
                    previousTileViewWidth = tileView.getTileWidth();
                } else {
                    // Unsupported tile type: ask for an app update.
                    Map<String, Object> metricsMap = new HashMap<>();
                    // The error event carries an update prompt with the presenter as its button
                    // listener and UPDATE_TAG to identify it.
                    metricsMap.put("message", getContext().getString(
                            com.amazon.vendormobile.android.R.string.smop_native_list_error_message_update));
                    metricsMap.put("actionMessage", getContext().getString(
                            com.amazon.vendormobile.android.R.string.smop_native_list_dialog_update_button));
                    metricsMap.put("touchListener", getPresenter());
                    metricsMap.put("tag", HorizontalScrollTilePresenter.UPDATE_TAG);
                    Event loadCrashEvent = Event.createEvent("error", this, metricsMap);
                    fireEvent(loadCrashEvent);
                    // Stops at the first unsupported tile; tiles already added stay, and later
                    // tiles are not built.
                    break;
                }
            }
            if (ViewRTLHelpersKt.isRtl(mHorizontalScrollView)) {
                // Posted so the scroll to the start runs after the new tiles have been laid out.
                mHorizontalScrollView.post(() -> ViewRTLHelpersKt.scrollToStart(mHorizontalScrollView));
            }

            // The entry animation is set up only when at least one tile was added.
            if (uniqueIds != 0) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(),
                        com.amazon.vendormobile.android.R.anim.horizontal_scroll_tile_animation);
                // Render timing events: Critical when the entry animation starts, Complete when it
                // ends.
                controller.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Event renderEvent = Event.createEvent("Rendered:Critical", HorizontalScrollTileView.this, getMetricParams());
                        fireEvent(renderEvent);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Detaching the listener stops later runs of this animation object from
                        // firing render events again.
                        controller.getAnimation().setAnimationListener(null);
                        Event renderEvent = Event.createEvent("Rendered:Complete", HorizontalScrollTileView.this, getMetricParams());
                        fireEvent(renderEvent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                setLayoutAnimation(controller);
            }
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Tells listeners the view left the window; no parameters are sent.
        Event event = Event.createEvent("viewDetached", this, null);
        fireEvent(event);
    }

    /**
     * Replaces the container that loadData fills and logTileShown counts.
     */
    public void setTileContainer(LinearLayout container) {
        this.mTileContainer = container;
    }

    /**
     * Replaces the scroll view checked for right-to-left layout in loadData; mLeftEdge is updated
     * only by the listener attached in createViewLayout.
     */
    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.mHorizontalScrollView = scrollView;
    }
}
