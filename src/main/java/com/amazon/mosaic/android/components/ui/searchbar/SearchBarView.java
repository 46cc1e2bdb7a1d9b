/*
 * Implements a search bar component: a container inflated from a layout holds an InputTextCtl
 * built through ComponentFactory, and key, touch, editor and text listeners on that control
 * forward clicks, submits and edits to SearchBarPresenter. initPresenter creates the input, wires
 * the listeners and then calls loadData, which applies the model's search term, right icon, border
 * and, when predictive search is enabled, builds the suggestions overlay. onAttachedToWindow finds
 * the stack_root view and the nearest NestedScrollView, subscribes to the input's events and the
 * controller's onBack, and onDetachedFromWindow removes those subscriptions. When predictive
 * search is on, a tap on the field shifts stack_root up through its top margin, adds the overlay
 * under the bar and stops nested scrolling; resetToDefaultSearchBarView undoes every one of these
 * steps.
 */
package com.amazon.mosaic.android.components.ui.searchbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.controls.InputTextCtl;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.searchbar.infra.SearchBarPresenter;
import com.amazon.mosaic.android.components.ui.shared.ViewRTLHelpersKt;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.android.navigation.StackControllerActivity;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventSubscriber;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.mosaic.common.utils.text.SharedAssets;
import com.amazon.sellermobile.models.pageframework.components.searchbar.SearchBarComponent;
import com.amazon.sellermobile.models.pageframework.shared.Border;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText;
import com.amazon.sellermobile.models.pageframework.shared.search.SearchData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Android Search Bar
 *
 */
public class SearchBarView extends BaseComponentView<SearchBarComponent, SearchBarComponent> {

    /**
     * One ComponentUtils instance shared by every SearchBarView; create uses it to check the
     * factory parameters.
     */
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    InputTextCtl mInputField;
    /**
     * Drawable shown at the end of the input when the scan button is on; it stays null until
     * loadData builds it, so setRightIconDrawable before then clears the end drawable.
     */
    Drawable mRightIconDrawable;
    /**
     * The stack_root view found in onAttachedToWindow; its top margin is changed to slide the
     * screen up, and the overlay is added to it.
     */
    ViewGroup rootView;

    /**
     * Set only by loadData and only ever to true; when true, the right icon gives way to the clear
     * icon while the field holds text.
     */
    private boolean hideRightIconWhileTyping;
    /**
     * Built once on first attach and reused, so the instance removed on detach is the one that was
     * added.
     */
    private EventSubscriber mInputFieldSubscriber;
    private FrameLayout mSearchContainer;
    private TextView mSearchIcon;
    TapActionItem tapActionItem;
    /**
     * Becomes true only in loadData when a scan icon is set up; a later loadData never sets it
     * back to false.
     */
    boolean shouldShowScanButton;
    SearchBarOverlay searchBarOverlay;
    /**
     * Closest NestedScrollView ancestor, or null; used for the scroll offset in position maths and
     * to turn nested scrolling off while the overlay shows.
     */
    private NestedScrollView nestedScrollView;

    public SearchBarView(Context context, SearchBarComponent cd, EventTargetInterface parent) {
        super(context, cd, parent);
        // A generated id gives the view a unique id.
        setId(View.generateViewId());
    }

    public static ComponentInterface create(String id, Map<String, Object> params, EventTargetInterface parent) {
        // The context must pass validation while the model may be null; loadData returns early on
        // a null model.
        return new SearchBarView(sComponentUtils.validateCreateParam(params.get("context"),
                                                                     Context.class),
                                 sComponentUtils.validateCreateParamNullable(params.get("model"),
                                                                             SearchBarComponent.class),
                                 parent);
    }

    /**
     * Must run after createViewLayout, because the new control is added into mSearchContainer.
     */
    private void createSearchInput() {
        ComponentFactory componentFactory = ComponentFactory.getInstance();
        InputText inputTextModel = getInputTextModel();
        HashMap<String, Object> componentFactoryParams = new HashMap<>();
        componentFactoryParams.put("model", inputTextModel);
        componentFactoryParams.put("context", getContext());
        // The search bar passes itself as the parent, so events from the input go to this view's
        // subscribers.
        mInputField = (InputTextCtl) componentFactory.create("InputText",
                componentFactoryParams,
                SearchBarView.this);
        // If the factory gives no control, nothing is added; later methods still use mInputField
        // without a null check.
        if (mInputField != null) {
            mInputField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Transparent background; the search container draws the border and the background.
            mInputField.setBackgroundColor(Color.TRANSPARENT);

            // The IME search action is what the editor listener in initViewListeners treats as a
            // submit.
            mInputField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mInputField.setMaxLines(1);
            mInputField.setLines(1);
            mInputField.setEllipsize(TextUtils.TruncateAt.END);
            mInputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_font_large));
            mInputField.setHintTextColor(getResources().getColor(R.color.color_font_tertiary));

