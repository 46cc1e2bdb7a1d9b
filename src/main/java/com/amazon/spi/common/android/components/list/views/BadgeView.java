package com.amazon.spi.common.android.components.list.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mosaic.android.components.ui.helpers.TextHelper;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.elements.Badge;
import com.amazon.vendormobile.android.R;

/**
 * Base class for various types of badges that can be displayed on a row.  Badges can consist of text,
 * images, or both images and text.
 */
public class BadgeView extends LinearLayout {

  public BadgeView(final Context context) {
    super(context);
      setOrientation(HORIZONTAL);
  }

  /**
   * Overridden to explicitly set available width for text wrapping in the layout
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    // Reserves a small margin so wrapped text never reaches the full offered width.
    int smallMargin = getResources().getDimensionPixelSize(R.dimen.ark_padding_small);
    super.onMeasure(MeasureSpec.makeMeasureSpec((int) Math.ceil(widthSize - smallMargin), MeasureSpec.AT_MOST), heightMeasureSpec);
  }

    /**
     * Renders the badge.
     * @param badge to be rendered.
     */
    public void render(final Badge badge) {
        // Clears an earlier render so views do not pile up when a recycled badge is rendered
        // again.
        removeAllViews();

        final TextView text = new TextView(this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(layoutParams);
        text.setSingleLine(false);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        text.setText(TextHelper.createStringFromTextFields(badge.getTextFields(), this.getContext()));
        // The resource must be a layer list with a GradientDrawable layer of this id, or the casts
        // below throw ClassCastException.
        setBackgroundResource(R.drawable.mona_lista_row_badge_background);
        LayerDrawable background = (LayerDrawable) getBackground();
        GradientDrawable circle = (GradientDrawable) background.findDrawableByLayerId(R.id.mona_lista_badge_background);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        circle.setColor(Color.parseColor(badge.getColor()));
        addView(text);
    }
}
