/*
 * Turns picker items and lists of text fields into styled SpannableStringBuilder text for display.
 * Icon codes are resolved through IconString to string resources, wrapped in a left-to-right bidi
 * isolate, and drawn with the shared icon typeface via DirectTypefaceSpan. For text fields, each
 * appended piece then gets bold, italic, underline, strikethrough, colour and size spans over
 * exactly its own character range. Size codes map to dimension resources through a static table
 * that callers can also read.
 */
package com.amazon.mosaic.android.components.ui.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.Nullable;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.utils.StringBidiHelpersKt;
import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.utils.text.DirectTypefaceSpan;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.mosaic.common.utils.text.SharedAssets;
import com.amazon.sellermobile.models.pageframework.shared.fields.IconTextField;
import com.amazon.sellermobile.models.pageframework.shared.fields.PickerItem;
import com.amazon.sellermobile.models.pageframework.shared.fields.TextField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to convert data objects to Strings.
 */
public class TextHelper {
    private static final String TAG = TextHelper.class.getSimpleName();
    /**
     * Maps the model's size code (0 to 4) to a font dimension resource; codes outside this table
     * get no size span.
     */
    private static final Map<Integer, Integer> TEXT_SIZE_TO_RATIO = new HashMap<>(5);

    static {
        // text size values: 0 tiny, 1 small, 2 medium, 3 large, 4 extra large
        TEXT_SIZE_TO_RATIO.put(0, R.dimen.size_font_tiny);
        TEXT_SIZE_TO_RATIO.put(1, R.dimen.size_font_small);
        TEXT_SIZE_TO_RATIO.put(2, R.dimen.size_font_medium);
        TEXT_SIZE_TO_RATIO.put(3, R.dimen.size_font_large);
        TEXT_SIZE_TO_RATIO.put(4, R.dimen.size_font_xl);
    }

    /**
     * Only static methods are used, so instances are never created.
     */
    private TextHelper() { }

