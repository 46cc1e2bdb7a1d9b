/*
 * One-shot global layout listener that centers a text view vertically in a bubble. It gives the
 * bubble equal top and bottom padding, derived from the height of the bubble's parent. After the
 * first callback it unregisters itself from the bubble's observer, whether or not a parent was
 * found.
 */
package com.amazon.spi.common.android.components.list.views;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextBubbleCenteringLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
     public final TextBubbleView textBubbleView;
     public final TextView textView;

    public TextBubbleCenteringLayoutListener(final TextBubbleView textBubbleView, final TextView textView) {
        this.textBubbleView = textBubbleView;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        final boolean parentFound = textBubbleView.getParent() instanceof ViewGroup;
        if (parentFound) {
            final ViewGroup parent = (ViewGroup) textBubbleView.getParent();
            final int availableVerticalSpace = parent.getMeasuredHeight() - textView.getMeasuredHeight();
            // center the text vertically inside the parent
            final int paddingValue = (availableVerticalSpace / 2);
            // A 100px parent with 40px text gives 30px of padding above and below. Text as tall as
            // the parent or taller leaves the padding unchanged.
            if (paddingValue > 0) {
                textBubbleView.setPaddingRelative(textBubbleView.getPaddingStart(), paddingValue, textBubbleView.getPaddingEnd(), paddingValue);
            }
        }
        //removing the global layout listener, so this method is called only once
        textBubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
