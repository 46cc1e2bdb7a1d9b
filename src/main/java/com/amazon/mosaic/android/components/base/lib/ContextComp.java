package com.amazon.mosaic.android.components.base.lib;

import com.amazon.grout.common.reactive.ReactiveList;
import com.amazon.grout.common.reactive.ReactiveMap;
import com.amazon.mosaic.android.components.utils.JsonUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Mosaic Component:  Application's ContextComponent
 *
 *  <p></p>
 * This is a Singleton component representing a global, in-memory store for key-value pairs. The
 * component doesn't have any domain over the data set through it and performs no persistence or
 * operations on the data. The component provides a facility to normalise access to the internal
 * global state and fires a "propertyChanged" event whenever a value changes.
 */
public class ContextComp extends EventTarget implements ComponentInterface {

    private static final String TAG = "ContextComp";

    /**
     * Declared as a Set but must stay a HashSet, because the static block below casts it to one.
     */
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

    private Map<String, Object> propertyMap = new HashMap<>();

    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    static {
        // This cast only holds while SUPPORTED_COMMANDS is created as a HashSet.
        CommandNameSets.addAll(
            (HashSet<String>) SUPPORTED_COMMANDS,
            "getProperty",
            "setProperty",
            "batchUpdate",
            "batchRead"
        );
    }

    /**
     * Helper class for singleton instance
     */
    public static class SingletonHelper {
        /**
         * The JVM initialises this holder class once, on first access, so every caller shares this
         * one instance.
         */
        private static final ContextComp INSTANCE = new ContextComp();

        private SingletonHelper() {}
    }

    /**
     * Returns the singleton instance, configured with the given model and parent.
     *
     * @param componentId optional ID of this object
     * @param props       optional map of properties from the Grout model created by the builder to
     *                    create this object.
     * @param parent      optional component that this component instance should be rooted at.
     * @return the singleton instance.
     */
    public static ComponentInterface create(String componentId, Map<String, Object> props,
                                            EventTargetInterface parent) {
        // Null means the shared instance keeps its current store.
        Map<String, Object> propertyMap = null;

        if (props != null && props.containsKey("model")) {
            // Only the "model" entry of props is read. If present, it becomes the store's
            // contents.
            propertyMap = sComponentUtils.validateCreateParam(
                props.get("model"), Map.class
            );
        }

        // Every call returns the same instance. A non-null model replaces the whole store for all
        // users of it.
        return ContextComp.getInstance(propertyMap, parent);
    }
    @Override
    public boolean canExecuteCommand(Command command) {
        return SUPPORTED_COMMANDS != null &&
                command.getName() != null &&
                SUPPORTED_COMMANDS.contains(command.getName());
    }

    @Override
    public boolean executeCommand(Command command) {
        // Overrides are applied first, so the switch dispatches on the possibly replaced command's
        // name.
        command = CommandOverrides.overrideForCommand(command);

        boolean passed = false;
        // canExecuteCommand rejects a null name; a null name reaching this switch throws
        // NullPointerException.
        switch (command.getName()) {
            case "getProperty":
                passed = onGetProperty(command);
                break;
            case "setProperty":
                passed = onSetProperty(command);
                break;
            case "batchUpdate":
                passed = onBatchUpdate(command);
                break;
            case "batchRead":
                passed = onBatchRead(command);
                break;
            default:
                // Unknown names only produce a debug message; the method then returns false.
                String debugMessage = String.format(
                        "Command %s is not implemented by component with\\nid %s\\ntype %s",
                        command.getName(),
                        ComponentUtils.getComponentPath(this),
                        getComponentType()
                );

                CommandUtils.sendDebugMessage(
                        debugMessage,
                        0,
                        TAG
                );
                break;
        }
        return passed;
    }

    @Override
    public Object getChildObject(String name) {
        // Child lookup reads straight from the property store.
        return getProperty(name);
    }

    @Override
    public ImmutableMap<String, Object> getChildren() {
        // Returns a snapshot; later store changes are not reflected. ImmutableMap rejects null
        // keys and values, so the store must hold none.
        ImmutableMap.Builder<String, Object> ret = new ImmutableMap.Builder<>();
        ret.putAll(propertyMap);
        return ret.build();
    }

    /**
     * Returns false only for a null or empty list. Names that are blank or absent are skipped, and
     * the result is still true.
     */
    public boolean getProperties(List<String> names, Command command) {
        if (names == null || names.isEmpty()) {
            return false;
        }

        for (String n : names) {
            getProperty(n, command);
        }

        return true;
    }

    /**
     * T is erased, so this cast does not check the type; a mismatch shows up where the caller uses
     * the result.
     */
    public <T> T getProperty(String name) {
        T ret;

        try {
            ret =  (T) propertyMap.get(name);
        } catch (ClassCastException cce) {
            ret = null;
        }

        return ret;
    }

    /**
     * The value is written to the command under the property's own name.
     */
    public boolean getProperty(String name, Command command) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        Object val = getProperty(name);

        // setProperty never stores null, so a null here means the key is absent.
        if (val == null) {
            return false;
        }

