/*
 * Renders one list row model into a vertical LinearLayout. The row has a tappable area (badges,
 * header, and a main part holding the body and decorator status bubbles) and a footer with a
 * message, buttons and dividers. The constructor inflates the layout and caches its child views.
 * bindRowObject then rewrites each section from the model: it sets child visibilities and rebuilds
 * the dynamic children, so a recycled view drops content from the row it showed before. Visibility
 * is worked out from the inside outward: each container depends on its children, and the row
 * depends on its containers. Call setListener with a ListPresenter and setParent before binding,
 * and call the id setters after binding.
 */
package com.amazon.spi.common.android.components.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amazon.mosaic.android.components.ui.buttons.ButtonView;
import com.amazon.mosaic.android.components.ui.helpers.TextHelper;
import com.amazon.mosaic.android.components.ui.views.MultiLineTextView;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.LogHandler;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.mosaic.common.utils.text.SharedAssets;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.BadgesContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.BodyContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.DecoratorContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.FooterContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.HeaderContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.elements.Badge;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.elements.SpannedTextRow;
import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.amazon.sellermobile.models.pageframework.shared.Margins;
import com.amazon.sellermobile.models.pageframework.shared.Padding;
import com.amazon.sellermobile.models.pageframework.shared.controls.Button;
import com.amazon.sellermobile.models.pageframework.shared.fields.ImageField;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;
import com.amazon.sellermobile.models.pageframework.shared.fields.SpannedTextField;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.components.list.infra.ListPresenter;
import com.amazon.spi.common.android.util.logging.DebugHintUtils;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.amazon.vendormobile.android.R;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps no model state apart from mRow. Everything shown is derived again on each bindRowObject
 * call, because the same instance is reused for different rows.
 */
public class RowView extends LinearLayout {
    /**
     * Event target handed to every footer ButtonView during binding, so setParent must run before
     * bindRowObject for buttons to receive it.
     */
    public EventTargetInterface mEventTarget;
    /**
     * UI delegate set through setListener. bindRowObject casts it to ListPresenter, so any other
     * implementation fails with a ClassCastException there.
     */
    public RowViewDelegate mDelegate;

    /**
     * Clickable wrapper around badges, header and main part. It gets the row click listener on
     * every bind.
     */
    public View mTappableArea;
    /**
     * Text area inside the tappable region. It receives extra bottom padding when the footer is
     * hidden.
     */
    public View mTappableAreaText;
    public BadgesContainerView mBadgesContainer;
    public View mHeaderContainer;
    public View mBodyContainer;
    /**
     * Typed as LinearLayout because bindRowObject adds one SpannedTextRowView per status row to
     * it.
     */
    public LinearLayout mDecoratorContainer;
    public View mFooterContainer;

    // Row content - everything besides badges and actionbar.
    public View mRowMainPart;
    /**
     * The header text views render multi-line field lists. The right one can be right-justified.
     */
    public MultiLineTextView mHeaderLeftText;
    public MultiLineTextView mHeaderRightText;
    public ImageView mBodyImage;
    public MultiLineTextView mBodyText;
    /**
     * Shows an icon-font glyph, since the constructor sets the icon typeface on it. It is visible
     * only for rows with a click URL.
     */
    public TextView mBodyNavArrow;
    public MultiLineTextView mFooterText;
    /**
     * Holds one ButtonView per model button. It is rebuilt whenever the footer lists buttons.
     */
    public LinearLayout mFooterButtons;
    /**
     * Divider controlled by the footer's showActionBarDivider flag.
     */
    public View mFooterDivider;
    /**
     * Separator shown only when the body container is visible.
     */
    public View mFooterSeparator;

    /**
     * Model from the most recent bindRowObject call. It may be null if bind was called with null.
     */
    public ListRow mRow;
    public final UiUtils mUiUtils = UiUtils.getInstance();
    public final UserPreferences userPreferences = UserPreferences.getInstance();
    public final DebugHintUtils mDebugHintUtils = DebugHintUtils.SingletonHelper.INSTANCE;

