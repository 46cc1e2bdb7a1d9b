package com.amazon.mosaic.android.components.base.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mosaic.android.components.utils.JsonUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.utils.CommandUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mosaic SMP Settings component as Singleton.
 *
 * This component is used as a persistent K-V store. Operations would always
 * fetch the latest values in real time.
 */
public class SettingsComp extends EventTarget implements ComponentInterface<Object> {

    /**
     * Names the preferences file. Changing it leaves values stored under the old name unreachable.
     */
    public static final String PREFERENCE_FILE_NAME = "com.amazon.mosaic.android.components.base.lib";

    /**
     * Held weakly so this singleton does not keep a Context alive. getContext refills it when it
     * is cleared.
     */
    private WeakReference<Context> mWeakRefContext;
    private final JsonUtils mJsonUtils = JsonUtils.getInstance();

    /**
     * Unmodifiable, so the command set is fixed after class initialisation.
     */
    private static final Set<String> SUPPORTED_COMMANDS = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            "getKeyValue",
                            "setKeyValue",
                            "removeKey",
                            "batchUpdate",
                            "batchRead"
                    )
            )
    );

    /**
     * Returns the singleton instance, rooted at the given parent.
     *
     * @param componentId optional ID of this object
     * @param props       optional map of properties from the Grout model created by the builder to
     *                    create this object.
     * @param parent      optional component that this component instance should be rooted at
     * @return the singleton instance.
     */
    public static ComponentInterface create(String componentId, Map<String, Object> props,
                                            EventTargetInterface parent) {
        // Always the same instance. A non-null parent replaces the previous one.
        SettingsComp settingsComp = SettingsComp.getInstance();

        if (parent != null) {
            settingsComp.setTargetParent(parent);
        }

        return settingsComp;
    }

    private Context getContext() {
        // A cached context is reused while it is still reachable.
        if (mWeakRefContext != null && mWeakRefContext.get() != null) {
            return mWeakRefContext.get();
        }
        // Otherwise the context comes from the core component and is cached weakly for later
        // calls.
        ComponentInterface coreComp = ComponentFactory
                .getInstance().create("SMPCoreComp", null, null);
        if (coreComp instanceof CoreComp) {
            Context context = ((CoreComp) coreComp).getContext();
            mWeakRefContext = new WeakReference<>(context);
            return context;
        }
        // Without a context, reads return null and writes fail.
        return null;
    }

    /**
     * Returns this object as a singleton.
     *
     * @return the singleton instance of Settings Component.
     */
    public static SettingsComp getInstance() {
        // The holder class is initialised on first call, which creates the single instance.
        return SettingsComp.LazyHolder.INSTANCE;
    }

    /**
     * This method is used to fetch the value object corresponding to a {@code key}.
     * The object will be fetched as {@code valueType} and type casted accordingly.
     * If the key is found, the value is added to the {@code command} under the {@code key}
     * parameter and the method returns true; else, method would return false.
     *
     * @param key       The key for fetching the value
     * @param valueType Supported values: "string", "boolean", "int", "long", "float", "list", "map"
     * @param command   The command the value is added to.
     * @return Success value of {@code getKeyValue}
     */
    private boolean getKeyValue(String key, String valueType, Command command) {
        if (key == null) {
            return false;
        }
        try {
            Object o = typeUnsafeGet(key, valueType);

            // An absent key adds nothing to the command and returns false.
            if (o == null) {
                return false;
            }

            command.setParameter(key, o);
            return true;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * @return A SharedPreferences object scoped to the application
     */
    private SharedPreferences getPreferences() {
        Context ctx = getContext();
        // MODE_PRIVATE keeps the file readable only by this app.
        return ctx == null ? null : ctx.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Command handler implementing {@code getKeyValue}
     *
     * @param command The {@link Command} object with parameters {@code key} and
     * {@code valueType}.
     * @return Success value of {@code getKeyValue}
     */
    private boolean onCommandGetKeyValue(Command command) {
        String key = (String) command.getParameter("key");
        String valueType = (String) command.getParameter("valueType");

        if (valueType == null) {
            // Without a valueType, the value is read as a string.
            valueType = "string";
        }

        boolean success = getKeyValue(key, valueType, command);
        // The value is also copied to the fixed "value" parameter, next to the entry under the
        // key.
        if (success && command.getParameters().containsKey(key)) {
            command.setParameter("value", command.getParameter(key));
        }
        return success;
    }



    /**
     * Removes the key and its value from the store and fires an `onKeyRemove` event.
     *
     * @param command The command should specify 'key' param
     * @return True on success; false otherwise
     */
    private boolean onCommandRemoveKey(Command command) {
        String key = (String) command.getParameter("key");

        if (key == null)
            return false;

        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return false;
        }

        // Only edit the preferences when the key is actually present.
        if (prefs.contains(key)) {
            // apply() updates memory at once and writes to disk in the background.
            prefs.edit().remove(key).apply();
        }

        // The event fires and true is returned even when the key was absent.
        Map<String, Object> eventProps = new HashMap<>();
        Event event = Event.createEvent("onKeyRemove", this, eventProps);
        event.setProperty("key", key);
        fireEvent(event);
        return true;
    }

    /**
     * Sets the key with a specific value of a set type. Before setting the key, it will
     * fetch the previous value and after successful updation, an `onKeyValueChange` event
     * will be fired.
     *
     * @param command The command should specify `key`, `value` and `valueType` params
     * @return True on success; false otherwise
     */
    private boolean onCommandSetKeyValue(Command command) {
        String key = (String) command.getParameter("key");
        Object value = command.getParameter("value");
        String valueType = (String) command.getParameter("valueType");

        if (valueType == null) {
            valueType = "string";
        }

        return setKeyValue(key, value, valueType);
    }

    /**
     * Sets the value of a given key in the data store.
     * It fetches the old value before putting the new value and raises an `onKeyValueChange` event
     *
     * @param key       The key to set the value for
     * @param value     The corresponding value. It is cast according to {@code valueType}
     * @param valueType The type of the value. Supported values: 'string', 'boolean', 'long', 'int',
     *                  'float', 'map', 'list'. Map and list values are stored as JSON strings.
     *
     * @return True on success; false otherwise
     */
    private boolean setKeyValue(String key, Object value, String valueType) {
        // Null cannot be stored; removal goes through removeKey instead.
        if (key == null || value == null) {
            return false;
        }
        Object prevValue = null;
        try {
            // The old value is read as the new type. On a type mismatch, prevValue stays null and
            // the write proceeds.
            prevValue = typeUnsafeGet(key, valueType);
        } catch (ClassCastException ignore) {}
        try {
            // An equal value returns true without writing or firing an event. For map and list,
            // the decoded old value is compared.
            if (value.equals(prevValue)) {
                /* Nothing to change */
                return true;
            }
            // The event fires only after the value has been handed to the store.
            if (typeUnsafePut(key, value, valueType)) {
                Event event = Event.createEvent("onKeyValueChange", this, new HashMap<>());
                event.setProperty("key", key);
                event.setProperty("value", value);
                event.setProperty("valueType", valueType);
                event.setProperty("prevValue", prevValue);
                fireEvent(event);
                return true;
            }
        } catch (ClassCastException e) {}
        return false;
    }

    /**
     * This retrieves a value corresponding to the non-null {@code key} and type-casts the value
     * corresponding to the value-type. For map and list types, the JSON value string would be
     * de-serialized into Java POJOs.
     *
     * @param key       Key for fetching value
     * @param valueType Valid type: "string", "boolean", "int", "long", "float", "list", "map"
     * @return Value corresponding to the {@code key}; null if key is absent;
     * @throws ClassCastException type-conversion fails
     */
    @SuppressWarnings("unchecked")
    private Object typeUnsafeGet(String key, String valueType) throws ClassCastException {
        SharedPreferences prefs = getPreferences();

        // Presence is checked first, so the default arguments below are never returned for an
        // absent key.
        if (prefs == null || !prefs.contains(key)) {
            return null;
        }

        // Unknown types are read as strings. A null valueType would throw NullPointerException, so
        // callers default it to "string".
        switch (valueType) {
            case "boolean":
                return prefs.getBoolean(key, false);
            case "int":
                return prefs.getInt(key, Integer.MIN_VALUE);
            case "float":
                return prefs.getFloat(key, Float.MIN_VALUE);
            case "long":
                return prefs.getLong(key, Long.MIN_VALUE);
            case "map":
                // Map and list values are stored as JSON strings and decoded here.
                return mJsonUtils.jsonDeserialize(prefs.getString(key, null), Map.class);
            case "list":
                return mJsonUtils.jsonDeserialize(prefs.getString(key, null), List.class);
            case "string":
            default:
                return prefs.getString(key, null);
        }
    }

    /**
     * This method takes an object and puts it in the shared preference data store.
     *
     * @param key       The non-null key
     * @param value     The non-null value expected by the caller;
     * @param valueType May be "string", "boolean", "int", "float", "long", "map", "list"
     * @return True on success; False otherwise
     * @throws ClassCastException If {@code value} cannot be put as {@code valueType}
     */
    private boolean typeUnsafePut(String key, Object value, String valueType) throws ClassCastException {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) {
            return false;
        }
        switch (valueType) {
            case "int":
                // The cast unboxes an Integer only; a value of 5L with valueType "int" throws
                // ClassCastException.
                prefs.edit().putInt(key, (int) value).apply();
                break;
            case "float":
                prefs.edit().putFloat(key, (float) value).apply();
                break;
            case "boolean":
                prefs.edit().putBoolean(key, (boolean) value).apply();
                break;
            case "long":
                prefs.edit().putLong(key, (long) value).apply();
                break;
            case "map":
            case "list":
                // Map and list values are serialised to JSON before storing.
                prefs.edit().putString(key, mJsonUtils.jsonSerialize(value)).apply();
                break;
            case "string":
            default:
                // Other types are stored by toString(), so 5 is stored as "5".
                prefs.edit().putString(key, value.toString()).apply();
        }
        // True once the write is queued; apply() may finish the disk write later.
        return true;
    }

    @Override
    public boolean canExecuteCommand(Command command) {
        // A null name is not in the set, so it is reported as unsupported.
        return SUPPORTED_COMMANDS.contains(command.getName());
    }

    @Override
    public boolean executeCommand(Command command) {
        boolean passed;
        // Overrides are applied before listeners see the command.
        command = CommandOverrides.overrideForCommand(command);
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", command);
        Event willExecuteEvent = Event.createEvent("willExecuteCommand", this, map);
        fireEvent(willExecuteEvent);
        // A listener can cancel the command. It then returns false, and no didExecuteCommand event
        // fires.
        if (willExecuteEvent.isCancelAction()) {
            return false;
        }
        switch (command.getName()) {
            case "getKeyValue":
                passed = onCommandGetKeyValue(command);
                break;
            case "setKeyValue":
                passed = onCommandSetKeyValue(command);
                break;
            case "removeKey":
                passed = onCommandRemoveKey(command);
                break;
            case "batchRead":
                passed = onCommandBatchRead(command);
                break;
            case "batchUpdate":
                passed = onCommandBatchUpdate(command);
                break;
            default:
                String debugMessage = String.format("Command %s is not implemented by component" +
                                " with\\nid %s\\ntype %s", command.getName(),
                        ComponentUtils.getInstance().getComponentPath(this), getComponentType());
                CommandUtils.sendDebugMessage(debugMessage, 0, "SettingsComp");
                passed = false;
                break;
        }
        // The same map is reused, so didExecuteCommand carries both "cmd" and "success".
        map.put("success", passed);
        Event didExecuteEvent = Event.createEvent("didExecuteCommand", this, map);
        fireEvent(didExecuteEvent);
        return passed;
    }

    @Override
    public Object getChildObject(String name) {
        // This component exposes no children; values are reached only through commands.
        return null;
    }

    @Override
    public Map<String, Object> getChildren() {
        return null;
    }

    /**
     * Iterate over the list of keys, fetches the values as strings and adds the corresponding
     * values to the command
     *
     * @param keys    List of target keys
     * @param command The command that accepts values
     * @return true if keys is non-empty; false otherwise
     */
    public boolean getKeyValues(List<String> keys, Command command) {
        if (keys == null || keys.isEmpty()) {
            return false;
        }
        // Every key is read as a string. Keys that are absent or hold non-string values are
        // skipped, and the result is still true.
        for (String n : keys) {
            getKeyValue(n, "string", command);
        }
        return true;
    }

    public boolean onCommandBatchRead(Command command) {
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
        return getKeyValues(keys, command);
    }

    @SuppressWarnings("unchecked")
    public boolean onCommandBatchUpdate(Command command) {
        Map<String, Object> values = null;
        Object params = command.getParameter("values");
        // The values may arrive either as a JSON string or as a Map.
        if (params instanceof String) {
            JsonUtils jsonUtils = JsonUtils.getInstance();
            // A JSON string is decoded into the value map.
            values = jsonUtils.jsonDeserialize(params, Map.class);
        } else if (params instanceof Map) {
            values = (Map<String, Object>) params;
        }
        // Any other parameter type leaves values null, so the update fails with false.
        return setKeyValues(values);
    }

    @Override
    public Object getComponentDef() {
        return null;
    }

    @Override
    public void setComponentDef(Object obj) {
        throw new IllegalStateException("Should not try to set the component def for the Settings " +
                "component");
    }

    @Override
    public String getComponentType() {
        return "SMPSettingsComp";
    }

    @Override
    public String getComponentId() {
        return "SMPSettingsComp";
    }

    /**
     * Takes a map of string key-value and assumes that all the values are basic string values and
     * adds them to the data store.
     *
     * @param values A map of key-value pairs of strings
     * @return true if values is non-empty; false otherwise.
     */
    public boolean setKeyValues(Map<String, Object> values) {
        if (values == null || values.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            // Every value is stored by toString(), so true becomes "true". Null values and
            // failures are skipped without changing the result.
            setKeyValue(e.getKey(), e.getValue(), "string");
        }
        return true;
    }

    public void setContext(Context context) {
        // Held weakly. Once the caller's Context is collected, getContext falls back to the core
        // component.
        mWeakRefContext = new WeakReference<>(context);
    }

    /**
     * Private, so only the holder class creates the instance.
     */
    private SettingsComp() {
        super();
    }

    public static class LazyHolder {
        private static final SettingsComp INSTANCE = new SettingsComp();

        private LazyHolder() {}
    }
}
