/*
 * Shows a model-driven alert dialog and reports what happens in it as events. `create` builds the
 * model from a map or an object and hands the "modifier" input type to another view class.
 * `executeCommand` first fires `willExecuteCommand`, which listeners can cancel. It then routes
 * show and dismiss commands to their handlers and fires `didExecuteCommand` with the outcome. The
 * dialog is built on the first show and cached in `mDialog` until `setComponentDef` drops it.
 * `mClickedIndex` is reset on each show, set by `onButtonClick` and read by `onDismiss`, so the
 * dismiss event can say which button closed the dialog.
 */
package com.amazon.mosaic.android.components.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogButton;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogComponent;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mosaic Dialog component: an alert dialog with a title, a message, an optional input (a date
 * and/or time picker or a text field, after the model's input type) and up to three buttons.
 *
 * A tap on a button fires {@code buttonClick} with the button's {@code index}; the first button
 * accepts the input (it becomes the model's input value) and each button runs its commands with
 * the input value in their parameters. Closing the dialog fires {@code dismiss} with the model
 * as {@code component}.
 */
public class DialogComponentView extends EventTarget
        implements ComponentInterface<DialogComponent>, DialogInterface.OnDismissListener {

    private static final String TAG = DialogComponentView.class.getSimpleName();

    /**
     * `canExecuteCommand` checks names against this set, and `executeCommand` maps each pair of
     * names to one handler; the comparison is case-sensitive, so "disMissModal" must arrive
     * spelled exactly so.
     */
    private static final Set<String> SUPPORTED_COMMANDS = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            "show",
                            "dismiss",
                            "displayModal",
                            "disMissModal"
                    )
            )
    );

    /**
     * Maps a model button's index to its dialog slot: 0 is positive, 1 negative, 2 neutral. The
     * array length caps the buttons at three, so a fourth model button is skipped both when
     * building and when setting enabled state.
     */
    private static final int[] BUTTON_WHICH = {
            DialogInterface.BUTTON_POSITIVE,
            DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL
    };

    /**
     * Static and shared by every instance; `setComponentUtils` replaces it for all of them,
     * including instances already created, since it is read at each call.
     */
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    private final Context mContext;

    /**
     * Replaced by `setComponentDef`; button handlers and `getInputValue` read it at click time,
     * not at build time.
     */
    private DialogComponent mModel;

    /**
     * Null until the first show, and again after `setComponentDef` while the dialog is closed.
     */
    private AlertDialog mDialog;

    // Index of the button that closed the dialog, -1 if none
    private int mClickedIndex = -1;

    // Input views
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private EditText mInputField;

    /**
     * Creates a dialog component: a {@link ModifiersDialogView} for the "modifier" input type.
     *
     * @param componentId ID of the component
     * @param params      {@code model} (DialogComponent or its map) and {@code context}
     * @param parent      the component this dialog is rooted at
     * @return the dialog component, or null without a model
     */
    @SuppressWarnings("unchecked")
    public static ComponentInterface create(String componentId, Map<String, Object> params,
                                            EventTargetInterface parent) {
        DialogComponent model;
        // The model may arrive either as a raw map, which is converted to a `DialogComponent`, or
        // as an object that is checked for that type.
        Object tmp = params.get("model");
        if (tmp instanceof Map) {
            model = sComponentUtils.convertMapToObject((Map<String, Object>) tmp, DialogComponent.class);
        } else {
            model = sComponentUtils.validateCreateParamNullable(tmp, DialogComponent.class);
        }
        // When neither path yields a model, no component is created and the caller gets null.
        if (model == null) {
            return null;
        }

        Context context = sComponentUtils.validateCreateParam(params.get("context"), Context.class);

        // The match is exact and case-sensitive; every other input type, including null, gets this
        // class.
        if ("modifier".equals(model.getInputType())) {
            return new ModifiersDialogView(context, model, parent);
        }
        return new DialogComponentView(context, model, parent);
    }

    /**
     * Nothing is built here; the dialog and its input views are created on the first show command.
     */
    public DialogComponentView(Context context, DialogComponent model, EventTargetInterface parent) {
        super();
        mContext = context;
        mModel = model;
        setTargetParent(parent);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Builds the dialog: the input view for the model's input type inside an alert dialog.
     *
     * @param contextId the ID of the component the dialog is built for
     * @return the dialog
     */
    public AlertDialog initView(String contextId) {
        final Context context = getContext();
        String inputType = mModel.getInputType();
        // Without an input view, all picker and field references stay null, so `getInputValue`
        // falls back to the model's own input value.
        if (inputType == null || "none".equals(inputType)) {
            return createDialog(null);
        }

        // The pickers start at the current time unless the model's input value is a `Date`, in
        // which case they start at that moment.
        Calendar calendar = Calendar.getInstance();
        if (mModel.getInputValue() instanceof Date) {
            calendar.setTime((Date) mModel.getInputValue());
        }
        Map<String, Object> params = mModel.getParams();

        View inputView;
        // "date" adds only a date picker, "time" only a time picker, and "dateTime" stacks both
        // vertically; for example "time" fails the first check and passes the second.
        switch (inputType) {
            case "date":
            case "time":
            case "dateTime":
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                if (!"time".equals(inputType)) {
                    mDatePicker = new DatePicker(context);
                    mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    // Bounds are read from the model's params and applied only when they are
                    // `Date` objects; any other type, or missing params, leaves the picker
                    // unbounded.
                    Object minDate = params != null ? params.get("minDate") : null;
                    if (minDate instanceof Date) {
                        mDatePicker.setMinDate(((Date) minDate).getTime());
                    }
                    Object maxDate = params != null ? params.get("maxDate") : null;
                    if (maxDate instanceof Date) {
                        mDatePicker.setMaxDate(((Date) maxDate).getTime());
                    }
                    layout.addView(mDatePicker);
                }
                if (!"date".equals(inputType)) {
                    mTimePicker = new TimePicker(context);
                    mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                    mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
                    layout.addView(mTimePicker);
                }
                inputView = layout;
                break;
            // Every other input type, including unknown strings, becomes a text field whose
            // keyboard is chosen by `getEditTextInputType`.
            default:
                mInputField = new EditText(context);
                mInputField.setInputType(getEditTextInputType(inputType));
                mInputField.setHint(mModel.getInputHint());
                // A non-null value is shown through `toString`, so a number such as 12.5 appears
                // as the text "12.5".
                if (mModel.getInputValue() != null) {
                    mInputField.setText(mModel.getInputValue().toString());
                }
                inputView = mInputField;
                break;
        }
        return createDialog(inputView);
    }

    /**
     * For example "currency" allows a sign and decimals, "integer" allows a sign but no decimals,
     * "natural" allows neither, and an unknown type gets plain text.
     */
    private static int getEditTextInputType(String inputType) {
        switch (inputType) {
            case "numeric":
            case "currency":
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_NUMBER_FLAG_SIGNED;
            case "integer":
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            case "natural":
                return InputType.TYPE_CLASS_NUMBER;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Creates the alert dialog with the model's title, message and buttons around the given view.
     *
     * @param view the content view, may be null
     * @return the dialog
     */
    public AlertDialog createDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (mModel.getTitle() != null) {
            builder.setTitle(mModel.getTitle());
        }
        if (mModel.getMessage() != null) {
            builder.setMessage(mModel.getMessage());
        }
        if (view != null) {
            builder.setView(view);
        }

        final List<DialogButton> buttons = mModel.getButtonList();
        if (buttons != null) {
            // Bounded by both the list size and the three slots. Two model buttons fill the
            // positive and negative slots and leave no neutral button.
            for (int i = 0; i < buttons.size() && i < BUTTON_WHICH.length; i++) {
                // The loop index is copied into a final variable so each listener reports its own
                // button.
                final int index = i;
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onButtonClick(index);
                    }
                };
                // A null list entry still takes its slot and gets a null label, so later buttons
                // keep their indices.
                String label = buttons.get(i) != null ? buttons.get(i).getLabel() : null;
                if (BUTTON_WHICH[i] == DialogInterface.BUTTON_POSITIVE) {
                    builder.setPositiveButton(label, listener);
                } else if (BUTTON_WHICH[i] == DialogInterface.BUTTON_NEGATIVE) {
                    builder.setNegativeButton(label, listener);
                } else {
                    builder.setNeutralButton(label, listener);
                }
            }
        }

        final AlertDialog dialog = builder.create();
        // Because this object is the dismiss listener, `onDismiss` runs however the dialog closes,
        // not only after a button tap.
        dialog.setOnDismissListener(this);
        // Dialog buttons can only be looked up once the dialog has been shown, so each button's
        // enabled state is applied here, on every show, rather than in the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (buttons == null) {
                    return;
                }
                for (int i = 0; i < buttons.size() && i < BUTTON_WHICH.length; i++) {
                    Button button = dialog.getButton(BUTTON_WHICH[i]);
                    if (button != null && buttons.get(i) != null) {
                        button.setEnabled(buttons.get(i).isEnabled());
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * @return the value of the input views, or the model's input value without any
     */
    protected Object getInputValue() {
        // Starts from the model's `Date` so that fields the pickers don't set are kept. A model
        // value of 09:15:30 on some day, with only a time picker set to 14:05, gives that day at
        // 14:05:30. Without a `Date`, the unset fields come from the current time.
        if (mDatePicker != null || mTimePicker != null) {
            Calendar calendar = Calendar.getInstance();
            if (mModel.getInputValue() instanceof Date) {
                calendar.setTime((Date) mModel.getInputValue());
            }
            if (mDatePicker != null) {
                calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            }
            if (mTimePicker != null) {
                calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
                calendar.set(Calendar.MINUTE, mTimePicker.getMinute());
            }
            return calendar.getTime();
        }
        // Text is returned as a `String` even for numeric input types; nothing here parses it.
        if (mInputField != null) {
            return mInputField.getText().toString();
        }
        return mModel.getInputValue();
    }

    /**
     * Adds the dialog's input value to the parameters of a command run by a button.
     *
     * @param params     the command's parameters
     * @param inputValue the dialog's input value
     * @param action     the name of the command
     */
    public void addInputValueToCmdParams(Map<String, Object> params, Object inputValue, String action) {
        // Null values are skipped, while existing keys are overwritten. The map is the command
        // entry's own, so these keys stay on the model's entries after the click.
        if (inputValue != null) {
            params.put("inputValue", inputValue);
        }
        if (action != null) {
            params.put("action", action);
        }
    }

    /**
     * Handles a tap on the button at the index: fires {@code buttonClick}, takes the input on the
     * first button and runs the button's commands.
     *
     * @param index the button's index
     */
    private void onButtonClick(int index) {
        // Recorded before the event fires, so `onDismiss` reports the index even when listeners
        // cancel the click.
        mClickedIndex = index;
        List<DialogButton> buttons = mModel.getButtonList();
        DialogButton button = (buttons != null && index >= 0 && index < buttons.size())
                ? buttons.get(index) : null;

        Map<String, Object> props = new HashMap<>();
        props.put("index", index);
        if (button != null && button.getEventProperties() != null) {
            // Copied, so listeners that change the event's parameters don't alter the button
            // model.
            props.put("parameters", new HashMap<>(button.getEventProperties()));
        }
        Event clickEvent = Event.createEvent("buttonClick", this, props);
        fireEvent(clickEvent);
        // Cancelling skips input capture and the button's commands.
        if (clickEvent.isCancelAction()) {
            return;
        }

        Object inputValue = getInputValue();
        // Only the first (positive) button stores the input in the model; the other buttons still
        // pass the current input to their commands but leave the model unchanged.
        if (index == 0) {
            mModel.setInputValue(inputValue);
        }

        if (button == null || button.getCommands() == null) {
            return;
        }
        for (CommandEntry entry : button.getCommands()) {
            if (entry == null) {
                continue;
            }
            // An entry without parameters gets a fresh map, so the input value and action name
            // always have somewhere to go.
            if (entry.getParameters() == null) {
                entry.setParameters(new HashMap<String, Object>());
            }
            addInputValueToCmdParams(entry.getParameters(), inputValue, entry.getName());
            // Script entries run with a synthesized `buttonClick` command that carries the entry's
            // parameters; all other entries run through `executeCommandForEntry`.
            if (entry instanceof CommandScript) {
                sComponentUtils.executeCommandScript((CommandScript) entry, this,
                        Command.create("buttonClick", entry.getParameters()), null);
            } else {
                sComponentUtils.executeCommandForEntry(entry, this);
            }
        }
    }

    private boolean onCommandShow() {
        if (mDialog == null) {
            // Builds once; later shows reuse the same dialog and input views, so picker and text
            // state carries over between shows.
            mDialog = initView(getComponentId());
        }
        if (mDialog == null) {
            return false;
        }
        // Clears any index left over from an earlier show, so a later dismiss without a button tap
        // reports none.
        mClickedIndex = -1;
        mDialog.show();
        return true;
    }

    private boolean onCommandDismiss(Command command) {
        // Fails when the dialog was never built or is not showing, so a second dismiss returns
        // false.
        if (mDialog == null || !mDialog.isShowing()) {
            return false;
        }
        Object index = command.getParameter("index");
        // A numeric `index` acts as a tap on that button before closing. The `buttonClick` event
        // fires, input is captured and commands run. 1.7 becomes button 1, and the dialog is
        // dismissed even if the click is cancelled.
        if (index instanceof Number) {
            onButtonClick(((Number) index).intValue());
        }
        mDialog.dismiss();
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Map<String, Object> props = new HashMap<>();
        props.put("component", mModel);
        // Closing without a button, for example by pressing back, leaves the index at -1, so the
        // event carries no `index` key.
        if (mClickedIndex >= 0) {
            props.put("index", mClickedIndex);
        }
        fireEvent(Event.createEvent("dismiss", this, props));
    }

    @Override
    public boolean canExecuteCommand(Command command) {
        return SUPPORTED_COMMANDS.contains(command.getName());
    }

    @Override
    public boolean executeCommand(Command command) {
        boolean passed;
        // The override may replace the command, and it is the replaced command's name that chooses
        // the handler and is sent in both events.
        command = CommandOverrides.overrideForCommand(command);
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", command);
        // The same map goes to both events, so `didExecuteCommand` carries "cmd" plus the
        // "success" key added later.
        Event willExecuteEvent = Event.createEvent("willExecuteCommand", this, map);
        fireEvent(willExecuteEvent);
        if (willExecuteEvent.isCancelAction()) {
            // A cancelled command returns false without firing `didExecuteCommand`.
            return false;
        }
        switch (command.getName()) {
            case "show":
            case "displayModal":
                passed = onCommandShow();
                break;
            case "dismiss":
            case "disMissModal":
                passed = onCommandDismiss(command);
                break;
            default:
                passed = false;
                break;
        }
        map.put("success", passed);
        Event didExecuteEvent = Event.createEvent("didExecuteCommand", this, map);
        fireEvent(didExecuteEvent);
        return passed;
    }

    @Override
    public Object getChildObject(String name) {
        return null;
    }

    @Override
    public Map<String, Object> getChildren() {
        // The dialog has no child components; each call returns a new empty map.
        return new HashMap<>();
    }

    @Override
    public DialogComponent getComponentDef() {
        return mModel;
    }

    @Override
    public void setComponentDef(DialogComponent model) {
        // While the dialog is showing, its views are kept, but taps then resolve buttons and
        // commands from the new model. When the dialog is closed, the cached dialog and input
        // views are dropped, so the next show builds them from the new model.
        mModel = model;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog = null;
            mDatePicker = null;
            mTimePicker = null;
            mInputField = null;
        }
    }

    @Override
    public String getComponentType() {
        return mModel.getCompType();
    }

    @Override
    public String getComponentId() {
        return mModel.getComponentId();
    }

    /**
     * Also changes how `create` converts and checks models from then on.
     */
    public static void setComponentUtils(ComponentUtils utils) {
        sComponentUtils = utils;
    }
}