    /**
     * Passes a null attribute set and style 0, so all appearance comes from the inflated layout
     * and from binding.
     */
    public RowView(Context context) {
        super(context, null, 0);
        setOrientation(LinearLayout.VERTICAL);

        // Inflate resources
        View root = inflate(context, R.layout.component_mona_lista_row, this);

        // Link elements
        mTappableArea = root.findViewById(R.id.ark_row_tappable_area);
        mTappableAreaText = root.findViewById(R.id.ark_row_tappable_area_text);
        mBadgesContainer = root.findViewById(R.id.ark_row_badges_container);
        mHeaderContainer = root.findViewById(R.id.ark_row_header_container);
        mBodyContainer = root.findViewById(R.id.ark_row_body_container);
        mDecoratorContainer = root.findViewById(R.id.ark_row_decorator_container);
        mFooterContainer = root.findViewById(R.id.ark_row_footer_container);

        mRowMainPart = root.findViewById(R.id.ark_row_main_part);
        mHeaderLeftText = root.findViewById(R.id.ark_row_header_left_text);
        mHeaderRightText = root.findViewById(R.id.ark_row_header_right_text);
        mBodyImage = root.findViewById(R.id.ark_row_body_image);
        mBodyText = root.findViewById(R.id.ark_row_body_text);
        mBodyNavArrow = root.findViewById(R.id.ark_row_body_nav_arrow);
        mFooterText = root.findViewById(R.id.ark_row_footer_text);
        mFooterButtons = root.findViewById(R.id.ark_row_footer_buttons);
        mFooterDivider = root.findViewById(R.id.ark_row_footer_divider);
        mFooterSeparator = root.findViewById(R.id.ark_row_footer_separator);


        // Set arrow icon font
        mBodyNavArrow.setTypeface(SharedAssets.getIconTypeface(context));
    }

    /**
     * Overload of View.setTag that takes the model. It tags the view with the row id only when
     * both row and id are non-null; otherwise the previous tag stays in place.
     */
    private void setTag(ListRow row) {
        String id = null;

        if (row != null) {
            id = row.getRowId();
            if (id != null) {
                setTag(id);
            }
        }
    }