    /**
     * Method can be used to convert a PickerItem object into a SpannableString for rendering.
     *
     * @param pi PickerItem object to be rendered
     *
     * @param context Context object
     *
     * @return a SpannableStringBuilder object
     */
    @Nullable
    public static SpannableStringBuilder createStringFromPickerItem(@Nullable final PickerItem pi,
                                                                    @Nullable Context context) {
        // Either null input yields null rather than an empty builder.
        if (pi == null || context == null) {
            return null;
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        int iconResource = IconString.getTextResource(pi.getIcon(), context);
        // An icon is rendered only when the icon code is non-negative and resolves to a positive
        // resource id; otherwise the result holds just the value text.
        if (iconResource > 0 && pi.getIcon() >= 0) {
            // The LTR isolate keeps icon glyph text in its own order when it is embedded in
            // right-to-left text.
            String textWithIcon = StringBidiHelpersKt.stringWithBidiIsolate(
                    context.getResources().getString(iconResource),
                    TextDirectionHeuristicsCompat.LTR);
            spanBuilder.append(textWithIcon);
            Typeface iconFont = SharedAssets.getIconTypeface(context);
            // External/Shared assets icons don't have mirrored versions, so don't render mirrored
            spanBuilder.setSpan(new DirectTypefaceSpan(iconFont),
                                spanBuilder.length() - textWithIcon.length(), textWithIcon.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The space separating icon from value is added only when an icon was appended, so
            // icon-less items carry no leading space.
            spanBuilder.append(" ");
        }

        // With a null value, the result is the icon plus space, or an empty builder if there was
        // no icon.
        if (pi.getValue() != null) {
            spanBuilder.append(pi.getValue());
        }

        return spanBuilder;
    }

    /**
     * Method can be used to convert a list of TextField objects into a SpannableString for
     * rendering.
     *
     * @param textFields list of text fields currently supporting TextField and IconTextField
     *
     * @param context Context object
     *
     * @return a SpannableStringBuilder object
     */
    @Nullable
    public static SpannableStringBuilder createStringFromTextFields(
            @Nullable final List<TextField> textFields, @Nullable Context context) {
        // The logger is fetched before the null check and is used to report skipped fields.
        Logger logger = ComponentFactory.getInstance().getLogger();
        if (textFields == null || context == null) {
            return null;
        }

        // Start offset of the current field within the builder; every span for that field covers
        // the range from this offset to this offset plus its own length.
        int accumulatedStringLength = 0;
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        for (TextField tf : textFields) {
            String stringToAdd = null;
            if (tf instanceof IconTextField) {
                IconTextField itf = (IconTextField) tf;
                int iconResource = IconString.getTextResource(itf.getIcon(), context);
                // Icon fields contribute only their icon glyph text, not any value text.
                if (iconResource > 0 && itf.getIcon() >= 0) {
                    stringToAdd = StringBidiHelpersKt.stringWithBidiIsolate(
                            context.getResources().getString(iconResource),
                            TextDirectionHeuristicsCompat.LTR);
                    spanBuilder.append(stringToAdd);
                    Typeface iconFont = SharedAssets.getIconTypeface(context);
                    // External/Shared assets icons don't have mirrored versions,
                    // so don't render mirrored
                    spanBuilder.setSpan(new DirectTypefaceSpan(iconFont),
                            accumulatedStringLength, stringToAdd.length() + accumulatedStringLength,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    logger.e(TAG,
                            "Failed to find icon text to render. icon=" + itf.getIcon());
                    // Skipped fields append nothing and do not advance the offset, so later spans
                    // stay aligned.
                    continue;
                }
            } else if ((stringToAdd = tf.getValue()) == null) {
                // Non-icon fields with a null value are likewise skipped without moving the
                // offset.
                logger.e(TAG, "Null string provided for text field.. skipping.");
                continue;
            } else {
                spanBuilder.append(stringToAdd);
            }

            // decoration bits: 1 bold, 2 italic, 4 underline, 8 line-through
            int decorations = tf.getDecorations();
            // Decorations combine as bit flags: for example, 5 (1 + 4) gives bold and underline,
            // while 10 (2 + 8) gives italic and strikethrough.
            if ((decorations & 1) == 1) {
                spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), accumulatedStringLength,
                        stringToAdd.length() + accumulatedStringLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if ((decorations & 2) == 2) {
                spanBuilder.setSpan(new StyleSpan(Typeface.ITALIC), accumulatedStringLength,
                        stringToAdd.length() + accumulatedStringLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if ((decorations & 4) == 4) {
                spanBuilder.setSpan(new UnderlineSpan(), accumulatedStringLength,
                        stringToAdd.length() + accumulatedStringLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if ((decorations & 8) == 8) {
                spanBuilder.setSpan(new StrikethroughSpan(), accumulatedStringLength,
                        stringToAdd.length() + accumulatedStringLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            try {
                // The colour string first goes through ThemeManager.processColor with the context,
                // and the result is then parsed. If parsing throws, no colour span is set and the
                // text keeps the default colour; the remaining styling still applies.
                int color = Color.parseColor(ThemeManager.processColor(tf.getColor(), context));
                spanBuilder.setSpan(new ForegroundColorSpan(color), accumulatedStringLength,
                        stringToAdd.length() + accumulatedStringLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException iae) {
                logger.e(TAG, "Failed to parse color for text \"" + stringToAdd + "\" "
                             + "- falling back to default");
            }


            // For example, size 2 uses size_font_medium, converted to whole pixels for the current
            // display; a size of 7 adds no span.
            if (TEXT_SIZE_TO_RATIO.containsKey(tf.getSize())) {
                int textResource = TEXT_SIZE_TO_RATIO.get(tf.getSize());
                int scaledSize = context.getResources().getDimensionPixelSize(textResource);
                spanBuilder.setSpan(new AbsoluteSizeSpan(scaledSize), accumulatedStringLength,
                        stringToAdd.length() + accumulatedStringLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Advancing by the appended length makes the next field's spans start right after this
            // one. For example, "ab" then "cde" get the ranges 0 to 2 and 2 to 5.
            accumulatedStringLength += stringToAdd.length();
        }

        return spanBuilder;
    }

    /**
     * Returns a map of text size values to R.dimen values.
     *
     * @return a map of { text size, R.dimen value }
     */
    public static Map<Integer, Integer> getTextSizeRatioMap() {
        // Returns the shared static map itself, so changes made through it affect every later
        // conversion.
        return TEXT_SIZE_TO_RATIO;
    }
}
