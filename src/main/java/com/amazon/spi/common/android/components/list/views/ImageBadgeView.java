/*
 * Renders a badge from its enhanced icon alone and replaces any earlier content. A non-negative
 * icon value is drawn as text through the shared text helper on the row badge background. A
 * negative value is drawn as an image resolved from that value. A badge with no enhanced icon
 * leaves the view empty, and the badge's own text fields and color are not used.
 */
package com.amazon.spi.common.android.components.list.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mosaic.android.components.ui.helpers.TextHelper;
import com.amazon.mosaic.common.lib.logs.LogHandler;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.elements.Badge;
import com.amazon.sellermobile.models.pageframework.shared.fields.TextField;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.vendormobile.android.R;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Badge that displays an image
 */
public class ImageBadgeView extends BadgeView {

  public ImageBadgeView(final Context context) {
    super(context);
  }

  @Override
  public void render(final Badge badge) {
    removeAllViews();

    if (badge.getEnhancedIcon() != null) {
        if (badge.getEnhancedIcon().getIcon() >= 0) {
            badge.getEnhancedIcon().getIcon();
            ConcurrentLinkedQueue<LogHandler> mHandlers = Slog.mHandlers;
            final ArrayList<TextField> textFields = new ArrayList<>();
            // The enhanced icon is itself a TextField, so it is wrapped in a one-element list to
            // reuse the text-field renderer.
            textFields.add(badge.getEnhancedIcon());
            final TextView text = new TextView(this.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(layoutParams);
            text.setSingleLine(false);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setText(TextHelper.createStringFromTextFields(textFields, this.getContext()));
            // Only this branch sets a background. The image branch keeps whatever background the
            // view already has, including one set by an earlier render.
            setBackgroundResource(R.drawable.ark_row_badge_background);
            this.addView(text);
        } else {
            badge.getEnhancedIcon().getIcon();
            ConcurrentLinkedQueue<LogHandler> mHandlers = Slog.mHandlers;
            final ImageView icon = new ImageView(this.getContext());
            // The negative icon value is resolved to a drawable resource id through IconString.
            icon.setImageResource(IconString.getTextResource(badge.getEnhancedIcon().getIcon(), this.getContext()));
            // Unlike the text, the image gets the badge's horizontal inset on both sides and its
            // vertical inset top and bottom. Its layout gravity centers it horizontally.
            icon.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.ark_row_badge_padding_horizontal), getResources().getDimensionPixelSize(R.dimen.ark_row_badge_padding_vertical), getResources().getDimensionPixelSize(R.dimen.ark_row_badge_padding_horizontal), getResources().getDimensionPixelSize(R.dimen.ark_row_badge_padding_vertical));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            icon.setAdjustViewBounds(false);
            icon.setLayoutParams(layoutParams);
            this.addView(icon);
        }
    }
  }
}