        command.setParameter(name, val);
        return true;
    }


    /**
     * Command handler for getting values for given key array.
     * Result is added to given command object.
     *
     * @param command Command object with params {keys: [...]}
     * @return True on success; false otherwise
     */
    public boolean onBatchRead(Command command) {
        List<String> keys = null;

        Object params = command.getParameter("keys");

        // The keys may arrive either as a JSON string or as a List.
        if (params instanceof String) {
            JsonUtils jsonUtils = JsonUtils.getInstance();
            // A JSON string is decoded into the key list.
            keys = jsonUtils.jsonDeserialize(params, List.class);
        } else if (params instanceof List) {
            keys = (List<String>) params;
        }

        // Any other parameter type leaves keys null, so the read fails with false.
        return getProperties(keys, command);
    }

    public boolean onBatchUpdate(Command command) {
        Map<String, Object> values = null;

        Object params = command.getParameter("values");

        // The values may arrive either as a JSON string or as a Map.
        if (params instanceof String) {
            JsonUtils jsonUtils = JsonUtils.getInstance();
            values = jsonUtils.jsonDeserialize(params, Map.class);
        } else if (params instanceof Map) {
            values = (Map<String, Object>) params;
        }

        // Any other parameter type leaves values null, so the update fails with false.
        return setProperties(values);
    }

    /**
     * Command handler for getting value for given name.
     * Result is added to given command object.
     *
     * @param command Command object with params {name: ...}
     * @return True on success; false otherwise
     */
    public boolean onGetProperty(Command command) {
        boolean passed = false;

        // A non-String "name" parameter throws ClassCastException here.
        String name = (String) command.getParameter("name");
        passed = getProperty(name, command);
        // The value is also copied to the fixed "value" parameter. The entry under the name itself
        // stays as well.
        if (passed && command.getParameters().containsKey(name)) {
            command.setParameter("value", command.getParameter(name));
        }

        return passed;
    }

    /**
     * Command handler for setting value for given name.
     *
     * @param command Command object with params {name: ..., value: ...}
     * @return True on success; false otherwise
     */
    public boolean onSetProperty(Command command) {
        // A non-String "name" parameter throws ClassCastException here.
        return setProperty((String) command.getParameter("name"), command.getParameter("value"));
    }

    @Override
    public Object getComponentDef() {
        return null;
    }

    @Override
    public void setComponentDef(Object obj) {
        throw new IllegalStateException("Should not try to set the component def for the Context " +
                "component");
    }

    @Override
    public String getComponentType() {
        return "ContextComp";
    }

    @Override
    public String getComponentId() {
        // Id and type are fixed because there is only one shared instance.
        return "ContextComp";
    }

    /**
     * Each entry goes through setProperty, so each changed entry fires its own event. Rejected
     * entries do not change the true result.
     */
    public boolean setProperties(Map<String, Object> values) {
        if (values == null || values.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, Object> e : values.entrySet()) {
            setProperty(e.getKey(), e.getValue());
        }

        return true;
    }

    public boolean setProperty(String name, Object value) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        /* Get the existing value, we'll need it as the "before" value for property change */
        Object before = getProperty(name);

        // Maps and Lists are stored as their reactive counterparts
        if (value instanceof Map) {
            // Wrapping happens before the equality check below, so the check compares the new
            // wrapper with the stored value.
            value = new ReactiveMap((Map<String, Object>)value, ReactiveMap.Companion.asContext());
        } else if (value instanceof List) {
            value = new ReactiveList((List<Object>)value);
        }

        /* If they passed null, we're basically deleting the property.
         * 1. If key is not set, there is nothing to do, so return.
         * 2. If key is set, _remove_ the value from the map, this is what
         *    the end state should be.
         */
        if (value == null) {
            // Removing an absent key returns false and fires no event.
            if (!propertyMap.containsKey(name)) {
                return false;
            } else {
                propertyMap.remove(name);
            }
        } else {
            /* If the new value and the old value are the same, nothing to do */
            if (value.equals(before)) {
                // An unchanged value counts as success and fires no event.
                return true;
            }

            propertyMap.put(name, value);

        }

        // Fired for both updates and removals; on removal "after" is null.
        Map<String, Object> evtProps = new HashMap<String, Object>();
        evtProps.put("name", name);
        evtProps.put("before", before);
        evtProps.put("after", value);

        fireEvent(Event.createEvent("propertyChanged", this, evtProps));
        return true;
    }

    /**
     * The given map itself becomes the store, without a copy. Later changes to it are visible
     * here.
     */
    public void setPropertyMap(Map<String, Object> propertyMap) {
        this.propertyMap = propertyMap;
    }

    /**
     * Builds a separate instance that copies the map. A null map throws NullPointerException.
     */
    public ContextComp(final Map<String, Object> _propertyMap) {
        super();
        propertyMap = new HashMap<String, Object>(_propertyMap);
    }

    private ContextComp() {
        super();
    }

    /**
     * Returns this object as a singleton.
     * @param props optional map of properties from the Grout model created by the builder to
     *              create this object.
     * @param parent optional component that this component instance should be rooted at.
     * @return the singleton instance.
     */
    private static ContextComp getInstance(Map<String, Object> props, EventTargetInterface parent) {
        // Non-null props replace the store wholesale instead of merging into it.
        ContextComp contextComp = SingletonHelper.INSTANCE;
        if (props != null) {
            contextComp.setPropertyMap(props);
        }

        if (parent != null) {
            contextComp.setTargetParent(parent);
        }

        return contextComp;
    }

}
