package com.amazon.mosaic.android.components.ui.shared

import android.view.View
import android.widget.HorizontalScrollView

fun View.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL

/** Scrolls to the start edge of the content: the left in LTR, the right in RTL. */
fun HorizontalScrollView.scrollToStart() {
    fullScroll(if (isRtl()) View.FOCUS_RIGHT else View.FOCUS_LEFT)
}