            // Padding is set before the control is added, so the first layout already uses it.
            refreshInputPadding();

            mSearchContainer.addView(mInputField);
        }
    }

    private InputText getInputTextModel() {
        // The model's InputText object itself is changed here, so each call sets the clear-button
        // flag on the shared model.
        InputText inputText = getComponentDef().getInputField();
        inputText.setHasClearButton(true);
        return inputText;
    }

    /**
     * Walks up the parent chain one ancestor at a time and returns the first NestedScrollView, or
     * null once the top is passed.
     */
    private NestedScrollView getNestedScrollView(ViewParent viewParent) {
        if (viewParent == null) {
            return null;
        }
        if (viewParent instanceof NestedScrollView) {
            return (NestedScrollView) viewParent;
        }
        return getNestedScrollView(viewParent.getParent());
    }

    /**
     * Calculates the top margin for the suggestions overlay.
     * <p>
     * This method calculates the vertical position where the suggestions overlay
     * should be placed relative to the given view group. It takes into account the position
     * of the search container and any vertical scrolling.
     *
     * @param viewGroup The view group where the overlay is being added
     * @return The calculated top margin in pixels
     */
    final int getSuggestionsOverlayTopMargin(ViewGroup viewGroup) {
        // Get the location coordinates of the search container on screen
        int[] searchViewLocation = new int[2];
        // Screen coordinates of the bar and of the target group are subtracted, which gives a
        // position relative to that group. Example: bar top at 400, height 120, scrollY 50, group
        // top at 80 gives 400 + 120 + 50 - 80 = 490.
        mSearchContainer.getLocationOnScreen(searchViewLocation);

        int[] rootViewLocation = new int[2];
        viewGroup.getLocationOnScreen(rootViewLocation);
        int scrollY = nestedScrollView != null ? nestedScrollView.getScrollY() : 0;
        return searchViewLocation[1] + mSearchContainer.getHeight() + scrollY - rootViewLocation[1];
    }

    /**
     * Calculates the top margin required for moving the layout.
     *
     * <p>This method determines the vertical adjustment needed when moving the layout
     * by calculating the difference between the root view's top position and the search container's
     * current position, taking into account any scroll offset.</p>
     *
     * @return The calculated top margin as a float value. This represents the vertical displacement
     * needed for the layout movement.
     */
    final float getTopMarginForMove() {
        // Example: rootView top at 80 on screen, bar top at 400 and scrollY 50 give 80 - (400 +
        // 50) = -370, a negative top margin that lifts the root by 370 pixels.
        int[] locView = new int[2];
        mSearchContainer.getLocationOnScreen(locView);
        float mainContainerTopY = locView[1];
        int[] locRoot = new int[2];
        rootView.getLocationOnScreen(locRoot);
        float rootTopY = locRoot[1];
        int scrollY = nestedScrollView != null ? nestedScrollView.getScrollY() : 0;
        return rootTopY - (mainContainerTopY + scrollY);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViewListeners() {
        // Returning false lets the EditText handle the delete key itself, so the character is
        // still removed.
        mInputField.setOnKeyListener((v, keyCode, event) -> {
            // On delete key down, perform a zero-length delete at the end of the text.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Editable text = mInputField.getText();
                    if (text != null) {
                        text.delete(text.length(), text.length());
                    }
                }
            }
            return false;
        });
        // Touch hits on the end icons are checked on ACTION_UP; returning true there consumes the
        // event so the EditText does not also treat the tap as a cursor move.
        mInputField.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mInputField.requestFocus();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The right (scan) icon is checked before the clear icon, so when both regions
                // match the right-icon action wins.
                if (mInputField.isWithinActionThreshold(event, mRightIconDrawable)) {
                    // After the presenter handles the icon, the overlay is dismissed and the
                    // layout restored, while the field keeps focus.
                    getPresenter(SearchBarPresenter.class).onRightIconClicked(tapActionItem);
                    mInputField.requestFocus();
                    resetToDefaultSearchBarView();
                    return true;
                } else if (mInputField.isWithinActionThreshold(event, mInputField.getClearIconDrawable())) {
                    // The clear icon and the scan button share the end drawable slot, so the scan
                    // icon has to be put back after a clear.
                    mInputField.onClearIconClicked();

                    // If "showScanButton" is true, and text was cleared, scan button will be set back.
                    if (shouldShowScanButton) {
                        setRightIconDrawable();
                    }
                    mInputField.requestFocus();
                    return true;
                } else if ((getPresenter(SearchBarPresenter.class).isPredictiveSearchFeatureEnabled()) && searchBarOverlay != null && (searchBarOverlay.getVisibility()) != View.VISIBLE) {
                    // The bar is lifted to the top of rootView before the overlay is measured
                    // against it.
                    moveLayout((int) getTopMarginForMove());
                    // Posted so the overlay is added after the posted layout move
                    rootView.post(() -> {
                        rootView.addView(searchBarOverlay);
                        searchBarOverlay.showSuggestionsOverlay(getSuggestionsOverlayTopMargin(rootView));
                    });
                    // Nested scrolling is turned off while the overlay shows;
                    // resetToDefaultSearchBarView turns it back on.
                    setNestedScroll(false);
                    UiUtils.getInstance().openSoftKeyboard(mInputField);
                    return true;
                }
            }
            return false;
        });


        mInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A submit is an IME search or done action, or a hardware Enter key; other actions
                // return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Focus is cleared before submitting so the keyboard-driven editing state ends
                    // before the presenter runs the search.
                    mInputField.clearFocus();
                    Editable inputText = mInputField.getText();
                    if (inputText != null) {
                        // Reset search bar view before submitting the text
                        resetToDefaultSearchBarView();
                        getPresenter(SearchBarPresenter.class).onSearchSubmit(inputText.toString());
                        return true;
                    }
                }
                return false;
            }
        });

        // Replace the input field's own text watcher with the search bar's text listener.
        mInputField.removeTextChangedListener(mInputField.getTextWatcher());
        // Registered after the original watcher is removed, so this watcher is the only one of the
        // two that reacts to edits.
        mInputField.addTextChangedListener(new TextWatcher() {

            // Holds the text from before the current edit; it is set in beforeTextChanged and
            // cleared in afterTextChanged, so it is only valid during onTextChanged.
            private String prevSearchTerm;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevSearchTerm = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Notify the presenter of the previous and current search term.
                Editable inputText = mInputField.getText();
                if (inputText != null) {
                    // The presenter gets the old and new text together, such as "ab" then "abc"
                    // when a character is typed.
                    getPresenter(SearchBarPresenter.class).onTextChanged(prevSearchTerm, inputText.toString());
                }
                // Sync the input field's value with the text when they differ
                if (((mInputField.getValue() == null) && (!s.toString().isEmpty())) ||
                        ((mInputField.getValue() instanceof String) && !(mInputField.getValue().equals(s.toString())))) {
                    // Keeps the control's value in step with the visible text. Example: value null
                    // and text "ab" syncs to "ab"; value "a" and text "ab" syncs; a non-String,
                    // non-null value is never overwritten.
                    mInputField.setValue(s.toString(), true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                prevSearchTerm = null;
            }
        });
    }

    final void moveLayout(Integer translateY) {
        // rootView's layout params must be MarginLayoutParams or the cast fails; the margin is
        // changed at once but applied in a posted call.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        params.topMargin = translateY;
        // Posting pushes the relayout to the next pass of the main message queue, which is why
        // callers post follow-up work that depends on the new margin.
        rootView.post(() -> rootView.setLayoutParams(params));
    }

    private void refreshInputPadding() {
        InputText inputTextModel = getInputTextModel();
        String hint = inputTextModel.getInputHint();
        // An empty or missing hint gives the base padding; a hint switches to the search bar's
        // component_search_bar_input_padding_icon dimension.
        int paddingStart = (hint == null || hint.isEmpty())
                ? getResources().getDimensionPixelSize(R.dimen.size_padding_base)
                : getResources()
                .getDimensionPixelSize(R.dimen.component_search_bar_input_padding_icon);
        // getInputTextModel has just set the clear-button flag, so the end padding normally comes
        // from size_padding_base; the current end padding is kept only if that flag reads false.
        int paddingEnd = (!inputTextModel.isHasClearButton())
                ? mInputField.getPaddingEnd()
                : getResources().getDimensionPixelSize(R.dimen.size_padding_base);
        mInputField.setPaddingRelative(paddingStart,
                mInputField.getPaddingTop(),
                paddingEnd,
                mInputField.getPaddingBottom());
    }

    /**
     * No-op when there is no enclosing NestedScrollView.
     */
    final void setNestedScroll(Boolean enable) {
        if (nestedScrollView != null) {
            nestedScrollView.setNestedScrollingEnabled(enable);
        }
    }

    /**
     * The listener removes itself on the first global layout, so each call fires Rendered:Critical
     * and then Rendered:Complete once; every loadData call registers a new one.
     */
    private void setUpRenderCompleteListener() {
        ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        SearchBarView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Event renderedCriticalEvent = Event.createEvent(
                                "Rendered:Critical", SearchBarView.this, getMetricParams());
                        fireEvent(renderedCriticalEvent);

                        Event renderedCompleteEvent = Event.createEvent(
                                "Rendered:Complete", SearchBarView.this, getMetricParams());
                        fireEvent(renderedCompleteEvent);
                    }
                });
    }

    // BaseComponentView Class method overrides

    @Override
    public BasePresenter createPresenter() {
        // The presenter is built from the same component model the view renders.
        return new SearchBarPresenter(getComponentDef());
    }

    @Override
    public View createViewLayout(Context context) {
        // Inflated without attaching to this view; the container is returned for the base class to
        // place.
        mSearchContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_search_bar, this, false);
        mSearchIcon = mSearchContainer.findViewById(R.id.component_search_bar_icon_search);

        // Set the icon typeface for the mSearchIcon
        Typeface iconTypeface = SharedAssets.getIconTypeface(getContext());
        // The search icon is a glyph, so it only shows correctly in the shared icon typeface.
        mSearchIcon.setTypeface(iconTypeface);

        return mSearchContainer;
    }

    public EventSubscriber getFieldSubscriber() {
        // Null until the view has been attached to a window once.
        return mInputFieldSubscriber;
    }

    /***
     * Get the SearchBarView rightIconDrawable.
     */
    public Drawable getRightIconDrawable(int drawableId) {

        // The text icon is turned into a drawable at size_icon_base and tinted with the
        // link_pressable color.
        Drawable icon = UiUtils.getInstance().convertTextIconToDrawable(getContext(), drawableId, R.dimen.size_icon_base);
        icon.setTint(getResources().getColor(R.color.link_pressable));
        return icon;
    }
    /***
     * Get the SearchBarView rightIconDrawable with a vertical separator drawable.
     */
    public Drawable getRightIconWithVerticalSeparatorDrawable(int drawableId) {
        Drawable rightIconDrawable = getRightIconDrawable(drawableId);
        Drawable verticalSeparatorDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.icon_left_border);
        Drawable[] drawables = {rightIconDrawable, verticalSeparatorDrawable};
        // LayerDrawable draws its layers in array order, so the separator is drawn over the icon
        // with both at the same bounds.
        return new LayerDrawable(drawables);
    }

    public String getSearchTerm() {
        // Safe null check when getting search term.
        String searchTerm = null;
        // Returns null instead of an empty string when the control has no Editable.
        Editable input = mInputField.getText();
        if (input != null) {
            searchTerm = input.toString();
        }
        return searchTerm;
    }

    @Override
    public void initPresenter(BasePresenter presenter) {
        super.initPresenter(presenter);
        // Order matters: the input must exist before listeners are attached and before loadData
        // sets its text and icons.
        createSearchInput();
        initViewListeners();
        SearchBarComponent model = getComponentDef();
        loadData(model);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Searched from the window's root view, so the bar can reach a stack_root that is not its
        // ancestor; the result is null if no such view exists.
        rootView = mSearchContainer.getRootView().findViewById(R.id.stack_root);
        nestedScrollView = getNestedScrollView(mSearchContainer.getParent());

        if (mInputFieldSubscriber == null) {
            mInputFieldSubscriber = new EventSubscriber() {

                @Override
                public void onEvent(Event event) {
                    // An event with no name leaves the branches below doing nothing.
                    if (event == null) {
                        return;
                    }
                    EventTargetInterface target = event.getTarget();
                    if ("inputFieldCleared".equals(event.getName())) {
                        // The clear event is stopped here so it does not travel past the search
                        // bar.
                        event.setStopPropagation(true);
                    } else if ("onTextChanged".equals(event.getName())) {
                        Editable editable = mInputField.getText();
                        boolean isSearchTextNotEmpty = (editable != null) && (!editable.toString().isEmpty());
                        // Example: no scan button and empty text hides the clear icon; scan button
                        // and empty text restores the scan icon; scan button, text and
                        // hideRightIconWhileTyping false keeps the scan icon; otherwise the clear
                        // icon is shown.
                        if (!shouldShowScanButton && !isSearchTextNotEmpty) {
                            if (mInputField.isClearIconVisible()) {
                                mInputField.setClearIconVisibility(false);
                            }
                            return;
                        }
                        if (!isSearchTextNotEmpty) {
                            setRightIconDrawable();
                        } else if (shouldShowScanButton && !hideRightIconWhileTyping) {
                            setRightIconDrawable();
                        } else if (!mInputField.isClearIconVisible()) {
                            mInputField.setClearIconVisibility(true);
                        }
                    } else if ("onBack".equals(event.getName())) {
                        // Only back events sent by a StackControllerActivity are handled.
                        if (target instanceof StackControllerActivity) {
                            if (getPresenter(SearchBarPresenter.class).isPredictiveSearchFeatureEnabled() && rootView != null && searchBarOverlay.getVisibility() == View.VISIBLE) {
                                resetToDefaultSearchBarView();
                                // Cancel the back action while the overlay is shown
                                event.setCancelAction(true);
                            }
                        }
                    }
                }
            };
        }
        // Subscribing on every attach pairs with the removal in onDetachedFromWindow, which keeps
        // one active subscription per attachment.
        mInputField.addEventSubscriber(mInputFieldSubscriber, "inputFieldCleared");
        mInputField.addEventSubscriber(mInputFieldSubscriber, "onTextChanged");

        ComponentInterface activity = getController();
        if (activity != null) {
            activity.addEventSubscriber(mInputFieldSubscriber, "onBack");
        }
    }

    /**
     * The activity's controller component, which sends onBack, or null when the UI core has none
     */
    private ComponentInterface getController() {
        ComponentInterface smpCoreComponent =
                ComponentFactory.getInstance().create("SMPUICoreComp", null, null);
        // The controller is read as the "Controller" child of the SMPUICoreComp component; either
        // one may be missing, which gives null.
        return smpCoreComponent == null ? null : (ComponentInterface) smpCoreComponent.getChildObject("Controller");
    }

    @Override
    public void onDetachedFromWindow() {
        // Subscriptions are removed with the same subscriber instance they were added with.
        mInputField.removeEventSubscriber(mInputFieldSubscriber, "inputFieldCleared");
        mInputField.removeEventSubscriber(mInputFieldSubscriber, "onTextChanged");
        ComponentInterface activity = getController();
        if (activity != null) {
            activity.removeEventSubscriber(mInputFieldSubscriber, "onBack");
        }
        // Reset runs before super.onDetachedFromWindow, so the root margin, overlay and scrolling
        // are restored while the view is still attached.
        resetToDefaultSearchBarView();
        super.onDetachedFromWindow();
    }

    public void resetToDefaultSearchBarView() {
        // With predictive search off there is no overlay or margin change to undo, so nothing
        // happens.
        if (((SearchBarPresenter) getPresenter(SearchBarPresenter.class)).isPredictiveSearchFeatureEnabled()) {
            if (searchBarOverlay != null && rootView != null) {
                // Hidden before removal, so the touch listener's visibility check sees it as
                // closed and the next tap opens it again.
                searchBarOverlay.setVisibility(View.GONE);
                rootView.removeView(searchBarOverlay);
                // A zero margin puts rootView back where it was before getTopMarginForMove shifted
                // it.
                moveLayout(0);
                setNestedScroll(true);
                mInputField.clearFocus();
            }
        }
    }

    public void setInputField(InputTextCtl input) {
        // Replaces the control used by every method here, though listeners and subscriptions
        // already attached to the old control are not moved.
        mInputField = input;
    }

    /***
     * Set focus state for the SearchBarView.
     */
    public void setInputFieldFocus(boolean hasFocus) {
        // Posted to the input's message queue, so focus changes after pending work rather than
        // during this call.
        mInputField.post(new Runnable() {
            @Override
            public void run() {
                if (hasFocus) {
                    mInputField.requestFocus();
                } else {
                    mInputField.clearFocus();
                }
            }
        });
    }

    /***
     * Set the scan button drawable
     */
    public void setRightIconDrawable() {
        // The right icon goes in the end slot, which is start-relative so it swaps sides in
        // right-to-left layouts.
        mInputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mRightIconDrawable, null);
    }

    /***
     * Set the border of the search bar
     */
    public void setSearchBarBorder(Border border) {
        UiUtils uiUtils = UiUtils.getInstance();
        // Border widths arrive in dp and are turned into pixels; BorderDrawable gets them in end,
        // top, start, bottom order plus the view's RTL flag.
        int end = uiUtils.dpToPixels(getContext(), border.getEnd());
        int start = uiUtils.dpToPixels(getContext(), border.getStart());
        int top = uiUtils.dpToPixels(getContext(), border.getTop());
        int bottom = uiUtils.dpToPixels(getContext(), border.getBottom());
        int borderColor = getContext().getResources().getColor(R.color.color_border_base);
        int backgroundColor = getContext().getResources().getColor(R.color.color_background_base);
        BorderDrawable borderDrawable = new BorderDrawable(borderColor, backgroundColor, end, top, start, bottom, ViewRTLHelpersKt.isRtl(this));
        mSearchContainer.setBackground(borderDrawable);
    }

    /***
     * Set search term of the SearchBarView.
     */
    public void setSearchTerm(String searchTerm) {
        // The text is set later on the input's queue, so getSearchTerm right after this call still
        // returns the old text.
        mInputField.post(new Runnable() {
            @Override
            public void run() {
                mInputField.setText(searchTerm);
            }
        });
    }

    /**
     * Updates the list of predicted suggestions & notifies the overlay to refresh.
     */
    public void updateSuggestionsAndNotify(List<String> data) {
        // Assumes loadData has created the overlay, which happens only when predictive search is
        // enabled.
        searchBarOverlay.updateSuggestionsAndNotify(data);
    }

    @Override
    public void loadData(SearchBarComponent componentModel) {

        if (componentModel == null) {
            return;
        }

        if (componentModel.isHideRightIconWhileTyping()) {
            hideRightIconWhileTyping = componentModel.isHideRightIconWhileTyping();
        }

        // A search term is prefilled only when the model has exactly one SearchData entry; zero or
        // several leave the field unchanged.
        if (componentModel.getSearchDataList() != null && componentModel.getSearchDataList().size() == 1) {
            String inputSearchTerm = componentModel.getSearchDataList().get(0).getSearchTerm();
            mInputField.setText(inputSearchTerm);
        }

        // The tap action is kept even when no scan icon is shown, because the right-icon click
        // passes it to the presenter.
        if (componentModel.getTapActionItem() != null) {
            tapActionItem = componentModel.getTapActionItem();
        }
        // The scan icon is set up only when the model asks for it, a tap action exists and its
        // icon code is positive.
        if (componentModel.isShowScanButton() && componentModel.getTapActionItem() != null
                && componentModel.getTapActionItem().getIcon() > 0) {
            int drawableId = IconString.getTextResource(componentModel.getTapActionItem().getIcon(), getContext());
            shouldShowScanButton = componentModel.isShowScanButton();
            if (componentModel.isIconWithVerticalSeparator()) {
                mRightIconDrawable = getRightIconWithVerticalSeparatorDrawable(drawableId);
            } else {
                mRightIconDrawable = getRightIconDrawable(drawableId);
            }
            setRightIconDrawable();
        }

        if (componentModel.getBorder() != null) {
            setSearchBarBorder(componentModel.getBorder());
        }
        if (getPresenter(SearchBarPresenter.class).isPredictiveSearchFeatureEnabled()) {
            // Each loadData with predictive search on builds a new overlay, replacing the previous
            // reference.
            searchBarOverlay = new SearchBarOverlay(getContext(), componentModel.getPredictiveSearchModel().getSearchInstructions(), getPresenter(SearchBarPresenter.class));
        }

        setUpRenderCompleteListener();
    }

    @Override
    public int getComponentViewHeight() {
        // Reports a fixed height of 0 rather than measuring the view.
        return 0;
    }

    @Override
    public void progressStart() {
        //NOOP
    }


    /**
     * Callback set matching the presenter calls made here; onClearSearchInput and
     * onSuggestionSelect are not called from this class.
     */
    public interface SearchListener {

        void onRightIconClicked(TapActionItem tapActionItem);

        void onSearchSubmit(String searchTerm);

        void onTextChanged(String prevSearchTerm, String currSearchTerm);

        void onClearSearchInput(boolean clicked);

        void onSuggestionSelect(String query);
    }
}
