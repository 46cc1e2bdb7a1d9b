/*
 * A horizontal LinearLayout that measures its children against the offered width minus a tiny
 * margin. The result is passed as an AT_MOST limit so text can wrap.
 */
package com.amazon.spi.common.android.components.list.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.vendormobile.android.R;

/**
 * View that displays a text bubble.
 */
public class TextBubbleView extends LinearLayout {
    public TextBubbleView(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        float smallMargin = getResources().getDimension(R.dimen.ark_padding_tiny);
        int densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        // The margin is the tiny-padding pixel value times densityDpi / 160. At 480 dpi, a 4px
        // value removes 12px.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) Math.ceil(widthSize - 1f * densityDpi / DisplayMetrics.DENSITY_DEFAULT * smallMargin), View.MeasureSpec.AT_MOST), heightMeasureSpec);

    }

}
