/*
 * Wraps an AppCompat switch as a page-framework component. The static create method builds it from
 * a Switch model and seeds its checked state from an optional binding or from the model. The view
 * then listens to its own checked changes: a user toggle goes out as an onSwitchToggled event and
 * is written back through the binding. In the other direction, onEvent pulls matching binding
 * changes into the view. Commands pass through executeCommand, which applies overrides, fires a
 * cancellable willExecuteCommand event, dispatches by name and fires didExecuteCommand. All event
 * traffic is delegated to the EventTarget set in the constructor.
 */
package com.amazon.mosaic.android.components.ui.buttons;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.Binding;
import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventSubscriber;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.shared.controls.Switch;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SwitchView extends SwitchCompat implements ComponentInterface<Switch>, CompoundButton.OnCheckedChangeListener, EventSubscriber {
    /**
     * Used only by onEvent to report events it cannot use.
     */
    private Logger log = ComponentFactory.getInstance().getLogger();
    private static final String TAG = SwitchView.class.getSimpleName();

    /**
     * The same seven names are handled by executeCommand's switch, so canExecuteCommand and
     * dispatch agree; any other name only yields a debug message.
     */
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

    static {
        SUPPORTED_COMMANDS.addAll(
                Arrays.asList(
                        "setEnabled",
                        "setChecked",
                        "getSize",
                        "getValue"));
        SUPPORTED_COMMANDS.add("setBackgroundColor");
        SUPPORTED_COMMANDS.add("refresh");
        SUPPORTED_COMMANDS.add("setVisibility");
    }

    // Two-way binding of the checked state; null if the model defines no binding expression.
    private Binding mBinding;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, EventTargetInterface parent) {
        this(context, null, parent);
    }

    public SwitchView(Context context, AttributeSet attrs, EventTargetInterface parent) {
        // The theme wrapper applies SwitchTheme whatever theme the caller's context carries. The
        // EventTarget must be set here, because every subscribe and fire method delegates to it.
        super(new ContextThemeWrapper(context, R.style.SwitchTheme), attrs);
        setEventTarget(EventTarget.create(parent));
        // Arms the one-time Rendered events that onAttachedToWindow fires.
        mShouldFireRenderEvents = true;
    }

    /**
     * Configure the bindings
     *
     * @param bindingsExp
     *                 ex: ${bindings.switch.checked}
     */
    private void configureBinding(String bindingsExp) {
        // A null or empty expression leaves mBinding null, so getSwitchChecked falls back to the
        // model and neither onCheckedChanged nor onEvent touch a binding.
        if (bindingsExp != null && !bindingsExp.isEmpty()) {
            mBinding = Binding.create(bindingsExp, this);
        }
    }

    /**
     * This is used to load a switch button from the page framework model.
     *
     * @param id
     *                      Switch ID.
     * @param attributes
     *                      Attributes holding the context and the switch model.
     * @param parent
     *                      Parent view containing this switch button.
     * @return a newly created switch button view.
     */
    public static ComponentInterface create(String id, Map<String, Object> attributes, EventTargetInterface parent) {
        // The context is validated through the replaceable sComponentUtils. The attributes must
        // also hold a non-null Switch under "model", since its getters are called unguarded below.
        SwitchView view = new SwitchView(
                                sComponentUtils.validateCreateParam(attributes.get("context"), Context.class),
                                parent);
        Switch switchModel = (Switch) attributes.get("model");
        view.setModel(switchModel);
        // The order matters: the model is set first and the binding second, both before the
        // checked state is read, because getSwitchChecked consults the binding and then the model.
        view.configureBinding(switchModel.getBindings());
        view.setEnabled(switchModel.isEnabled());
        // For example, if the binding reads "TRUE" the switch starts on, whatever the model's
        // isChecked says.
        view.setChecked(view.getSwitchChecked());
        if(!TextUtils.isEmpty(switchModel.getComponentId())) {
            view.setTag(switchModel.getComponentId());
        }
        // The listener is attached only after the initial setChecked, so seeding the state fires
        // no onSwitchToggled event and writes nothing back to the binding.
        view.setOnCheckedChangeListener(view);
        // A null or unrecognised visibility string yields VISIBLE. Unlike the setVisibility
        // command, this is applied directly, not posted.
        view.setVisibility(
                "gone".equals(switchModel.getVisibility()) ? View.GONE :
                        "hidden".equals(switchModel.getVisibility()) ? View.INVISIBLE :
                                View.VISIBLE);
        return view;
    }

    private void fireRenderedEvents() {
        // Critical is always fired before Complete, and neither event carries properties.
        fireEvent(Event.createEvent("Rendered:Critical", this, null));
        fireEvent(Event.createEvent("Rendered:Complete", this, null));
    }

    /**
     * Any non-null binding value wins and is parsed with Boolean.parseBoolean: "true" in any case
     * gives true, while "yes" or 1 gives false. The model is used only when there is no binding or
     * the binding reads null, and false is used if there is no model.
     */
    private boolean getSwitchChecked() {
        Object value = mBinding != null ? mBinding.read() : null;
        Boolean checked = null;
        if (value != null) {
            checked = Boolean.parseBoolean(value.toString());
        }
        if (checked == null) {
            Switch switchModel = getComponentDef();
            checked = (switchModel != null) ? switchModel.isChecked() : false;
        }
        return checked;
    }

    @Override
    public void setChecked(boolean state) {
        // mChecked mirrors the state so that onEvent can skip redundant updates. It is set before
        // super.setChecked, which notifies onCheckedChanged when the state actually changes.
        this.mChecked = state;
        super.setChecked(state);
    }
    private void setEnabledFromCommand(Boolean state) {
        // A null enable parameter disables the switch.
        this.setEnabled(state == null ? false : state);
    }

    /*
     * Returns the height reported when no layout is available (wrap content).
     */
    public int getComponentViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /*
     * Puts the layout of the switch view into the command, or the view height if there is no layout yet.
     */
    public boolean onCommandGetSize(Command command) {
        // getLayout stays null until the text has been laid out, in which case the wrap-content
        // height is reported instead.
        Layout layout = this.getLayout();
        if (layout != null) {
            command.setParameter("layout", layout);
        } else {
            command.setParameter("height", getComponentViewHeight());
        }
        return true;
    }


    private boolean onCommandGetValue(Command command) {
        // Reads the view's current checked state and returns it under "value".
        boolean isOn = isChecked();
        command.setParameter("value", isOn);
        return true;
    }

    /**
     * Static and shared by all instances, so setComponentUtils swaps it for every later call to
     * create.
     */
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    public static void setComponentUtils(ComponentUtils mock) {
        sComponentUtils = mock;
    }

    private Switch mSwitchModel;
    private EventTarget mEventTarget;
    private boolean mShouldFireRenderEvents;
    private boolean mChecked;


    @Override
    public void setTargetParent(EventTargetInterface parent) {
        mEventTarget.setTargetParent(parent);
    }

    @Override
    public EventTargetInterface getTargetParent() {
        return mEventTarget.getTargetParent();
    }

    @Override
    public String getComponentId() {
        // Both id and type read the model without a null check, so they require setModel or
        // setComponentDef to have run; create ensures this.
        return mSwitchModel.getComponentId();
    }

    @Override
    public String getComponentType() {
        return mSwitchModel.getCompType();
    }

    /**
     * The switch has no children, so both lookups return null.
     */
    @Override
    public Object getChildObject(String fullPath) {
        return null;
    }

    @Override
    public HashMap<String, Object> getChildren() {
        return null;
    }

    /*
     * implement command interface
     */
    @Override
    public boolean canExecuteCommand(Command command) {
        // Checks only the name, not the command's parameters.
        return SUPPORTED_COMMANDS.contains(command.getName());
    }

    @Override
    public boolean executeCommand(Command command) {
        boolean rst = false;

        //execute override function
        Command cmdOverride = CommandOverrides.overrideForCommand(command);
        // setup event object
        HashMap<String, Object> props = new HashMap<String, Object>();
        // Subscribers and the dispatch below see the overridden command, not the one passed in.
        props.put("cmd", cmdOverride);
        Event event = Event.createEvent("willExecuteCommand", this, props);

        //fire event and check cancel
        fireEvent(event);
        // A willExecuteCommand subscriber can cancel the command; it then returns false and no
        // didExecuteCommand event fires.
        if (event.isCancelAction()) {
            return false;
        }

        // execute command
        switch (cmdOverride.getName()) {
            case "setEnabled":
                rst = onCommandSetEnabled(cmdOverride);
                break;
            case "setChecked":
                rst = onCommandSetChecked(cmdOverride);
                break;
            case "getSize":
                rst = onCommandGetSize(cmdOverride);
                break;
            case "getValue":
                rst = onCommandGetValue(cmdOverride);
                break;
            case "refresh":
                rst = onCommandRefresh();
                break;
            case "setVisibility":
                rst = onCommandSetVisibility(cmdOverride);
                break;
            case "setBackgroundColor":
                rst = onCommandSetBackgroundColor(cmdOverride);
                break;
            // Unknown names fall through with rst false, so didExecuteCommand still fires,
            // reporting success as false.
            default:
                String debugMessage = String.format(
                        "Command %s is not implemented by component with\\n" +
                                "id %s\\ntype %s",
                        cmdOverride.getName(), ComponentUtils.getComponentPath(this), this.getComponentType());
                CommandUtils.sendDebugMessage(debugMessage, 0, SwitchView.TAG);
        }

        //fire cmd finish event
        props.put("success", rst);
        // Reuses the same props map, so this event carries both "cmd" and "success".
        Event didExecuteEvent = Event.createEvent("didExecuteCommand", this, props);
        fireEvent(didExecuteEvent);
        return rst;
    }

    /**
     * Command implementation for onCommandSetBackgroundColor
     */
    private boolean onCommandSetBackgroundColor(Command cmd) {
        String colorHex = (String) cmd.getParameter("colorString");
        int color = UiUtils.parseColor(colorHex);
        // A result of Integer.MAX_VALUE is treated here as a failed parse of colorString.
        if (color == Integer.MAX_VALUE) {
            return false;
        } else {
            // Posting defers the change to the UI thread, so true is returned before the colour is
            // actually applied.
            post(() -> setBackgroundColor(color));
        }
        return true;
    }

    /**
     * Command implementation for onCommandRefresh
     */
    private boolean onCommandRefresh() {
        // Re-fires the Rendered events on demand, independent of the one-time flag used on attach.
        fireRenderedEvents();
        return true;
    }

    /**
     * Command implementation for onCommandSetVisibility
     */
    private boolean onCommandSetVisibility(Command cmd) {
        String visibility = (String) cmd.getParameter("visibility");
        // A missing value returns false, and so does any other unknown string, unlike create,
        // which falls back to VISIBLE.
        if (visibility == null) {
            return false;
        }
        int visibilityVal;
        switch (visibility) {
            case "gone":
                visibilityVal = View.GONE;
                break;
            case "hidden":
                visibilityVal = View.INVISIBLE;
                break;
            case "visible":
                visibilityVal = View.VISIBLE;
                break;
            default:
                return false;
        }

        post(() -> setVisibility(visibilityVal));
        return true;
    }

