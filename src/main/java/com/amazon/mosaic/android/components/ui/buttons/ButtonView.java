package com.amazon.mosaic.android.components.ui.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.helpers.MetricConstants;
import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventSubscriber;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.controls.Button;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Button component, this is an android view while also acting as the button model for button
 * related property calls
 */
public class ButtonView extends BaseButtonView<Button> implements ComponentInterface<Button>, View.OnClickListener {

    private static final float HALF_OPACITY = 0.5f;
    private static final float FULL_OPACITY = 1f;
    /**
     * Shared by every ButtonView; replacing it through setComponentUtils changes how all instances
     * create and run commands.
     */
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();
    /**
     * canExecuteCommand answers only from this set, so a name added to the executeCommand switch
     * is not reported as supported unless it is also added here.
     */
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

    /**
     * Button model
     */
    private Button mButtonCmp;

    /**
     * Event target that this ui component delegates to
     */
    private EventTarget mEventTarget;

    /**
     * Boolean to help guard to only fire render events once
     */
    private boolean mShouldFireRenderEvents = true;

    static {
        SUPPORTED_COMMANDS.add("setBackgroundColor");
        SUPPORTED_COMMANDS.add("setTextColor");
        SUPPORTED_COMMANDS.add("tapButton");
        SUPPORTED_COMMANDS.add("setEnabled");
        SUPPORTED_COMMANDS.add("setVisibility");
        SUPPORTED_COMMANDS.add("refresh");
        SUPPORTED_COMMANDS.add("destroy");
    }

    /**
     * Constructor
     * @param context the view context
     * @param parentTarget the parent target
     */
    public ButtonView(Context context, EventTargetInterface parentTarget) {
        this(context, null, parentTarget);
    }

    /**
     * Button constructor
     * @param context the context overriden param
     * @param attrs optional attribute set
     */
    public ButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * Button based component constructor
     * @param context the context, cannot be null
     * @param attrs the attribute set
     * @param parentTarget the event parent, null value is okay
     */
    public ButtonView(Context context, AttributeSet attrs, EventTargetInterface parentTarget) {
        super(context, attrs);
        // The event target must exist before anything can fire events. A null parentTarget gives a
        // target with no parent.
        setEventTarget(EventTarget.create(parentTarget));
        setOnClickListener(this);

        // We need a general slot for firing render events on attach to window,
        // this way we have some kind of initial flow when a component has been
        // rendered on the screen and visible
        mShouldFireRenderEvents = true;
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This constructor never gets a parent target; one can be attached later through
        // setTargetParent.
        EventTarget eventTarget = EventTarget.create(null);
        setEventTarget(eventTarget);
        setOnClickListener(this);
    }

    /**
     * Tell view to notify render events
     */
    private void fireRenderedEvents() {
        // Critical is always fired before Complete, and both carry the same metric parameters.
        Event criticalRenderedEvent = Event.createEvent(
                "Rendered:Critical",
                this,
                MetricConstants.getMetricParams());
        fireEvent(criticalRenderedEvent);

        Event completeRenderEvent = Event.createEvent(
                "Rendered:Complete",
                this,
                MetricConstants.getMetricParams());
        fireEvent(completeRenderEvent);
    }

    /**
     * Destroy the component, notifying subscribers with a destroyed event
     * @return boolean
     */
    private boolean onCommandDestroy() {
        Event destroyEvent = Event.createEvent("destroyed", this, MetricConstants.getMetricParams());
        fireEvent(destroyEvent);
        return true;
    }

    /**
     * Button has been refreshed, here we need to tell all subscribers that we have necessary
     * render events
     * @return boolean
     */
    private boolean onCommandRefresh() {
        fireRenderedEvents();
        return true;
    }

