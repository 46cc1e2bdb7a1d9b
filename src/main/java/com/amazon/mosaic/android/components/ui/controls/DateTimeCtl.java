/*
 * Makes a read-only text field that opens a date or time picker dialog when tapped and shows the
 * chosen value in the field's format. openPicker builds and caches a DialogComponent model with
 * apply and cancel buttons, creates its view through the component factory with this control as
 * event target, and sends it a "show" command. The dialog reports back through "dismiss" and
 * "buttonClick" events, which this control subscribes to on itself. On dismiss the picked Date is
 * stored as an RFC 3339 string value and displayed as formatted text, and the dialog view
 * reference is dropped. Lifecycle events fire around opening and cancelling, and detaching the
 * view cancels any open picker.
 */
package com.amazon.mosaic.android.components.ui.controls;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.controls.infra.DateTimeCtlPresenter;
import com.amazon.mosaic.android.components.ui.controls.infra.InputTextCtrlPresenter;
import com.amazon.mosaic.android.components.ui.dialog.DialogComponentView;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogButton;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogComponent;
import com.amazon.sellermobile.models.pageframework.shared.fields.DateTimeText;
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class DateTimeCtl extends InputTextCtl {

    private DateTimeText mDateTimeText;
    /**
     * Cached picker model, reused by later openPicker calls; replaced by whatever the dismiss
     * event carries, and rebuilt on the next open if that was null.
     */
    private DialogComponent mDialogComponent;
    /**
     * Non-null only while a picker is showing; cancelPicker uses it to dismiss the dialog.
     */
    private DialogComponentView mDialogComponentView;

    private UiUtils mUiUtils = UiUtils.getInstance();

    private ComponentFactory mFactory = ComponentFactory.getInstance();

    public DateTimeCtl(final Context context, final InputText def, final EventTargetInterface eventEmitter) {
        super(context, def, eventEmitter);

        // Both events come from the dialog view, which openPicker creates with this control as its
        // target.
        addEventSubscriber(this, "dismiss");
        addEventSubscriber(this, "buttonClick");
    }

    private DialogComponent createDialogComponent(String inputType) {
        DialogComponent dialogComp = new DialogComponent();

        DialogButton applyButton = new DialogButton();
        applyButton.setLabel(getContext().getResources().getString(R.string.smop_native_list_dialog_apply_button));
        DialogButton cancelButton = new DialogButton();
        cancelButton.setLabel(getContext().getResources().getString(R.string.native_common_cancel));

        // Button order matters: index 0 is apply and index 1 is cancel, which the click and cancel
        // paths rely on.
        dialogComp.setButtonList(Arrays.asList(new DialogButton[] { applyButton, cancelButton }));

        //Set the min and max date to the dialog component
        if ("date".equals(inputType) || "dateTime".equals(inputType)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("minDate", DateTimeCtlPresenter.getDateFromValue(mDateTimeText.getMinDate()));
            params.put("maxDate", DateTimeCtlPresenter.getDateFromValue(mDateTimeText.getMaxDate()));
            dialogComp.setParams(params);
        }
        dialogComp.setInputType(inputType);
        return dialogComp;
    }

    @Override
    public InputTextCtrlPresenter createPresenter() {
        return new DateTimeCtlPresenter();
    }

    /**
     * Fired after buttonClick event.
     *
     */
    private void onEventButtonClick(Event pEvent) {
        Integer index = (Integer) pEvent.getProperty("index");
        // Index 1 is the cancel button, which turns into a "didCancel" event.
        if (index != null && index.equals(1)) {
            fireEvent(Event.createEvent("didCancel", this, null));
        }
    }

    /**
     * Fired after dismiss event.
     *
     */
    private void onEventDismiss(Event pEvent) {
        mDialogComponent = (DialogComponent) pEvent.getProperty("component");

        if (mDialogComponent != null) {
            Object obj = mDialogComponent.getInputValue();
            // The dialog's input value is expected to be a Date; a null value leaves the current
            // value and text unchanged.
            Date inputValue = (Date)obj;
            if (inputValue != null){
                String rfc3339String = DateTimeCtlPresenter.getValueFromDate(inputValue);
                // The value is stored as an RFC 3339 string and the text shows it in the field's
                // display format.
                setValue(rfc3339String, true);
                setText(DateTimeCtlPresenter.getTextFromValue(rfc3339String, mDateTimeText.getFormat()));
            }
        }
        // Focus and the dialog view reference are cleared on every dismiss, whether or not a date
        // was picked.
        clearFocus();
        mDialogComponentView = null;
    }

    public boolean cancelPicker() {
        boolean ret = false;
        // "willCancel" is fired even when no picker is showing; in that case the method returns
        // false.
        fireEvent(Event.createEvent("willCancel", this, null));
        if (mDialogComponentView != null) {
            Command dismissCommand = Command.create("dismiss", null);
            // Dismisses as if the cancel button (index 1) was pressed.
            dismissCommand.setParameter("index", 1);
            ret = mDialogComponentView.executeCommand(dismissCommand);
        }
        return ret;
    }

    @Override
    public void configureView() {
        mDateTimeText = (DateTimeText) getComponentDef();
        super.configureView();
    }

    @Override
    public String getDisplayedTextFromValue(Object pValue) {
        // Non-string values, including null, display as empty text.
        String strValue = "";
        if (pValue instanceof String) {
            strValue = (String) pValue;
            strValue = DateTimeCtlPresenter.getTextFromValue(strValue, mDateTimeText.getFormat());
        }
        return strValue;
    }

    @Override
    public void initViewListeners(boolean pAddListener) {

        if (pAddListener) {
            addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setClearIconByTextInput(s);
                }
            });
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field cannot be typed into, so the text changes only through the picker or the clear
        // icon.
        setCursorVisible(false);
        setEditable(false);
    }

    @Override
    public void onClearIconClicked() {
        if (getPresenter() != null) {
            ((DateTimeCtlPresenter)getPresenter()).clearInputTextField();
        }
        // The cleared value is stored as an empty string with the change fired.
        setValue("", true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a picker left open when the view leaves the window.
        cancelPicker();
    }

    @Override
    public void onEvent(Event event) {
        String eventName = event.getName();

        if (eventName != null) {
            switch (eventName) {
            case "dismiss":
                onEventDismiss(event);
                break;
            case "buttonClick":
                onEventButtonClick(event);
                break;
            default:
                break;
            }
        }

        // Every event, including the two handled here, still goes on to the base class.
        super.onEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // If the base class consumed the touch, the picker is not opened.
        boolean ret = super.onTouch(v, event);

        if (ret) {
            return ret;
        }

        switch (event.getAction()) {
        // Only the finger-up action opens the picker and consumes the event; other actions fall
        // through and return false.
        case MotionEvent.ACTION_UP:
            requestFocus();
            openPicker();
            return true;
        default:
            break;
        }

        return false;
    }

    /**
     * Returns true only when the dialog view was created and accepted the "show" command, in which
     * case "didOpen" is fired.
     */
    public boolean openPicker() {
        fireEvent(Event.createEvent("willOpen", this, null));

        // Make sure soft input window don't show up
        mUiUtils.closeSoftKeyboard(this);

        // If picker component is not created yet, create picker component
        if (mDialogComponent == null) {
            mDialogComponent = createDialogComponent(mDateTimeText.getInputType());
        }

        boolean opened = false;
        // Set the current value in DialogComponent object
        String rfc3339DateTime = getValue();

        // If value is null or empty, use the initial value from json model
        if ("".equals(rfc3339DateTime) || null == rfc3339DateTime) {
            // An empty current value falls back to the initial input value of the JSON model,
            // which is cast to String.
            rfc3339DateTime = (String) mDateTimeText.getInputValue();
        }

        //Convert to Date for dialog Component to understand;
        Date selectedDate = DateTimeCtlPresenter.getDateFromValue(rfc3339DateTime);
        mDialogComponent.setInputValue(selectedDate);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("model", mDialogComponent);
        params.put("context", getContext());

        // Create picker
        mDialogComponentView = (DialogComponentView) mFactory
                .create("DialogComponent", params, this);

        // Execute open command
        if (mDialogComponentView != null) {
            Command openCommand = Command.create("show", null);
            if (mDialogComponentView.executeCommand(openCommand)) {
                fireEvent(Event.createEvent("didOpen", this, null));
                opened = true;
            }
        }

        return opened;
    }

    /**
     * Replaces the factory used by openPicker to create the dialog view.
     */
    public void setFactory(ComponentFactory pFactory) {
        mFactory = pFactory;
    }

    /**
     * Replaces the utilities used to close the soft keyboard.
     */
    public void setUiUtils(UiUtils pUiUtils) {
        mUiUtils = pUiUtils;
    }

    @Override
    public String getValue() {
        // Values are stored as RFC 3339 strings, so the base value is returned cast to String.
        return (String)super.getValue();
    }
}