// <editor-fold desc="Command Implementation">

    /*
     * implement setEnabled command for switch view
     */
    private boolean onCommandSetEnabled(Command cmd) {
        // A missing parameter reaches setEnabledFromCommand as null and disables the switch, yet
        // the command still reports true.
        Boolean state = (Boolean) cmd.getParameter("enable");
        post(() -> setEnabledFromCommand(state));
        return true;
    }

    /*
     * implement setChecked command for this switchView
     */
    private boolean onCommandSetChecked(Command cmd) {

        Boolean state = (Boolean) cmd.getParameter("checked");
        Boolean ignoreDisabled = (Boolean) cmd.getParameter("ignoreDisabled");
        if (state == null) {
            return false;
        }

        if (ignoreDisabled == null) {
            ignoreDisabled = false;
        }

        // The enabled check happens now, not when the posted runnable runs. For example, on a
        // disabled switch {checked: true} returns false, while adding ignoreDisabled: true posts
        // the change.
        if (!isEnabled() && !ignoreDisabled) {
            return false;
        }
        // The posted call goes through the setChecked override, so a real change also fires
        // onSwitchToggled and updates the binding.
        post(() -> setChecked(state));
        return true;
    }

    /**
     * The target must be non-null before any event method runs; the constructor guarantees this.
     */
    public void setEventTarget(EventTarget eventTarget) {
        this.mEventTarget = eventTarget;
    }

    @Override
    public boolean addEventSubscriber(EventSubscriber subscriber, String eventName) {
        return mEventTarget.addEventSubscriber(subscriber, eventName);
    }

    @Override
    public boolean addEventSubscriber(EventSubscriber subscriber, String eventName, boolean capture) {
        return mEventTarget.addEventSubscriber(subscriber, eventName, capture);
    }

    @Override
    public void fireEvent(final Event event) {
        mEventTarget.fireEvent(event);
    }

    @Override
    public void postEvent(Event event) {
        mEventTarget.postEvent(event);
    }

    @Override
    public boolean removeEventSubscriber(EventSubscriber subscriber, String eventName) {
        return mEventTarget.removeEventSubscriber(subscriber, eventName);
    }

    @Override
    public boolean removeEventSubscriber(EventSubscriber subscriber) {
        return mEventTarget.removeEventSubscriber(subscriber);
    }

    @Override
    public void onEvent(Event event) {
        if (event.getName() != null) {
            String key = null;
            Object value = null;
            switch (event.getName()) {
                case "propertyChanged":
                    // propertyChanged supplies name and after, while the other two events supply
                    // key and value. Any other event name leaves value null and is logged as an
                    // error.
                    key = (String) event.getProperty("name");
                    value = event.getProperty("after");
                    break;
                case "onRuntimePropertiesChange":
                case "onKeyValueChange":
                    key = (String) event.getProperty("key");
                    value = event.getProperty("value");
                    break;
            }
            if (value != null) {
                boolean checked = Boolean.parseBoolean(value.toString());
                // The event is acted on only when the key belongs to this binding and the parsed
                // value differs from mChecked. For example, "true" arriving while the switch is on
                // does nothing. setChecked then triggers onCheckedChanged, which also writes the
                // value back through the binding.
                if (mBinding != null && key != null && mBinding.keyMatches(key)) {
                    if (checked != mChecked) {
                        setChecked(checked);

                        HashMap<String, Object> eventProps = new HashMap<String, Object>();
                        eventProps.put("key", key);
                        // The ID comes from the model, so this path also requires a model.
                        eventProps.put("ID", getComponentId());
                        eventProps.put("after", value);
                        Event valueUpdatedEvent = Event.createEvent("valueUpdatedByBinding", this, eventProps);
                        this.fireEvent(valueUpdatedEvent);
                    }
                }
            } else {
                log.e(TAG, "Value is null and can not be parsed as boolean");
            }
        } else {
            log.e(TAG, "The name of event passed in is null");
        }
    }

// <editor-fold desc="Access to the private members">
    @Override
    public Switch getComponentDef() {
        return mSwitchModel;
    }

    @Override
    public void setComponentDef(Switch switchModel) {
        // Does the same as setModel: both replace the model reference.
        this.mSwitchModel = switchModel;
    }

    private void setModel(Switch switchModel) {
        this.mSwitchModel = switchModel;
    }
    // </editor-fold>

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag is cleared, so later re-attaches do not fire the events again; only the refresh
        // command repeats them.
        if (mShouldFireRenderEvents) {
            mShouldFireRenderEvents = false;
            fireRenderedEvents();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {

        // Fires on every real change, whether from a tap, a setChecked command or a binding
        // update, but not during the initial seeding in create.
        HashMap<String, Object> eventProps = new HashMap<String, Object>();
        eventProps.put("checked", state);
        eventProps.put("componentId", mSwitchModel.getComponentId());
        Event customEvent = Event.createEvent("onSwitchToggled", this, eventProps);
        this.fireEvent(customEvent);

        if (mBinding != null) {
            // Writes the new state back through the binding when one is configured.
            mBinding.update(state);
        }

    }
// </editor-fold>
}