    /**
     * Binds model data to the view
     */
    public void bindRowObject(final ListRow row) {
        // Save initial data. We need to have this element available
        // during the whole life cycle of this class.
        mRow = row;

        // All binding happens inside this check, so a null model neither hides nor resets the
        // view.
        if (row != null) {
            // Set tag
            setTag(row);

            // Set margins
            Margins margins = mRow.getMargins();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Update margins to be set programmatically
            layoutParams.setMargins(0, 0, 0, 0);
            // Applied first with zero margins, so a recycled view loses margins from its previous
            // row when the model has none.
            setLayoutParams(layoutParams);

            // Margins count as absent when null or when all four sides are exactly the string
            // "0dp". Example: left "16dp" with the other sides "0dp" takes this branch, draws top
            // and bottom borders, and sets a start margin of 16dp converted to pixels.
            if (margins != null && !("0dp".equals(margins.getLeft()) && "0dp".equals(
                    margins.getTop()) && "0dp".equals(margins.getRight()) && "0dp".equals(
                    margins.getBottom()))) {
                // Non-zero margins separate rows visually, so the row draws both top and bottom
                // borders. Flush rows only draw a top border.
                setBackgroundResource(com.amazon.mosaic.android.R.drawable.view_top_btm_borders);

                // Left and right map to start and end margins, so they swap in right-to-left
                // layouts.
                layoutParams.setMarginStart(mUiUtils.getDimensions(getContext(),
                        margins.getLeft()));
                layoutParams.topMargin = mUiUtils.getDimensions(getContext(),
                        margins.getTop());
                layoutParams.setMarginEnd(mUiUtils.getDimensions(getContext(),
                        margins.getRight()));
                layoutParams.bottomMargin = mUiUtils.getDimensions(getContext(),
                        margins.getBottom());

                setLayoutParams(layoutParams);
            } else {
                setBackgroundResource(com.amazon.mosaic.android.R.drawable.view_top_border);
            }

            // Show badges if defined
            BadgesContainer badgesContainer = mRow.getRowBadges();
            // The badge container is cleared and refilled only when the list is non-empty.
            // Otherwise it is just hidden.
            if (badgesContainer != null
                    && badgesContainer.getListBadges() != null
                    && !badgesContainer.getListBadges().isEmpty()) {
                mBadgesContainer.removeAllViews();
                for (Badge badge : badgesContainer.getListBadges()) {
                    BadgeView badgeView;

                    // A badge uses the image variant only when its enhanced icon resolves to a
                    // positive text resource. A text-only badge needs at least one text field;
                    // badges with neither are skipped and add no view.
                    boolean isIconDefined = badge.getEnhancedIcon() != null
                            && (IconString.getTextResource(badge.getEnhancedIcon().getIcon(),
                            getContext())) > 0;

                    if (isIconDefined) {
                        badgeView = new ImageBadgeView(mBadgesContainer.getContext());
                    } else if (badge.getTextFields() != null && !badge.getTextFields().isEmpty()) {
                        badgeView = new BadgeView(mBadgesContainer.getContext());
                    } else {
                        ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
                        continue;
                    }

                    badgeView.render(badge);
                    mBadgesContainer.addView(badgeView);
                }
                // Shown even if every badge was skipped, because visibility depends on the list
                // being non-empty, not on the number of views added.
                mBadgesContainer.setVisibility(View.VISIBLE);
            } else {
                mBadgesContainer.setVisibility(View.GONE);
            }

            // Show header elements if any is defined; otherwise, hide the header container.
            if (mRow.getRowHeader() == null) {
                // With no header model, all three header views are hidden explicitly so that
                // recycled state does not leak through.
                mHeaderLeftText.setVisibility(View.GONE);
                mHeaderRightText.setVisibility(View.GONE);
                mHeaderContainer.setVisibility(View.GONE);
            } else {
                HeaderContainer headerContainer = mRow.getRowHeader();

                // If header elements are defined, set and show them.
                MultiLineTextFields multiLineTextFields = headerContainer.getLeftMultiLineTextFields();
                // A side counts as empty when its fields, its rows list, or the list's contents
                // are missing. That side is then hidden.
                if ((multiLineTextFields == null)
                        || (multiLineTextFields.getTextFieldRows() == null)
                        || (multiLineTextFields.getTextFieldRows().isEmpty())) {
                    mHeaderLeftText.setVisibility(View.GONE);
                } else {
                    mHeaderLeftText.renderText(multiLineTextFields);
                    mHeaderLeftText.setVisibility(View.VISIBLE);
                }

                multiLineTextFields = headerContainer.getRightMultiLineTextFields();
                if ((multiLineTextFields == null)
                        || (multiLineTextFields.getTextFieldRows() == null)
                        || (multiLineTextFields.getTextFieldRows().isEmpty())) {
                    mHeaderRightText.setVisibility(View.GONE);
                } else {
                    // The second argument asks for right alignment only when the model's
                    // justification is RIGHT.
                    mHeaderRightText.renderText(multiLineTextFields,
                            multiLineTextFields.getJustification() == Justification.RIGHT);
                    mHeaderRightText.setVisibility(View.VISIBLE);
                }

                // If neither of the header elements is defined, hide the whole header container.
                if ((mHeaderLeftText.getVisibility() == View.GONE)
                        && (mHeaderRightText.getVisibility() == View.GONE)) {
                    mHeaderContainer.setVisibility(View.GONE);
                } else {
                    mHeaderContainer.setVisibility(View.VISIBLE);
                }
            }

            // Clear any pending image request on the recycled body image
            Objects.requireNonNull((ListPresenter) mDelegate);
            if (mBodyImage != null) {
                // Cancels any Glide load still targeting this recycled ImageView, so an older
                // row's image cannot arrive after the new binding.
                Glide.with(mBodyImage).clear(mBodyImage);
            }

            // Show body elements if any is defined; otherwise, hide the body container.
            if (mRow.getRowBody() == null) {
                mBodyText.setVisibility(View.GONE);
                mBodyImage.setVisibility(View.GONE);
                mBodyContainer.setVisibility(View.GONE);
            } else {
                BodyContainer bodyContainer = mRow.getRowBody();

                // Body elements could be:
                // - message
                // - image
                // If any of these elements are defined, set and show them.
                if (bodyContainer.getMessage() == null
                        || bodyContainer.getMessage().getTextFieldRows() == null
                        || bodyContainer.getMessage().getTextFieldRows().isEmpty()) {
                    mBodyText.setVisibility(View.GONE);
                } else {
                    mBodyText.renderText(bodyContainer.getMessage());
                    mBodyText.setVisibility(View.VISIBLE);
                }

                // An image element with no source is reported to Crashlytics as a non-fatal
                // exception. The message carries the stored marketplace id and locale language,
                // each defaulting to "fallback".
                if (bodyContainer.getImage() != null && bodyContainer.getImage().getSrc() == null) {
                    Objects.requireNonNull(mDebugHintUtils);
                    String viewInfo = null;
                    String message = "Invalid image: marketplaceId: "
                            + userPreferences.getPreferences().getString("MARKETPLACE_ID", "fallback")
                            + ", localeLanguage: " + userPreferences.getLocaleLanguage("fallback")
                            + ", view: " + viewInfo;

                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.log(message);
                    crashlytics.recordException(new Exception(message));
                }

                // A missing image or a missing source clears the drawable and hides the view.
                // Otherwise the image view is made visible even if no load starts.
                if (bodyContainer.getImage() == null
                        || bodyContainer.getImage().getSrc() == null) {
                    mBodyImage.setImageResource(0);
                    mBodyImage.setVisibility(View.GONE);
                } else {
                    // Load the image from a bundled drawable ("sd" scheme) or from its URL
                    ImageField image = bodyContainer.getImage();
                    ListPresenter presenter = (ListPresenter) mDelegate;
                    // The load runs only while the presenter's referenced view is still alive. If
                    // it is gone, the ImageView is shown with whatever Glide cleared it to.
                    if (presenter.getWeakReferenceView().get() != null) {
                        Context context = CommonAmazonApplication.getContext();
                        String src = image.getSrc();
                        // Converts the model's width and height strings to pixels. A zero in
                        // either dimension means no explicit size is applied.
                        int width = presenter.mUiUtils.getDimensions(context, image.getWidth());
                        int height = presenter.mUiUtils.getDimensions(context, image.getHeight());
                        try {
                            // Sources with the "sd" scheme name a bundled drawable. Other sources
                            // must parse as a java.net.URL.
                            if (Objects.equals(Uri.parse(src).getScheme(), "sd")) {
                                String drawableName = src.substring(5);
                                Resources resources = context.getResources();
                                // The explicit size is applied only for bundled drawables, and
                                // only when both dimensions are non-zero. Remote images keep the
                                // layout's size.
                                if (width != 0 && height != 0) {
                                    mBodyImage.getLayoutParams().width = width;
                                    mBodyImage.getLayoutParams().height = height;
                                    mBodyImage.requestLayout();
                                }
                                Glide.with(mBodyImage)
                                        .load(resources.getIdentifier(drawableName, "drawable",
                                                context.getPackageName()))
                                        .placeholder(com.amazon.mosaic.common.R.drawable.loading)
                                        .centerInside()
                                        .into(mBodyImage);
                            } else {
                                // new URL throws MalformedURLException for text without a known
                                // protocol. The catch below then skips loading, but the image view
                                // is still shown.
                                String url = new URL(src).toExternalForm();
                                Glide.with(mBodyImage)
                                        .load(url)
                                        .placeholder(com.amazon.mosaic.common.R.drawable.loading)
                                        .centerInside()
                                        .into(mBodyImage);
                            }
                        } catch (MalformedURLException e) {
                            ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
                        }
                    }
                    mBodyImage.setVisibility(View.VISIBLE);
                }

                // If neither of the body elements is defined, hide the whole body container.
                if ((mBodyText.getVisibility() == View.GONE)
                        && (mBodyImage.getVisibility() == View.GONE)) {
                    mBodyContainer.setVisibility(View.GONE);
                } else {
                    mBodyContainer.setVisibility(View.VISIBLE);
                }
            }

            // Create the decorator container for status elements.
            DecoratorContainer decoratorContainer = mRow.getRowDecorations();
            // Decorators render only when the status body holds at least one row. Otherwise the
            // container is hidden and keeps its old children out of sight.
            if (decoratorContainer != null
                    && decoratorContainer.getStatus() != null
                    && decoratorContainer.getStatus().getBody() != null
                    && !decoratorContainer.getStatus().getBody().isEmpty()) {
                List<SpannedTextRow> rows = decoratorContainer.getStatus().getBody();

                mDecoratorContainer.removeAllViews();
                // Builds one SpannedTextRowView per status row. A null or empty row still adds an
                // empty row view, so the number of children equals the number of rows.
                for (SpannedTextRow textRow : rows) {
                    SpannedTextRowView spannedRowView =
                            new SpannedTextRowView(mDecoratorContainer.getContext());

                    // If there are any rows, set spanned text rows for each row container.
                    // Otherwise skip this.
                    if (textRow != null
                            && textRow.getTextViews() != null
                            && !textRow.getTextViews().isEmpty()) {
                        List<SpannedTextField> textFields = textRow.getTextViews();

                        spannedRowView.removeAllViews();
                        // Builds one TextBubbleView per field. Empty fields still add an empty
                        // bubble, keeping positions aligned with the model.
                        for (SpannedTextField textField : textFields) {

                            // If there are any text field rows, set spanned text field values for
                            // each text bubble. If there aren't any rows, skip this.
                            TextBubbleView bubbleView =
                                    new TextBubbleView(spannedRowView.getContext());

                            if (textField != null
                                    && textField.getTextFields() != null
                                    && !textField.getTextFields().isEmpty()) {

                                bubbleView.removeAllViews();

                                // Each bubble holds a single TextView. setStatusIconId later finds
                                // it as child 0 of the first bubble in the first row.
                                TextView bubbleTextView = new TextView(bubbleView.getContext());
                                bubbleTextView.setLayoutParams(
                                        new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Single line with end ellipsis, so long status text is cut with
                                // "…" instead of wrapping the bubble.
                                bubbleTextView.setSingleLine(true);
                                bubbleTextView.setEllipsize(TextUtils.TruncateAt.END);
                                bubbleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                                bubbleTextView.setText(TextHelper.createStringFromTextFields(
                                        textField.getTextFields(), bubbleView.getContext()));

                                // Apply the bubble background
                                bubbleView.setBackgroundResource(R.drawable.ark_row_text_bubble_background);

                                // Register a global layout listener for the bubble
                                ViewTreeObserver viewTreeObserver = bubbleView.getViewTreeObserver();
                                // The centering listener is attached only while the bubble's tree
                                // observer is alive, since adding a listener to a dead observer
                                // throws.
                                if (viewTreeObserver.isAlive()) {
                                    bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(
                                            new TextBubbleCenteringLayoutListener(bubbleView, bubbleTextView));
                                }

                                // Set text bubble color from the shape background
                                LayerDrawable layerDrawable =
                                        (LayerDrawable) bubbleView.getBackground();
                                GradientDrawable shape =
                                        (GradientDrawable) layerDrawable.findDrawableByLayerId
                                                (R.id.ark_text_bubble_background);

                                // Color.parseColor accepts forms like "#RRGGBB" and throws
                                // IllegalArgumentException on anything it cannot parse. A bubble
                                // without color data gets a transparent fill.
                                if (textField.getTextBubble() != null) {
                                    shape.setColor(Color.parseColor(
                                            textField.getTextBubble().getColor()
                                    ));
                                } else {
                                    shape.setColor(Color.TRANSPARENT);
                                }

                                bubbleView.addView(bubbleTextView);
                            } else {
                                ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
                            }

                            spannedRowView.addView(bubbleView);
                        }
                    } else {
                        ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
                    }

                    mDecoratorContainer.addView(spannedRowView);
                }
                mDecoratorContainer.setVisibility(View.VISIBLE);
            } else {
                ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
                mDecoratorContainer.setVisibility(View.GONE);
            }

            // Show footer elements if any is defined; otherwise, hide the footer container.
            if (mRow.getRowFooter() == null) {
                // With no footer model, every footer part is hidden explicitly so that recycled
                // state does not leak through.
                mFooterSeparator.setVisibility(View.GONE);
                mFooterDivider.setVisibility(View.GONE);
                mFooterText.setVisibility(View.GONE);
                mFooterButtons.setVisibility(View.GONE);
                mFooterContainer.setVisibility(View.GONE);
            } else {
                FooterContainer footerContainer = mRow.getRowFooter();

                // Footer elements could be:
                // - separator view
                // - message
                // - buttons
                // - divider view
                // If any of these elements are defined, set and show them.

                // Show the separator only when the body is visible.
                if (mBodyContainer.getVisibility() == View.VISIBLE) {
                    // This relies on the body section above having already set the body
                    // container's visibility for this row.
                    mFooterSeparator.setVisibility(View.VISIBLE);
                } else {
                    mFooterSeparator.setVisibility(View.GONE);
                }

                if (footerContainer.getMessage() == null
                        || footerContainer.getMessage().getTextFieldRows() == null
                        || footerContainer.getMessage().getTextFieldRows().isEmpty()) {
                    mFooterText.setVisibility(View.GONE);
                } else {
                    mFooterText.renderText(footerContainer.getMessage());
                    mFooterText.setVisibility(View.VISIBLE);
                }

                // The divider follows the model flag alone, whether or not buttons exist.
                if (footerContainer.isShowActionBarDivider()) {
                    mFooterDivider.setVisibility(View.VISIBLE);
                } else {
                    mFooterDivider.setVisibility(View.GONE);
                }

                List<Button> rowFooterButtons = footerContainer.getButtons();
                if (rowFooterButtons != null && !rowFooterButtons.isEmpty()) {
                    // Children are cleared only when new buttons exist. With no buttons the
                    // container is just hidden.
                    mFooterButtons.removeAllViews();

                    for (Button button : rowFooterButtons) {
                        ButtonView buttonView = new ButtonView(
                                mFooterButtons.getContext(), null, null);

                        // Set missing properties on the ButtonView side
                        buttonView.setEnabled(button.isEnabled());

                        buttonView.bindButton(button);

                        // The same horizontal padding dimension is used as the start margin
                        // between consecutive buttons.
                        final int paddingLeft = getResources().getDimensionPixelSize(
                                com.amazon.mosaic.android.R.dimen.size_button_padding_horizontal);

                        LinearLayout.LayoutParams buttonParams =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttonParams.setMarginStart(paddingLeft);

                        buttonView.setLayoutParams(buttonParams);

                        // Button events go to the parent target stored by setParent. That target
                        // is null if setParent was never called.
                        buttonView.setTargetParent(mEventTarget);

                        // Padding - use the default "tiny" padding for any side that isn't set;
                        // otherwise, apply padding programmatically
                        int left = (int) getResources().getDimension(com.amazon.mosaic.common.R.dimen.size_padding_tiny);
                        int top = (int) getResources().getDimension(com.amazon.mosaic.common.R.dimen.size_padding_tiny);
                        int end = (int) getResources().getDimension(com.amazon.mosaic.common.R.dimen.size_padding_tiny);
                        int bottom = (int) getResources().getDimension(com.amazon.mosaic.common.R.dimen.size_padding_tiny);

                        if ((button.getLayout() != null) && (button.getLayout().getPadding() != null)) {

                            Padding padding = button.getLayout().getPadding();

                            if (padding.getLeft() != null) {
                                left = mUiUtils.dpToPixels(getContext(), padding.getLeft());
                            }
                            if (padding.getTop() != null) {
                                top = mUiUtils.dpToPixels(getContext(), padding.getTop());
                            }
                            if (padding.getRight() != null) {
                                // The model's right value becomes end padding, so it mirrors in
                                // right-to-left layouts.
                                end = mUiUtils.dpToPixels(getContext(), padding.getRight());
                            }
                            if (padding.getBottom() != null) {
                                bottom = mUiUtils.dpToPixels(getContext(), padding.getBottom());
                            }
                        }

                        buttonView.setPaddingRelative(left, top, end, bottom);

                        mFooterButtons.addView(buttonView);
                    }

                    mFooterButtons.setVisibility(View.VISIBLE);
                } else {
                    mFooterButtons.setVisibility(View.GONE);
                }

                // If neither of the elements is defined, hide the whole footer container.
                if ((mFooterText.getVisibility() == View.GONE)
                        && (mFooterButtons.getVisibility() == View.GONE)) {
                    mFooterContainer.setVisibility(View.GONE);
                } else {
                    mFooterContainer.setVisibility(View.VISIBLE);
                }
            }

            // Set tappable area button
            mTappableArea.setEnabled(true);
            mTappableArea.setOnClickListener(new RowViewClickListener(this));


            // Color the touchable area to the design spec
            if (mRow.getClickUrl() != null) {
                mTappableArea.setBackground(
                        ContextCompat.getDrawable(getContext(), R.drawable.mona_lista_row));

                // Show arrow for navigation
                mBodyNavArrow.setVisibility(View.VISIBLE);

                // Keep a minimum height for clickable rows
                int minHeight = getResources().getDimensionPixelSize(
                        com.amazon.mosaic.common.R.dimen.size_line_height_button_base);
                // The minimum height adds the main part's padding to the base line height.
                // Example: padding 8px top and bottom with a 44px line height gives a minimum of
                // 60px.
                mRowMainPart.setMinimumHeight(mRowMainPart.getPaddingTop()
                        + minHeight
                        + mRowMainPart.getPaddingBottom());
            } else {
                // Make sure we hide the arrow for a row view that's not clickable. This is necessary
                // because this View's are recycled
                mBodyNavArrow.setVisibility(View.GONE);
                // Reset the height
                mRowMainPart.setMinimumHeight(0);
            }

            // Show the row main part only if any part of the row main body is displayed
            if ((mBodyContainer.getVisibility() == View.GONE)
                    && (mDecoratorContainer.getVisibility() == View.GONE)) {
                mRowMainPart.setVisibility(View.GONE);
            } else {
                mRowMainPart.setVisibility(View.VISIBLE);
            }

            // Show the row tappable area only if any part of the row touchable objects is displayed
            if ((mBadgesContainer.getVisibility() == View.GONE)
                    && (mHeaderContainer.getVisibility() == View.GONE)
                    && (mRowMainPart.getVisibility() == View.GONE)) {
                mTappableArea.setVisibility(View.GONE);
            } else {
                mTappableArea.setVisibility(View.VISIBLE);
            }

            // Show the row view only if any part of the row is displayed
            if ((mTappableArea.getVisibility() == View.GONE)
                    && (mFooterContainer.getVisibility() == View.GONE)) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }

            // Add bottom padding if only the tappable area is displayed
            if ((mTappableArea.getVisibility() == View.VISIBLE)
                    && (mFooterContainer.getVisibility() == View.GONE)) {
                mTappableAreaText.setPaddingRelative(
                        mTappableAreaText.getPaddingStart(),
                        mTappableAreaText.getPaddingTop(),
                        mTappableAreaText.getPaddingEnd(),
                        getResources().getDimensionPixelSize(com.amazon.mosaic.common.R.dimen.size_padding_base));
            } else if ((mTappableArea.getVisibility() == View.GONE)
                    && (mFooterContainer.getVisibility() == View.VISIBLE)) {
                // Add top padding if only the footer area is displayed
                mFooterContainer.setPaddingRelative(
                        mFooterContainer.getPaddingStart(),
                        getResources().getDimensionPixelSize(com.amazon.mosaic.common.R.dimen.size_padding_base),
                        mFooterContainer.getPaddingEnd(),
                        mFooterContainer.getPaddingBottom());
            }
        }
    }

