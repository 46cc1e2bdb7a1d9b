/*
 * Renders a MultiLineTextFields model as a vertical stack of TextViews, one per spanned row, with
 * per-row wrapping, optional scrolling, badge backgrounds and long-press copy. Built rows are
 * cached in a map keyed by the model's hashCode, and rendering a model whose hash is already shown
 * is skipped. Each renderText overload funnels into the three-argument form, which swaps the
 * children for the cached or newly built rows.
 */
package com.amazon.mosaic.android.components.ui.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.helpers.TextHelper;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;
import com.amazon.sellermobile.models.pageframework.shared.fields.SpannedTextField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiLineTextView extends LinearLayout {

    private static final String TAG = MultiLineTextView.class.getSimpleName();
    /**
     * Rows cached per model hash; entries are never removed, so each distinct model's views stay
     * held.
     */
    private Map<Integer, List<TextView>> mTextViewsMap;
    /**
     * Hash of the model currently shown; 0 before any render.
     */
    private int mCurrentHash;
    private Logger log;
    /**
     * One LayoutParams instance shared by every row: full width, height wrapping content.
     */
    private LayoutParams mParams;

    public MultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        log = ComponentFactory.getInstance().getLogger();
    }

    /**
     * Method for creating a LinearView children based on a list of rows of style properties and
     * strings
     */
    private List<TextView> createTextViewListFromSpannedTextFields(
            List<SpannedTextField> spannedTextFields, int justification, boolean enableScrolling) {
        List<TextView> textViews = new ArrayList<>();

        for (final SpannedTextField spannedTextField : spannedTextFields) {

            final TextView textView = new TextView(getContext());
            textView.setLayoutParams(mParams);
            textView.setTextDirection(TEXT_DIRECTION_LOCALE);
            textView.setGravity(justification);
            boolean singleLine = false;
            // Rows without word wrap become single lines ending in an ellipsis; scrolling below
            // applies only to wrapping rows.
            if (!spannedTextField.isWordWrap()) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                singleLine = true;
            }
            textView.setSingleLine(singleLine);
            CharSequence s = TextHelper.createStringFromTextFields(
                    spannedTextField.getTextFields(), getContext());
            textView.setText(s, TextView.BufferType.SPANNABLE);
            if (enableScrolling && !singleLine) {
                textView.setMovementMethod(new ScrollingMovementMethod());
                textView.setVerticalScrollBarEnabled(true);
            }

            if(spannedTextField.getTextBubble() != null) {
                // The badge background is set on this whole container, not on the row, colored
                // from the bubble's color string; Color.parseColor throws IllegalArgumentException
                // on a string it cannot parse.
                setBackgroundResource(R.drawable.background_badge);
                LayerDrawable bgDrawable = (LayerDrawable) getBackground();
                GradientDrawable shape = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.item_background_badge);
                shape.setColor(Color.parseColor(spannedTextField.getTextBubble().getColor()));
            }

            final String copyText = spannedTextField.getCopyText();
            if (copyText != null) {
                // First occurrence of copyText in the row's text; for text "Order 123-456" and
                // copyText "123-456" this is 6.
                final int copyTextStartIdx = textView.getText().toString().indexOf(copyText);
                textView.setTextIsSelectable(true);
                // The row is made selectable whenever copyText is present, but the long-press copy
                // is attached only when copyText is non-empty and found.
                if (copyTextStartIdx != -1 && !copyText.equals("")) {
                    textView.setOnLongClickListener(new OnLongClickListener() {
                        @SuppressWarnings("NullableProblems")
                        @Override
                        public boolean onLongClick(View v) {
                            Spannable spannable = (Spannable) ((TextView) v).getText();
                            // Highlights the copied range, 6 to 13 in the example above, then puts
                            // the same text on the clipboard with copyText as its label.
                            Selection.setSelection(spannable, copyTextStartIdx,
                                    copyTextStartIdx + copyText.length());
                            ClipboardManager mClipboardManager =
                                    (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData copiedText = ClipData.newPlainText(copyText, copyText);
                            mClipboardManager.setPrimaryClip(copiedText);
                            // Returning false leaves the long press unconsumed, so the view's own
                            // selection handling still runs.
                            return false;
                        }
                    });
                }
            }
            textViews.add(textView);
        }
        return textViews;
    }

    private void initView() {
        setOrientation(VERTICAL);
        mTextViewsMap = new HashMap<>();
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public List<TextView> getTextViews() {
        // Null before the first render, since the map is still empty.
        return mTextViewsMap.get(mCurrentHash);
    }

    public void renderText(MultiLineTextFields multiLineTextFields) {
        // Only RIGHT maps to END; any other justification, including null, gives START.
        boolean isRightJustified = multiLineTextFields.getJustification() == Justification.RIGHT;
        renderText(multiLineTextFields, isRightJustified);

    }

    public void renderTextCenter(MultiLineTextFields multiLineTextFields) {
        renderText(multiLineTextFields, Gravity.CENTER_HORIZONTAL);
    }

    public void renderText(MultiLineTextFields multiLineTextFields, boolean isRightJustified) {
        int justification =
                isRightJustified ? Gravity.END : Gravity.START;
        renderText(multiLineTextFields, justification);
    }

    public void renderText(MultiLineTextFields multiLineTextFields, int justification) {
        renderText(multiLineTextFields, justification, false);
    }

    public void renderText(MultiLineTextFields multiLineTextFields, int justification, boolean enableScrolling) {
        if (multiLineTextFields == null) {
            log.e(TAG, "Passed in MultiLineTextFields are null, cannot render new page");
            return;
        }

        // The same hash as the rows on screen means nothing to change.
        if (mCurrentHash == multiLineTextFields.hashCode()) {
            log.v(TAG, "Attempting to update MultiLineTextView with the same MultiLineTextFields, skipping");
            return;
        }
        mCurrentHash = multiLineTextFields.hashCode();

        List<TextView> rows;
        // A cached list keeps the justification and scrolling it was built with; later calls with
        // other settings reuse it unchanged.
        if (mTextViewsMap.get(multiLineTextFields.hashCode()) == null) {
            rows = createTextViewListFromSpannedTextFields(
                    multiLineTextFields.getTextFieldRows(), justification, enableScrolling);
            mTextViewsMap.put(multiLineTextFields.hashCode(), rows);
        } else {
            rows = mTextViewsMap.get(multiLineTextFields.hashCode());
        }

        // On a revisit the same TextView instances are detached and re-added, so they keep any
        // state from their earlier display.
        removeAllViews();
        for (TextView textViewRow : rows) {
            addView(textViewRow);
        }
    }
}
