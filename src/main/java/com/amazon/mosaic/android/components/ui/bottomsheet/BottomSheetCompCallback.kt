/*
 * Turns bottom sheet state changes into onSheetStateChanged events on the root component, mapping
 * expanded, collapsed, half-expanded and hidden to fullscreen, minimized, partial and dismissed.
 * When all three flag views are given, it also marks the current state by making its flag
 * INVISIBLE and the other two GONE. onSlide does nothing.
 */
package com.amazon.mosaic.android.components.ui.bottomsheet

import android.view.View
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetCompCallback : BottomSheetBehavior.BottomSheetCallback {
    private val rootComp: ComponentInterface<*>?
    private val fullscreenFlagView: View?
    private val halfExpandedFlagView: View?
    private val minimizedFlagView: View?
    private val automationHooksSet: Boolean

    constructor(
        rootComp: ComponentInterface<*>?,
        fullscreenFlagView: View?,
        halfExpandedFlagView: View?,
        minimizedFlagView: View?
    ) {
        this.rootComp = rootComp
        this.fullscreenFlagView = fullscreenFlagView
        this.halfExpandedFlagView = halfExpandedFlagView
        this.minimizedFlagView = minimizedFlagView
        // A single missing flag view turns off every flag update, not just that one.
        this.automationHooksSet =
            fullscreenFlagView != null && halfExpandedFlagView != null && minimizedFlagView != null
    }

    /**
     * States not listed, such as dragging or settling, match no branch, so they fire no event and
     * leave the flags as they are.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Events are fired so that an developer listening for the state change will be able to update properties as needed
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                this.fireStateEvent("fullscreen")

                if (this.automationHooksSet) {
                    // INVISIBLE still takes layout space while GONE does not, so only this flag
                    // stays in the layout.
                    fullscreenFlagView?.visibility = View.INVISIBLE

                    halfExpandedFlagView?.visibility = View.GONE
                    minimizedFlagView?.visibility = View.GONE
                }
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                this.fireStateEvent("minimized")

                if (this.automationHooksSet) {
                    minimizedFlagView?.visibility = View.INVISIBLE

                    fullscreenFlagView?.visibility = View.GONE
                    halfExpandedFlagView?.visibility = View.GONE
                }
            }

            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                this.fireStateEvent("partial")

                if (this.automationHooksSet) {
                    halfExpandedFlagView?.visibility = View.INVISIBLE

                    fullscreenFlagView?.visibility = View.GONE
                    minimizedFlagView?.visibility = View.GONE
                }
            }

            // Dismissed has no flag of its own, so all three become GONE.
            BottomSheetBehavior.STATE_HIDDEN -> {
                this.fireStateEvent("dismissed")

                if (this.automationHooksSet) {
                    fullscreenFlagView?.visibility = View.GONE
                    halfExpandedFlagView?.visibility = View.GONE
                    minimizedFlagView?.visibility = View.GONE
                }
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    /**
     * Does nothing when rootComp is null; otherwise the event data is a single map entry, for
     * example state to partial.
     */
    internal fun fireStateEvent(sheetState: String) {
        if (rootComp != null) {
            rootComp.fireEvent(
                Event.createEvent(
                    "onSheetStateChanged", rootComp,
                    mapOf("state" to sheetState)
                )
            )
        }
    }
}
