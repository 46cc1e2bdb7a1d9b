/*
 * Holds a group title row of a selectable list and styles the item view as a full-width,
 * secondary-colored text label with small padding on every side.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selectiongroup;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mosaic.android.R;

public class GroupTitleViewHolder extends RecyclerView.ViewHolder {

  private static final float ZERO_TEXT_SIZE = 0f;

  private TextView titleTextView;
  private String text;

  public GroupTitleViewHolder(View view) {
    super(view);

    // The item view must be a TextView; the holder styles and fills that same view.
    titleTextView = (TextView) view;

    Resources resources = view.getResources();

    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    titleTextView.setLayoutParams(layoutParams);

    titleTextView.setTextColor(resources.getColor(R.color.color_font_secondary));

    int padding = (int) resources.getDimension(R.dimen.size_padding_small);
    titleTextView.setPaddingRelative(padding, padding, padding, padding);
  }

  public void setText(String text, Resources resources) {
    this.text = text;
    if (titleTextView != null) {
      titleTextView.setText(text);
      float textSize = resources.getDimension(R.dimen.size_font_base);
      // A null or empty title gets a text size of 0 px, so the row shows no line of text and only
      // its padding remains. Any other title uses the base font dimension, applied in pixels.
      if (this.text == null || this.text.isEmpty()) {
        textSize = ZERO_TEXT_SIZE;
      }
      titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
  }
}