    /**
     * Returns the container with the footer buttons.
     *
     * @return the row view's footer button container
     */
    public LinearLayout getFooterButtons() {
        return mFooterButtons;
    }

    /**
     * Only checks on ACTION_DOWN that a delegate is set, throwing NullPointerException if not. It
     * never changes the interception result from the default LinearLayout behavior.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Objects.requireNonNull(mDelegate);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Assigns an id to the body nav arrow
     */
    public void setBodyNavArrowId(int position) {
        // Looks up a generated id constant by reflection. Position 3 resolves to the field
        // "nav_arr_3", whose value becomes the arrow's id.
        try {
            // Uses the id class of a separate resource package from the one used for inflation, so
            // that class must declare the matching fields.
            Field field = com.amazon.spi.common.android.R.id.class.getDeclaredField("nav_arr_" + position);
            mBodyNavArrow.setId((Integer) field.get(null));
        } catch (NoSuchFieldException e) {
            e.toString();
            ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
        } catch (IllegalAccessException e) {
            e.toString();
            ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
        }
    }

    /**
     * Sets the listener to handle UI interactions
     */
    public void setListener(RowViewDelegate delegate) {
        // Must be given a ListPresenter before bindRowObject, which casts it.
        // onInterceptTouchEvent also requires it to be non-null.
        mDelegate = delegate;
    }

