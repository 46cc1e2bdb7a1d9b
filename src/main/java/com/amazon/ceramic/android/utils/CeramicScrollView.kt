/*
 * Reports vertical scrolling to a linear container component as begin, change and end events, with
 * pixel values converted to dp. The first scroll change fires a begin event, and every change
 * fires a direction-tagged change event. Lifting a finger schedules checkStopRunnable after 100
 * ms. The companion check ends the scroll once scrollY stops changing, and the view holds the
 * state between these calls.
 */
package com.amazon.ceramic.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.ScrollView
import com.amazon.ceramic.common.components.containers.linear.LinearContainerComponent
import com.amazon.mosaic.common.utils.UiUtils

/**
 * Modified android scrollview that fires its scroll events
 * to the embedded [LinearContainerComponent].
 */
class CeramicScrollView(context: Context) : ScrollView(context) {

    // Checks whether a scroll action is completed
    lateinit var checkStopRunnable: Runnable
    /**
     * Stays true until scrollSettled fires the end event. A programmatic scroll with no touch-up
     * leaves it set, so no further begin event fires.
     */
    var scrollBegin = false
    /**
     * Keeps repeated ACTION_UP events from stacking several pending checks.
     */
    var isPending = false

    /**
     * Must be assigned before the first scroll change, or onScrollChanged throws.
     */
    lateinit var linearContainerComp: LinearContainerComponent<Any, Any, Any>

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        if (!scrollBegin) {
            linearContainerComp.fireScrollBeginEvent(UiUtils.pixelsToDp(context, computeVerticalScrollOffset()))
            scrollBegin = true
        }

        val scrollY = scrollY
        // The direction comes from the sign of t - oldt. For example, t=40 and oldt=100 gives
        // "START" with a -60 px delta in dp.
        linearContainerComp.fireScrollEvent(
                if (t - oldt > 0) "END" else "START",
                UiUtils.pixelsToDp(context, computeVerticalScrollOffset()),
                UiUtils.pixelsToDp(context, t - oldt),
        )
    }

    /**
     * Custom touch event handler for [CeramicScrollView] which would
     * keep track of embedded [LinearContainerComponent] scroll events
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP && !isPending) {
            isPending = true
            postDelayed(checkStopRunnable, 100)
        }

        return super.onTouchEvent(ev)
    }

    companion object {

        fun scrollSettled(scroll: CeramicScrollView, mPostedScrollY: Int) {
            // mPostedScrollY is a position the caller sampled earlier, and equality means no
            // movement since then.
            if (scroll.scrollY == mPostedScrollY) {
                scroll.linearContainerComp.fireScrollEndEvent(
                        UiUtils.pixelsToDp(scroll.context, scroll.computeVerticalScrollOffset()))
                scroll.scrollBegin = false
                scroll.isPending = false
            } else {
                // The scroll is still moving, so it is checked again after another 100 ms and
                // isPending stays true.
                scroll.postDelayed(scroll.checkStopRunnable, 100)
            }
        }
    }
}
