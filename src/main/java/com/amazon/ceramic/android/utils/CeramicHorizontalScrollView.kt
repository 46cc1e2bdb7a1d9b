/*
 * Reports horizontal scrolling to a linear container component as begin, change and end events, in
 * dp. Each scroll change fires a begin event if none is open, then a change event. Lifting a
 * finger schedules checkStopRunnable after 100 ms. The companion check fires the end event once
 * scrollX stops moving, or schedules itself again.
 */
package com.amazon.ceramic.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.amazon.ceramic.common.components.containers.linear.LinearContainerComponent
import com.amazon.mosaic.common.utils.UiUtils

class CeramicHorizontalScrollView(context: Context) : HorizontalScrollView(context) {

    lateinit var checkStopRunnable: Runnable
    /**
     * Set by the first scroll change and cleared only when the settle check ends the scroll, so a
     * begin event fires once per scroll.
     */
    var scrollBegin = false
    /**
     * Prevents a second check from being posted while one is already waiting.
     */
    var isPending = false

    lateinit var linearContainerComp: LinearContainerComponent<Any, Any, Any>

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)

        if (!scrollBegin) {
            linearContainerComp.fireScrollBeginEvent(UiUtils.pixelsToDp(context, computeHorizontalScrollOffset()))
            scrollBegin = true
        }

        val scrollX = scrollX
        // A positive delta gives "END" and zero or negative gives "START". For example, x=150 and
        // oldX=100 gives "END" with a 50 px delta in dp.
        linearContainerComp.fireScrollEvent(
                if (x - oldX > 0) "END" else "START",
                UiUtils.pixelsToDp(context, computeHorizontalScrollOffset()),
                UiUtils.pixelsToDp(context, x - oldX),
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP && !isPending) {
            isPending = true
            postDelayed(checkStopRunnable, 100)
        }

        return super.onTouchEvent(ev)
    }

    companion object {

        fun horizontalScrollSettled(scroll: CeramicHorizontalScrollView, mPostedScrollX: Int) {
            // An unchanged position since the caller's sample means the scroll has stopped.
            if (scroll.scrollX == mPostedScrollX) {
                scroll.linearContainerComp.fireScrollEndEvent(
                        UiUtils.pixelsToDp(scroll.context, scroll.computeHorizontalScrollOffset()))
                scroll.scrollBegin = false
                scroll.isPending = false
            } else {
                scroll.postDelayed(scroll.checkStopRunnable, 100)
            }
        }
    }
}