    /**
     * Sets the parent event target
     */
    public void setParent(EventTargetInterface parent) {
        // Stored for the footer buttons created during later binds. Buttons already built keep the
        // target they received.
        mEventTarget = parent;
    }

    /**
     * Assigns an id to the status icon
     */
    public void setStatusIconId(int position) {
        // Walks to the first status row, its first bubble, and that bubble's first child, the
        // TextView created during binding. It then gives that view the id "sta_icon_" plus the
        // position. It must run after bindRowObject, because it reads the views that binding
        // built.
        try {
            if (mDecoratorContainer != null && mDecoratorContainer.getChildCount() > 0) {
                // Casts assume the decorator children are view groups, as the SpannedTextRowView
                // and TextBubbleView instances added during binding are.
                ViewGroup spannedRow = (ViewGroup) mDecoratorContainer.getChildAt(0);

                if (spannedRow != null && spannedRow.getChildCount() > 0) {
                    ViewGroup textBubble = (ViewGroup) spannedRow.getChildAt(0);

                    // Empty bubbles from fields without text have no child, so no id is assigned
                    // for them.
                    if (textBubble != null && textBubble.getChildCount() > 0) {
                        View icon = textBubble.getChildAt(0);
                        Field field = com.amazon.spi.common.android.R.id.class.getDeclaredField("sta_icon_" + position);
                        icon.setId((Integer) field.get(null));
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.toString();
            ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
        } catch (IllegalAccessException e) {
            e.toString();
            ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
        }
    }

    /**
     * Assigns an id to the tappable area
     */
    public void setTappableAreaId(int position) {
        try {
            // Position 0 resolves to "ark_row_tappable_area_0". A missing field leaves the
            // tappable area's id unchanged.
            Field field = com.amazon.spi.common.android.R.id.class.getDeclaredField("ark_row_tappable_area_" + position);
            mTappableArea.setId((Integer) field.get(null));
        } catch (NoSuchFieldException e) {
            e.toString();
            ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
        } catch (IllegalAccessException e) {
            e.toString();
            ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
        }
    }

    /**
     * The interface that wraps the UI events that this class handles
     */
    public interface RowViewDelegate {
    }
}