    /**
     * Set the background color for the view
     * @param command requires color string parameter
     * @return boolean whether the command was successful
     */
    private boolean onCommandSetBackgroundColor(Command command) {
        final int color = UiUtils.parseColor((String) command.getParameter("colorString"));

        // Integer.MAX_VALUE is treated as an unparseable color, so the command fails and the
        // background is left unchanged.
        if (color == Integer.MAX_VALUE) {
            return false;
        }

        // The color is applied later on the view's message queue. True means only that the color
        // parsed, not that it has been drawn.
        post(() -> setBackgroundColor(color));
        return true;
    }

    /**
     * Set button value for enabled property
     * @param command requires boolean parameter
     * @return boolean whether the command was successful
     */
    private boolean onCommandSetEnabled(Command command) {
        final Boolean enable = (Boolean) command.getParameter("enable");
        // A missing parameter disables the button. A value that is not a Boolean makes the cast
        // throw.
        post(() -> setEnabled((enable != null && enable)));
        return true;
    }

    /**
     * Set text color for supported children (label, icon)
     * @param command requires color string parameter
     * @return boolean whether the command was successful
     */
    private boolean onCommandSetTextColor(Command command) {
        final String colorStr = (String) command.getParameter("colorString");
        // Theme processing runs before parsing, so the parameter may be something ThemeManager
        // resolves rather than a literal color.
        final String processedColor = ThemeManager.processColor(colorStr, getContext());
        final int color = UiUtils.parseColor(processedColor);

        if (color == Integer.MAX_VALUE) {
            return false;
        }

        post(() -> {
            // The label and the icon always get the same color.
            getLabel().setTextColor(color);
            getIcon().setTextColor(color);
        });
        return true;
    }

    /**
     * Set the visibility for the component
     * @param command requires visible, gone, hidden keyword
     * @return boolean
     */
    private boolean onCommandSetVisibility(Command command) {
        final String visToken = (String) command.getParameter("visibility");
        final View buttonView = getButtonView();

        // A missing token or button view fails without changing anything.
        if (buttonView == null || visToken == null) {
            return false;
        }

        final int visibility;

        // "hidden" maps to INVISIBLE, which keeps its layout space. "gone" removes the view from
        // layout.
        switch (visToken) {
            case "visible":
                visibility = View.VISIBLE;
                break;
            case "gone":
                visibility = View.GONE;
                break;
            case "hidden":
                visibility = View.INVISIBLE;
                break;
            default:
                // type out of range
                return false;
        }

        // This posts to getButtonView(), not to this view, so only that child's visibility
        // changes.
        buttonView.post(() -> buttonView.setVisibility(visibility));
        return true;
    }

    /**
     * This command handles a tap action on the button
     * @param command the tap button command object
     * @return whether the command executed successfully
     */
    private boolean onCommandTapButton(Command command) {
        // A bound model is required here; mButtonCmp is used without a null check.
        final List<CommandEntry> commandScript = mButtonCmp.getCommands();
        // Subscribers get their own copy of the model's event properties, so changes they make to
        // the map do not reach the model.
        HashMap<String, Object> toExecuteParams = new HashMap<>();
        if (mButtonCmp.getEventProperties() != null) {
            toExecuteParams.putAll(mButtonCmp.getEventProperties());
        }
        Event buttonClickEvent = Event.createEvent(
                "buttonClick",
                this,
                toExecuteParams);

        // The click event fires before the script is checked, so subscribers see taps even on
        // buttons with no commands. A cancelled event stops every entry from running.
        fireEvent(buttonClickEvent);
        if (buttonClickEvent.isCancelAction()) {
            return false;
        }

        // A button with no commands counts as a failed tap.
        if (commandScript == null || commandScript.isEmpty()) {
            return false;
        }

        boolean isSuccess = true;
        for (CommandEntry entry : commandScript) {
            boolean commandExecuted = false;

            if (entry instanceof CommandScript) {
                // Script entries receive the triggering command; plain entries do not.
                commandExecuted = sComponentUtils.executeCommandScript((CommandScript) entry, this, command, null);
            } else {
                Map<String, Object> commandParams = entry.getParameters();
                // The new map is stored on the model entry, so reqSource and context stay on it
                // between taps and are overwritten on each tap.
                if (commandParams == null) {
                    commandParams = new HashMap<>();
                    entry.setParameters(commandParams);
                }
                commandParams.put("reqSource", this);
                commandParams.put("context", getContext());

                commandExecuted = sComponentUtils.executeCommandForEntry(entry, this);
            }

            // Every entry is executed; the overall result is only successful if all entries succeeded
            isSuccess = isSuccess && commandExecuted;
        }

        return isSuccess;
    }

