package com.amazon.mosaic.android.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.logs.Logger

/**
 * This layout extends from [SwipeRefreshLayout] and only allows
 * pull to refresh gestures when the child is unable to scroll up.
 */
class RefreshLayout : SwipeRefreshLayout {

    /**
     * Checks previous event to filter out DragEvent in the Y axis only until a certain limit
     */
    private var mDownY = 0f

    /**
     * Checks previous event to filter out DragEvent in the X axis only until a certain limit
     */
    private var mDownX = 0f

    /**
     * The touch slop is in pixels, already scaled for screen density by ViewConfiguration.
     */
    private var mTouchSlop: Int

    /**
     * Allows overriding the default canChildScrollUp logic
     */
    private var mOverridePullToRefresh = false

    /**
     * Once a gesture is judged horizontal, this stays set until the next ACTION_DOWN, so the rest
     * of that gesture is never intercepted.
     */
    private var mPreventInterception = false

    private val logger: Logger by lazy {
        ComponentFactory.getInstance().getLogger()
    }

    private var mChildScrollListener: OnChildScrollUpListener? = null

    interface OnChildScrollUpListener {
        /**
         * Implementation should determine if it can scroll up
         *
         * @return true if it can scroll up, false otherwise
         *
         * @see SwipeRefreshLayout.canChildScrollUp
         */
        fun canChildScrollUp(): Boolean
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Sets custom logic for determine if the view can scroll up.
     * A null value will fallback to the SwipeRefreshLayout logic.
     */
    fun setOnChildScrollUpListener(listener: OnChildScrollUpListener?) {
        mChildScrollListener = listener
    }

    fun setOverridePullToRefresh(override: Boolean) {
        mOverridePullToRefresh = override
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setColorSchemeResources(
            R.color.color_base_orange_100,
            R.color.color_base_orange_40,
            R.color.color_base_orange_60,
            R.color.color_base_orange_20,
        )
        setProgressBackgroundColorSchemeResource(R.color.color_base_white)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mPreventInterception = false
                val x: Float
                val y: Float
                // Coordinates are read from a copy that is recycled immediately. ev itself reaches
                // super unchanged.
                MotionEvent.obtain(ev).let {
                    x = it.x
                    y = it.y
                    it.recycle()
                }
                mDownX = x
                mDownY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val x: Float
                val y: Float
                MotionEvent.obtain(ev).let {
                    x = it.x
                    y = it.y
                    it.recycle()
                }
                val dx = Math.abs(mDownX - x)
                val dy = Math.abs(mDownY - y)
                // If horizontal travel exceeds the slop while vertical travel is under 250 px and
                // smaller, the children keep the gesture. For example, with dx=40, dy=10 and a
                // slop of 24, interception is refused.
                if (mPreventInterception || dx > mTouchSlop) {
                    if (dy < Y_SCROLL_MIN && dy < dx) {
                        mPreventInterception = true
                        return false
                    }
                }
                // Any move with less than 250 px of vertical travel in either direction is left to
                // the children, so a refresh can start only after a long pull.
                if (dy < Y_SCROLL_MIN) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun canChildScrollUp(): Boolean {
        // Reporting that the child can scroll up makes SwipeRefreshLayout refuse to start a
        // refresh.
        if (mOverridePullToRefresh) {
            logger.d(TAG, "Pull to refresh is overwritten, ignoring canChildScrollUp logic")
            return true
        }
        return if (mChildScrollListener != null) {
            mChildScrollListener!!.canChildScrollUp()
        } else {
            super.canChildScrollUp()
        }
    }

    companion object {
        private const val TAG = "RefreshLayout"

        /**
         * Min distance on Y axis to allow a user to refresh
         */
        private const val Y_SCROLL_MIN = 250
    }
}
