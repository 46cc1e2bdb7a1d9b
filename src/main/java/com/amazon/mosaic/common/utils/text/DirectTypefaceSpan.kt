/*
 * Applies one Typeface to spanned text for both drawing and measuring, so measured widths match
 * what is painted. The shared helper also fakes any bold or italic that the paint's previous
 * typeface had but the new one lacks.
 */
package com.amazon.mosaic.common.utils.text

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A span that sets the typeface for the text that it's applied to.
 */
class DirectTypefaceSpan(private val mTypeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(ds: TextPaint) {
        apply(ds, mTypeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        apply(paint, mTypeface)
    }

    companion object {
        private const val HORIZONTAL_SKEW_FACTOR = -0.25f

        private fun apply(paint: Paint, typeface: Typeface) {
            val oldTypeface = paint.typeface
            val oldStyle = oldTypeface?.style ?: 0
            val newStyle = typeface.style

            // These are style bits set before but missing now. For example, old BOLD_ITALIC (3)
            // and new ITALIC (2) give 1, so only bold is faked. No previous typeface counts as
            // style 0.
            val fake = oldStyle and newStyle.inv()
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }

            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = HORIZONTAL_SKEW_FACTOR
            }

            paint.typeface = typeface
        }
    }
}
