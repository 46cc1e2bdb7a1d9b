/*
 * Turns a text-input model into an editable Android field that also acts as a component: it
 * answers commands through a presenter, sends events through its own event target, and can mirror
 * one shared key through a binding. The constructor builds the presenter and event target, then
 * the binding, then the view; configureView picks the starting value and applies the model's input
 * type, alignment, clear icon and visibility. Typing goes through the text watcher into setValue,
 * which fires change events and writes the binding. Binding events come in through onEvent and
 * replace the value without writing back. setTextFieldTerm detaches the watcher while it sets text
 * from code, so that text does not come back as typed input.
 */
package com.amazon.mosaic.android.components.ui.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.Binding;
import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.controls.infra.InputTextCtrlPresenter;
import com.amazon.mosaic.android.components.ui.helpers.MetricConstants;
import com.amazon.mosaic.android.components.ui.shared.ViewRTLHelpersKt;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventSubscriber;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Control/Controller for generic text input field
 */
public class InputTextCtl extends AppCompatEditText implements ComponentInterface<InputText>, EventSubscriber, View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * Matched against the model's gravity after it is upper-cased with Locale.US, so "end" and
     * "End" both select END.
     */
    private static final String START_GRAVITY = "START";
    private static final String END_GRAVITY = "END";
    private static final int NUM_LINES = 1;
    private static final int MAX_LINES = 1;
    /**
     * Index of the end slot in the array from getCompoundDrawablesRelative, which is ordered
     * start, top, end, bottom.
     */
    private static final int DRAWABLE_END = 2;

    private InputText mModel;
    private InputTextCtrlPresenter mPresenter;
    private Binding mBinding;
    /**
     * Typed value of the field; while null, getValue parses the visible text instead.
     */
    private Object mValue = null;
    private EventTarget mEventTarget;
    private Drawable mClearIconDrawable;
    private TextWatcher mWatcher;
    /**
     * Key listener saved by setEditable(false) so that setEditable(true) can put it back.
     */
    private KeyListener mKeyListener;

    /**
     * configureView sets this to true and the first attach clears it, so each configuration sends
     * the rendered events once.
     */
    private boolean mShouldFireRenderEvents = true;

    public static final List<String> SUPPORTED_COMMANDS = new ArrayList<>();


    /**
     * The order matters: configureView reads the presenter, the event target and the binding, so
     * all three must exist first. initializeState is the hook that runs before them, but a
     * subclass's field initializers have not run yet at that point.
     */
    public InputTextCtl(final Context context, final InputText model, final EventTargetInterface parent) {
        super(context);
        mModel = model;
        mPresenter = createPresenter();
        mEventTarget = EventTarget.create(parent);
        setTargetParent(parent);
        mPresenter.setComponentInterface(this);
        mPresenter.setWeakReferenceView(this);

        initializeState();

        // The tag is set only when the model has a non-empty id.
        if (!TextUtils.isEmpty(model.getComponentId())) {
            setTag(model.getComponentId());
        }
        String binding = model.getBindings();
        configureBinding(binding);

        configureView();
    }

    public void initializeState() {
    }

    private void configureBinding(String binding) {
        if (binding != null && !binding.isEmpty()) {
            mBinding = Binding.create(binding, this);
        }
    }

    /**
     * Picks the control class from the model's input type, and a null type counts as "none". For
     * example, "dateTime" builds a DateTimeCtl, "currency" a CurrencyFieldCtl, and "phone" or an
     * unknown type a plain InputTextCtl. A null model returns null.
     */
    public static ComponentInterface configureWithParams(final Context context,
                                                         final InputText model,
                                                         final EventTargetInterface parent) {
        ComponentInterface component = null;
        if (model != null) {
            switch (model.getInputType() != null ? model.getInputType() : "none") {
                case "currency":
                    component = new CurrencyFieldCtl(context, model, parent);
                    break;
                case "time":
                case "date" :
                case "dateTime":
                    component = new DateTimeCtl(context, model, parent);
                    break;
                default:
                    component = new InputTextCtl(context, model, parent);
                    break;
            }
        }

        return component;
    }

    /**
     * Create InputTextCtl object for Input Text.
     * @param componentType type of the component
     * @param missingParams map of all params of the component
     * @param parent The eventTarget that wraps the ctl interface
     * @return the componentInterface object for the ctl
     */
    public static ComponentInterface create(final String componentType,
                                            final Map<String, Object> missingParams,
                                            final EventTargetInterface parent) {
        // model: InputText, required
        InputText model = null;
        // The model is required: if it is absent or fails validation, null is returned before the
        // context is looked up.
        Object tmp = missingParams.get("model");
        if (tmp != null) {
            model = ComponentUtils.getInstance().validateCreateParamNullable(tmp, InputText.class);
        }
        if (model == null) {
            return null;
        }

        // context: Context, required
        Context context = ComponentUtils.getInstance().validateCreateParam(missingParams.get("context"), Context.class);
        return configureWithParams(context, model, parent);
    }

    @Override
    public boolean canExecuteCommand(Command command) {
        return mPresenter.canExecuteCommand(command);
    }

    /**
     * Resolves the starting value in order: the stored mValue, then the binding if there is one,
     * then the model's inputValue if that result is null. It is applied without events and without
     * writing back to the binding.
     */
    public void configureView() {
        final InputText fieldModel = this.getComponentDef();
        mShouldFireRenderEvents = true;
        setOnTouchListener(this);
        setOnFocusChangeListener(this);

        configureViewAttribute();

        this.setEnabled(fieldModel.isEnabled());
        setHint(fieldModel.getInputHint());
        Object value = mValue;
        if (mBinding != null) {
            value = mBinding.read();
        }
        if (value == null) {
            value = fieldModel.getInputValue();
        }
        setValueAndDisplayedText(value, false, false);

        // configureViewAttribute has just set TYPE_CLASS_TEXT, so "string", "currency" and unknown
        // types keep plain text input.
        switch (fieldModel.getInputType() != null ? fieldModel.getInputType() : "none") {
            case "numeric":
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "natural":
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "integer":
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "phone":
                setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "string":
            case "currency":
            default:
                break;
        }
        // Text from the value above is set in a posted runnable, so getText here may still hold
        // older text; that runnable checks the icon again once the text is in place.
        boolean hasClearIcon = shouldHaveClearIcon();
        if (hasClearIcon) {
            setClearIconDrawable(UiUtils.getInstance().convertTextIconToDrawable(getContext(), R.string.content_icon_x, R.dimen.size_icon_base));
            setClearIconByTextInput(getText());
        }
        initViewListeners(hasClearIcon);

        // The flag is OR-ed onto whatever type was picked above, so this step must follow the
        // input-type switch.
        if (!fieldModel.isEnableAutoCorrect()) {
            setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        if (fieldModel.isSecure()) {
            setTransformationMethod(new PasswordTransformationMethod());
        }

        // A null gravity counts as START. "RIGHT" is treated as END, "LEFT" and any unknown value
        // as START.
        switch (fieldModel.getGravity() != null ? fieldModel.getGravity().toUpperCase(Locale.US) : START_GRAVITY) {
            case END_GRAVITY:
            case "RIGHT":
                setGravity(Gravity.END);
                setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                break;
            case "CENTER":
                setGravity(Gravity.CENTER_HORIZONTAL);
                setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                break;
            case START_GRAVITY:
            case "LEFT":
            default:
                setGravity(Gravity.START);
                setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                break;
        }

        String componentType = fieldModel.getCompType();

        // Applies only when a component type is present and it is not "MultilineTextInput". The
        // call replaces the gravity set by the switch above, but the text alignment set there
        // stays.
        if (componentType != null && !componentType.equals("MultilineTextInput")) {
            setGravity(Gravity.CENTER_VERTICAL);
        }

        // Any mode other than "gone" or "hidden", null included, leaves the field visible.
        int visibility = 0; // View.VISIBLE
        final String mode = fieldModel.getVisibility();
        if ("gone".equals(mode)) {
            visibility = 8; // View.GONE
        } else if ("hidden".equals(mode)) {
            visibility = 4; // View.INVISIBLE
        }
        setVisibility(visibility);
    }

    /**
     * Sets the single-line defaults: send action, plain text, one line, ellipsis at the end. The
     * text color follows the model's enabled flag. Subclasses override this, and the later steps
     * in configureView can still change the input type and gravity.
     */
    public void configureViewAttribute() {
        setBackgroundResource(R.color.color_background_base);
        final Context context = getContext();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.size_font_large));
        setImeOptions(EditorInfo.IME_ACTION_SEND);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setMaxLines(MAX_LINES);
        setLines(NUM_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setHintTextColor(context.getResources().getColor(R.color.input_text_hint_color));
        boolean isEnabled = getComponentDef().isEnabled();
        int textColorId = isEnabled ? R.color.input_text_color : R.color.color_font_disabled;
        setTextColor(context.getResources().getColor(textColorId));
    }

    public InputTextCtrlPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Factory called from the constructor; a subclass can override it to supply a different
     * presenter.
     */
    public InputTextCtrlPresenter createPresenter() {
        return new InputTextCtrlPresenter();
    }

    @Override
    public boolean executeCommand(final Command command) {
        // The command goes through CommandOverrides first, and only the result reaches the
        // presenter.
        final Command newCommand = CommandOverrides.overrideForCommand(command);
        return mPresenter.startExecutingCommand(newCommand);
    }

    @Override
    public boolean addEventSubscriber(final EventSubscriber subscriber, final String type) {
        return mEventTarget.addEventSubscriber(subscriber, type);
    }

    @Override
    public boolean addEventSubscriber(final EventSubscriber subscriber, final String prefix, final boolean explicitOnly) {
        return mEventTarget.addEventSubscriber(subscriber, prefix, explicitOnly);
    }

    @Override
    public boolean removeEventSubscriber(final EventSubscriber subscriber, final String type) {
        return mEventTarget.removeEventSubscriber(subscriber, type);
    }

    @Override
    public boolean removeEventSubscriber(final EventSubscriber subscriber) {
        return mEventTarget.removeEventSubscriber(subscriber);
    }

    @Override
    public void setTargetParent(EventTargetInterface parent) {
        mEventTarget.setTargetParent(parent);
    }

    /**
     * The field has no child components, so both lookups return null.
     */
    @Override
    public Object getChildObject(final String id) {
        return null;
    }

    @Override
    public HashMap<String, Object> getChildren() {
        return null;
    }

    @Override
    public void postEvent(final Event event) {
        mEventTarget.postEvent(event);
    }

    @Override
    public void fireEvent(final Event event) {
        mEventTarget.fireEvent(event);
    }

    public EventTarget getEventTarget() {
        return mEventTarget;
    }

    @Override
    public EventTargetInterface getTargetParent() {
        return mEventTarget.getTargetParent();
    }

    /**
     * The text changes only when the runnable runs, after this method returns. The watcher is
     * rebuilt with the clear-icon flag taken from whether a drawable is set.
     */
    public void setTextFieldTerm(final CharSequence term) {
        // Post to the UI thread; the text watcher is detached while the text is replaced
        post(new Runnable() {
            @Override
            public void run() {
                removeViewListeners();
                InputTextCtl.this.setText(term);
                setClearIconByTextInput(term);
                initViewListeners(mClearIconDrawable != null);
            }
        });
    }

    /**
     * Remove listeners to editText's view
     */
    public void removeViewListeners() {
        // Clearing the reference keeps a later call from removing a watcher that is already
        // detached.
        if (mWatcher != null) {
            removeTextChangedListener(mWatcher);
            mWatcher = null;
        }
    }

    /**
     * Called to init listeners and styling
     * @param hasClearIcon clear icon enabled
     */
    public void initViewListeners(final boolean hasClearIcon) {
        // Each call replaces mWatcher, and addTextChangedListener attaches the new watcher.
        mWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null value with non-empty text, or a String value that differs from the text,
                // takes the raw text. For example, value "ab" with text "abc" stores "abc". A null
                // value with empty text changes nothing.
                if ((mValue == null && !s.toString().isEmpty())
                        || (mValue instanceof String && !mValue.equals(s.toString()))) {
                    setValue(s.toString(), true);
                } else if (mValue != null && !s.toString().equals(getDisplayedTextFromValue(mValue))) {
                    Object typedValue = processUserInput(s.toString());
                    if (!mValue.equals(typedValue)) {
                        setValue(typedValue, true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stub for TextWatcher.
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconByTextInput(s);
            }
        };
        addTextChangedListener(mWatcher);
    }



    /**
     * Read from the model on each call, so a replaced model changes the answer.
     */
    public boolean shouldHaveClearIcon() {
        final InputText fieldModel = this.getComponentDef();
        return fieldModel.isHasClearButton();
    }

    public void setClearIconDrawable(Drawable drawable) {
        mClearIconDrawable = drawable;
    }

    public Drawable getClearIconDrawable() {
        return mClearIconDrawable;
    }

    public TextWatcher getTextWatcher() {
        return mWatcher;
    }

    /**
     * The change is posted. It fills only the end slot and sets start, top and bottom to null. It
     * does nothing until a drawable has been set.
     */
    public void setClearIconVisibility(final boolean isVisible) {
        if (mClearIconDrawable != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, isVisible ? mClearIconDrawable : null, null);
                }
            });
        }
    }

    public boolean isClearIconVisible() {
        boolean isVisible = false;
        // Compares by identity with the current end drawable; if no drawable is set, the result is
        // false.
        if (mClearIconDrawable == getCompoundDrawablesRelative()[DRAWABLE_END]
                && mClearIconDrawable != null) {
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * Set icon visibility according to text input value
     * @param text current text in editText view
     */
    public void setClearIconByTextInput(CharSequence text) {
        // The icon changes only when text presence and icon state disagree: shown for non-empty
        // text, hidden for null or empty text.
        if (text != null && text.length() > 0 && !isClearIconVisible()) {
            setClearIconVisibility(true);
        } else if ((text == null || text.length() < 1) && isClearIconVisible()) {
            setClearIconVisibility(false);
        }
    }

    /**
     * Turns on and off editText
     * @param enable enable or not
     */
    public void setEditable(boolean enable) {
        // Disabling saves and removes the key listener. A second disable finds it null and keeps
        // the saved one. Enabling restores it only if one was saved.
        if (enable) {
            if (mKeyListener != null) {
                setKeyListener(mKeyListener);
            }
        } else if (getKeyListener() != null) {
            mKeyListener = getKeyListener();
            setKeyListener(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before the events fire, so a later attach without a new
        // configureView sends nothing.
        if (mShouldFireRenderEvents) {
            mShouldFireRenderEvents = false;
            fireRenderedEvents();
        }
    }

    public void fireRenderedEvents() {
        fireEvent(Event.createEvent("Rendered:Critical", this, MetricConstants.getMetricParams()));
        fireEvent(Event.createEvent("Rendered:Complete", this, MetricConstants.getMetricParams()));
    }

    public void setValue(Object value, final boolean fireEvent) {
        setValue(value, fireEvent, true);
    }

    /**
     * The old value is read through getValue, so with mValue null it is the parsed text. Events
     * fire only when Objects.equals finds a change. For example, "a" to "ab" sends onValueChanged
     * {value "ab", prevValue "a"} and onTextChanged {after "ab", before "a"}. The binding is
     * updated even when the value is unchanged.
     */
    public void setValue(Object value, final boolean fireEvents, final boolean updatesBinding) {
        Object oldValue = getValue();
        mValue = value;
        if (fireEvents && !Objects.equals(oldValue, value)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("value", value);
            data.put("prevValue", oldValue);
            fireEvent(Event.createEvent("onValueChanged", this, data));
            HashMap<String, Object> textData = new HashMap<>();
            textData.put("after", value);
            textData.put("before", oldValue);
            fireEvent(Event.createEvent("onTextChanged", this, textData));
        }
        if (updatesBinding && mBinding != null) {
            mBinding.update(value);
        }
    }

    /**
     * Falls back to parsing the visible text, so the result can be non-null while mValue is null.
     */
    public Object getValue() {
        if (mValue != null) {
            return mValue;
        }
        Editable editable = getText();
        if (editable != null) {
            return processUserInput(editable.toString());
        }
        return null;
    }

    // subclasses override to return actual value rather than string of value displayed to user
    public Object processUserInput(String value) {
        return value;
    }

    public String getFormattedValue() {
        Editable editable = getText();
        return editable != null ? editable.toString() : null;
    }

    /**
     * A null result makes setValueAndDisplayedText leave the text as it is.
     */
    public String getDisplayedTextFromValue(Object value) {
        return value != null ? value.toString() : null;
    }

    @Override
    public void onEvent(Event event) {
        String key = null;
        Binding binding = mBinding;
        Object newValue = null;

        // Only these event names supply a key and value; any other name leaves key null, and the
        // event is ignored.
        switch (event.getName() != null ? event.getName() : "") {
            case "onRuntimePropertiesChange":
            case "onKeyValueChange":
                key = (String) event.getProperty("key");
                newValue = event.getProperty("value");
                break;
            case "propertyChanged":
                key = (String) event.getProperty("name");
                newValue = event.getProperty("after");
                break;
        }

        // Applies only when the binding's key matches and the value differs; a null mValue always
        // counts as different. The change events fire, but the binding is not written back, so its
        // own update is not echoed.
        if (binding != null && key != null && binding.keyMatches(key)
            && (mValue == null || !mValue.equals(newValue))) {
            setValueAndDisplayedText(newValue, true, false);
            Map<String, Object> data = new HashMap<>();
            data.put("key", key);
            data.put("ID", getComponentId());
            data.put("after", newValue);
            fireEvent(Event.createEvent("valueUpdatedByBinding", this, data));
        }
    }

    @Override
    public String getComponentId() {
        return mModel.getComponentId();
    }

    @Override
    public String getComponentType() {
        return mModel.getCompType();
    }

    @Override
    public void setComponentDef(final InputText model) {
        mModel = model;
    }

    @Override
    public InputText getComponentDef() {
        return mModel;
    }

    /**
     * The value and events take effect at once, while the text change is posted and happens later.
     */
    public void setValueAndDisplayedText(Object value, boolean fireEvents, boolean updatesBinding) {
        setValue(value, fireEvents, updatesBinding);
        String displayedText = getDisplayedTextFromValue(value);
        if (displayedText != null) {
            setTextFieldTerm(displayedText);
        }
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        HashMap<String, Object> data = new HashMap<>();
        // The assignment inside the put stores the current value, parsed from the text if mValue
        // was null, as mValue.
        data.put("text", mValue = getValue());

        // Losing focus closes the keyboard and posts onBlur. Gaining focus removes the end
        // ellipsis so the whole text can be edited, then posts onFocus.
        if (!hasFocus) {
            UiUtils.getInstance().closeSoftKeyboard(view);
            postEvent(Event.createEvent("onBlur", this, data));
        } else {
            setEllipsize(null);
            postEvent(Event.createEvent("onFocus", this, data));
        }
    }

    public boolean isWithinActionThreshold(final MotionEvent event) {
        return isWithinActionThreshold(event, mClearIconDrawable);
    }

    /**
     * Only x is tested, and the icon must be, by identity, the current end drawable. In LTR with
     * width 300, end padding 16 and an icon 48 wide, a touch hits for x from 236 to 284. In RTL
     * the range is paddingEnd to paddingEnd plus the icon width, here 16 to 64.
     */
    public boolean isWithinActionThreshold(final MotionEvent event, Drawable icon) {
        // Checks whether the touch falls on the given icon at the end of the field
        float xAsFloat = event.getX();
        int widthOfView = getWidth();
        Drawable drawableEnd = getCompoundDrawablesRelative()[DRAWABLE_END];
        if (drawableEnd != null && drawableEnd == icon) {
            int widthOfIcon = drawableEnd.getBounds().width();
            int paddingEnd = getPaddingEnd();
            if (ViewRTLHelpersKt.isRtl(this)) {
                if (xAsFloat >= paddingEnd && widthOfIcon + paddingEnd >= xAsFloat) {
                    return true;
                }
            } else {
                if (widthOfView - paddingEnd - widthOfIcon <= xAsFloat
                        && xAsFloat <= widthOfView - paddingEnd) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onClearIconClicked() {
        // The value is emptied without events; the presenter's clearInputTextField is then called.
        setValue("", false);
        mPresenter.clearInputTextField();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean callSuper = false;
        // ACTION_DOWN only requests focus and returns false, so the field still handles the touch.
        // ACTION_UP on the icon, when the model allows a clear button, clears the field and
        // returns true. Every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.requestFocus();
        } else if (getComponentDef().isHasClearButton() &&
                (event.getAction() == MotionEvent.ACTION_UP) && isWithinActionThreshold(event)) {
            onClearIconClicked();
            this.requestFocus();
            callSuper = true;
        }
        return callSuper;
    }
}
