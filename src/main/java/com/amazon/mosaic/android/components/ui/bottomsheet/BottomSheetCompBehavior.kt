package com.amazon.mosaic.android.components.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.logs.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Custom drag handling applies only to gestures that start on the handle view. All other touches
 * go straight to the standard behavior.
 */
class BottomSheetCompBehavior<V : View> : BottomSheetBehavior<V> {
    private val compFactory: ComponentFactory
    private val logger: Logger

    var maxHeightRatio: Float = 0f

    var minHeightRatio: Float = 0f

    /**
     * Height used to scale the min/max height ratios into positions on the screen
     */
    var canvasHeight: Float = 0f

    /**
     * Set on ACTION_DOWN over the handle and cleared on the next ACTION_UP in onTouchEvent.
     */
    var isHandleViewClick: Boolean = false

    /**
     * Constructor that takes a Context and an optional AttributeSet
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.compFactory = ComponentFactory.getInstance()
        this.logger = this.compFactory.logger
    }

    fun initHandleView(view: View) {
        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                logger.d(TAG, "Handle bar clicked, setting isHandleViewClick flag to true")
                this.isHandleViewClick = true
            }

            if (event.action == MotionEvent.ACTION_UP) {
                // Tapping the handle while the sheet is collapsed opens it to the minimum height.
                if (this.state == STATE_COLLAPSED) {
                    this.setHalfExpandedRatio(minHeightRatio)
                    this.state = STATE_HALF_EXPANDED
                }
            }

            // The lambda returns performClick's result, which triggers the no-op click listener
            // below.
            v.performClick()
        }

        // No-op so that the click-through doesn't occur.
        view.setOnClickListener {
            logger.d(TAG, "No-op so that the click-through doesn't occur")
        }
    }

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        // Don't want to be intercepting events while touching anywhere on the sheet, only allow action when it's initiated from the handle view
        if (!isHandleViewClick) {
            return super.onTouchEvent(parent, child, event)
        }

        // Scale the boundary anchors to the screen size (used to limit upper and lower bound of the drag)
        val lowerBolt = canvasHeight - minHeightRatio * canvasHeight
        val upperBolt = canvasHeight - maxHeightRatio * canvasHeight

        if (event.action == MotionEvent.ACTION_UP) {
            // Cleared on every release so the next gesture starts unflagged.
            isHandleViewClick = false
            if (event.y < lowerBolt && event.y > upperBolt) {
                // The lower bound is checked first, so a release within 100 of both bounds snaps
                // to the minimum height.
                if (lowerBolt - event.y <= SNAP_TOLERANCE) {
                    this.setHalfExpandedRatio(minHeightRatio)
                    // Set state to partial after setting the half expand ratio so that it forces the specified ratios
                    this.state = STATE_HALF_EXPANDED
                    logger.d(
                        TAG,
                        "Within snap tolerance of LOWER bound. Allowing TouchEvent through and re-setting " +
                            "ratio to specified minHeight: " + this.halfExpandedRatio
                    )
                } else {
                    if (event.y - upperBolt <= SNAP_TOLERANCE) {
                        // An upper bound of 0 means the maximum covers the whole canvas. Material
                        // rejects a half-expanded ratio of 1, so the sheet is fully expanded
                        // instead.
                        if (upperBolt != 0f) {
                            logger.d(
                                TAG,
                                "Within snap tolerance of UPPER bound. Setting sheet position to the maxHeight"
                            )
                            this.halfExpandedRatio = maxHeightRatio
                            // Set state to partial after setting the half expand ratio so that it forces the specified ratios
                            this.state = STATE_HALF_EXPANDED
                        } else {
                            this.state = STATE_EXPANDED
                        }
                    } else {
                        // If a sheet drag occurs within the allowable boundaries, reset the ratio to that number and re-set the state to partial
                        this.halfExpandedRatio = (canvasHeight - event.y) / canvasHeight
                        // Set state to partial after setting the half expand ratio so that it forces the specified ratios
                        this.state = STATE_HALF_EXPANDED
                        logger.d(
                            TAG,
                            "Sheet drag ended within acceptable range. Re-setting the snap anchor to Ratio: " + this.halfExpandedRatio
                        )
                    }
                }
            } else if (event.y < upperBolt && upperBolt != 0f) {
                // Reached only for releases above the upper bound when that bound isn't 0.
                logger.d(
                    TAG,
                    "Sheet drag released ABOVE the upper bound. Re-setting sheet position to the maxHeight"
                )
                this.halfExpandedRatio = maxHeightRatio
                // Set state to partial after setting the half expand ratio so that it forces the specified ratios
                this.state = STATE_HALF_EXPANDED
            } else {
                // Also reached for releases exactly on a bound, and above the top when upperBolt
                // is 0. The state is left for the standard behavior to settle.
                this.setHalfExpandedRatio(minHeightRatio)
                logger.d(
                    TAG,
                    "Sheet drag released BELOW the lower bound. Allowing TouchEvent through and re-setting " +
                        "ratio to specified minHeight: " + this.halfExpandedRatio
                )
            }
        }

        return super.onTouchEvent(parent, child, event)
    }

    companion object {
        private const val TAG = "BottomSheetCompBehavior"
        private const val SNAP_TOLERANCE = 100f
    }
}