    /**
     * Sets the component utils allowing for mocking during unit testing
     * @param componentUtils mocked component utils
     */
    public static void setComponentUtils(ComponentUtils componentUtils) {
        // This is static, so it affects every ButtonView, including ones already created.
        sComponentUtils = componentUtils;
    }

    @Override
    public boolean addEventSubscriber(EventSubscriber subscriber, String eventType) {
        return mEventTarget.addEventSubscriber(subscriber, eventType);
    }

    @Override
    public boolean addEventSubscriber(EventSubscriber subscriber, String eventType, boolean flag) {
        return mEventTarget.addEventSubscriber(subscriber, eventType, flag);
    }

    @Override
    public void bindButton(Button buttonCmp) {
        // A null model still reaches super, but the current mButtonCmp and icon size stay as they
        // were.
        super.bindButton(buttonCmp);

        if (buttonCmp == null) {
            return;
        }

        mButtonCmp = buttonCmp;

        // A label made only of whitespace counts as no label and gets the large icon.
        if (mButtonCmp.getLabel() == null || mButtonCmp.getLabel().trim().isEmpty()) {
            // If the button doesn't have a label we need to draw the icon larger
            getIcon().setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.size_button_icon_large));
        } else {
            getIcon().setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.size_button_icon_base));
        }
    }

    /*
     ***************************************************************************
     * COMPONENT OVERRIDES
     ***************************************************************************
     */
    @Override
    public boolean canExecuteCommand(Command command) {
        // A null command throws here.
        return SUPPORTED_COMMANDS.contains(command.getName());
    }

    @Override
    public Button getComponentDef() {
        return mButtonCmp;
    }

    @Override
    public String getComponentId() {
        // Throws if no model has been bound.
        return mButtonCmp.getComponentId();
    }

    @Override
    public String getComponentType() {
        // The type reported is the model's class simple name, for example "Button".
        return mButtonCmp.getClass().getSimpleName();
    }

    public int getComponentViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean executeCommand(Command command) {
        // Overrides are applied before any event, so subscribers and the switch both see the
        // overridden command.
        command = CommandOverrides.overrideForCommand(command);
        // The same map goes to both willExecuteCommand and didExecuteCommand; "success" is added
        // to it only after execution.
        Map<String, Object> execParams = new HashMap<>();
        execParams.put("cmd", command);
        Event willExecuteCommandEvent = Event.createEvent(
                "willExecuteCommand",
                this,
                execParams);
        fireEvent(willExecuteCommandEvent);
        // Cancelling skips both execution and the didExecuteCommand event.
        if (willExecuteCommandEvent.isCancelAction()) {
            return false;
        }

        boolean result = false;
        switch (command.getName()) {
            case "setBackgroundColor":
                result = onCommandSetBackgroundColor(command);
                break;
            case "setTextColor":
                result = onCommandSetTextColor(command);
                break;
            case "tapButton":
                result = onCommandTapButton(command);
                break;
            case "setEnabled":
                result = onCommandSetEnabled(command);
                break;
            case "setVisibility":
                result = onCommandSetVisibility(command);
                break;
            case "getSize":
                result = onCommandGetSize(command);
                break;
            case "refresh":
                result = onCommandRefresh();
                break;
            case "destroy":
                result = onCommandDestroy();
                break;
            default:
                // Unknown commands leave result false but still fire didExecuteCommand.
                CommandUtils.sendDebugMessage(
                        String.format(
                                "Command %s is not implemented by component with\\nid %s\\ntype %s",
                                command.getName(),
                                ComponentUtils.getComponentPath(this),
                                this.getComponentType()),
                        0,
                        ButtonView.class.getSimpleName());
                break;
        }

        execParams.put("success", result);
        Event didExecuteCommandEvent = Event.createEvent(
            "didExecuteCommand",
            this,
                execParams);
        fireEvent(didExecuteCommandEvent);

        return result;
    }

    @Override
    public void fireEvent(Event event) {
        mEventTarget.fireEvent(event);
    }

    @Override
    public Object getChildObject(String id) {
        return null;
    }

    @Override
    public HashMap<String, Object> getChildren() {
        return null;
    }

    @Override
    public EventTargetInterface getTargetParent() {
        return mEventTarget.getTargetParent();
    }

    @Override
    public void onAttachedToWindow () {
        super.onAttachedToWindow();
        // This will only be fired once on the initial window attach, and subsequent window
        // attach events do not have the same effect
        if (mShouldFireRenderEvents) {
            // The flag is cleared before firing, so a later attach, even one triggered while the
            // events are firing, does not fire them again.
            mShouldFireRenderEvents = false;
            fireRenderedEvents();
        }
    }

    @Override
    public void onClick(View button) {
        // Clicks from any view that is not a ButtonView are ignored.
        if (!(button instanceof ButtonView)) {
            // Nothing to do
            return;
        }
        // Taps go through executeCommand, so the will and did events, cancellation and overrides
        // also apply to user clicks.
        final Command tapButtonCmd = Command.create("tapButton", null);
        executeCommand(tapButtonCmd);
    }

    @Override
    public void postEvent(Event event) {
        mEventTarget.postEvent(event);
    }

    @Override
    public boolean removeEventSubscriber(EventSubscriber subscriber, String eventType) {
        return mEventTarget.removeEventSubscriber(subscriber, eventType);
    }

    @Override
    public boolean removeEventSubscriber(EventSubscriber subscriber) {
        return mEventTarget.removeEventSubscriber(subscriber);
    }

    // LAYOUT VALUE MODIFICATION
    public boolean onCommandGetSize(Command command) {
        // Only one of the two values is set: "layout" when the model has one, otherwise "height"
        // as WRAP_CONTENT.
        ComponentLayout componentLayout = mButtonCmp.getLayout();

        if (componentLayout != null) {
            command.setParameter("layout", componentLayout);
        } else {
            command.setParameter("height", getComponentViewHeight());
        }

        return true;
    }

    @Override
    public void setComponentDef(Button buttonCmp) {
        // Unlike bindButton, this does not resize the icon or call super.
        mButtonCmp = buttonCmp;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // set color based on enabled flag
        if (!enabled) {
            // Both branches set alpha, so enabling a button again restores full opacity.
            setAlpha(HALF_OPACITY);
        } else {
            setAlpha(FULL_OPACITY);
        }
    }

    @Override
    public void setTargetParent(EventTargetInterface eventTargetInterface) {
        mEventTarget.setTargetParent(eventTargetInterface);
    }

    /**
     * Sets the event target that events and subscriptions are delegated to
     *
     * @param eventTarget the event target
     **/
    public void setEventTarget(EventTarget eventTarget) {
        this.mEventTarget = eventTarget;
    }

    /**
     * This function is invoked to create the button component
     *
     * @param type a string representing the button component type
     * @param params a map of params available to create the component
     * @param eventTarget the event target
     *
     * @return the created button component
     */
    public static ComponentInterface create(String type, Map<String, Object> params, EventTargetInterface eventTarget) {
        // params must hold "context" and "model". A null model returns a button with no model
        // bound, and most commands on it will then throw.
        ButtonView button = new ButtonView(
                sComponentUtils.validateCreateParam(params.get("context"), Context.class),
                eventTarget);
        button.bindButton((Button) params.get("model"));
        return button;
    }
}
