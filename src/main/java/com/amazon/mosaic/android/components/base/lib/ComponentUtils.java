/*
 * Provides one shared set of helpers that components use to find each other by id or dotted path,
 * to run commands and Grout scripts on them, and to fill placeholders in command parameters.
 * Translation walks maps and lists recursively and replaces tokens such as event[key],
 * command[key], sharedSettings[key] or runtimeProperty[key], each with an optional ||'default'.
 * Values are looked up in a context map keyed by "command", "event" and "runtimeProperty". A
 * lookup starts at a given component, or at the component created for type "SMPCoreComp" when none
 * is given, and then climbs through target parents. The logger, metrics, parser and tag replacer
 * come from Mosaic. The only state held here is the connectivity manager.
 */
package com.amazon.mosaic.android.components.base.lib;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.grout.common.ImmutableContextContainer;
import com.amazon.grout.common.MutableContextContainer;
import com.amazon.mosaic.common.lib.Mosaic;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.grout.PFScriptEvaluator;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.parser.ParserInterface;
import com.amazon.mosaic.common.lib.tags.TagReplacementInterface;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.JvmClassMappingKt;

public class ComponentUtils {
    public static final String BOTTOM_BAR_ENABLED_SETTING = "BottomBarEnabledSetting";
    private static final String COMMANDS = "commands";
    private static final long DEFAULT_TIMEOUT_MS = -1;
    private static final String EVENT_TARGET = "target";
    private static final String EVENT_TO_COMMAND_MAPPING = "eventToCommandMapping";
    private static final String INLINE_DATA = "inlineData";
    /**
     * Group 3 of the token pattern holds the default text between ||' and the closing quote. Group
     * 0 is the whole token, used as the fallback when no default is written.
     */
    private static final int MATCHIDX_DEFVAL = 3;
    private static final int MATCHIDX_TOKEN = 0;
    private static final String SCRIPT_SELF_NAME = "self";
    private static final String TAG = ComponentUtils.class.getSimpleName();
    public static final String TO_COMMAND = "command";
    public static final String TO_ENV_RUNTIME = "envRuntime";
    public static final String TO_EVENT = "event";
    public static final String TO_RUNTIME_PROPERTY = "runtimeProperty";
    public static final String TO_SHARED_SETTINGS = "sharedSettings";
    /**
     * Keys whose values are copied untranslated when the triggering command has
     * deferChildTranslation set to Boolean TRUE.
     */
    private static final Set<String> DEFER_TRANSLATION_KEYWORDS = new HashSet();
    /**
     * Matches names that start with a UUID-shaped prefix of 8-4-4-4-12 hex digits followed by a
     * colon. isValidMetricName rejects such names.
     */
    public static final Pattern INVALID_METRIC_NAME_PATTERN = Pattern
            .compile("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}:");
    private static String sPathComponentSeparator = ".";
    /**
     * Group 1 is the source kind, group 2 the key (letters, digits, hyphen or underscore, possibly
     * empty) and group 3 the optional default. Example: "event[itemId]||'none'" yields event,
     * itemId and none.
     */
    private static String objNameMatcherRegexp = "(event|command|sharedSettings|runtimeProperty)\\["
                                                 + "([A-Za-z0-9\\-_]*)\\](?:\\|\\|'(.*)?')?";
    /**
     * The strict form is anchored to the whole string, so a parameter that is only a token can be
     * replaced by the looked-up object with its type kept. The plain form finds tokens embedded in
     * longer text.
     */
    private static Pattern objNamePatternStrict;
    private static Pattern objNamePattern;
    private PFScriptEvaluator scriptEvaluator = PFScriptEvaluator.INSTANCE;
    /**
     * Stays null until setConnectivityManager is called. Until then isOnline returns the caller's
     * fallback.
     */
    private ConnectivityManager connectivityManager;

    static {
        objNamePatternStrict = Pattern.compile("^" + objNameMatcherRegexp + "$");
        objNamePattern = Pattern.compile(objNameMatcherRegexp);
        DEFER_TRANSLATION_KEYWORDS.add("inlineData");
        DEFER_TRANSLATION_KEYWORDS.add("commands");
        DEFER_TRANSLATION_KEYWORDS.add("eventToCommandMapping");
    }

    /**
     * Builds the read-only root of a script's context. "self" holds the component's fully
     * qualified id. triggeringCommand (name, parameters) and triggeringEvent (name, properties,
     * target) are added only when non-null, and target only when the event's target is a
     * component.
     */
    private Map<String, Object> generateGroutContextMap(
            String str, Command command, Event event) {
        HashMap hashMap = new HashMap();
        hashMap.put("self", str);
        if (command != null) {
            HashMap hashMap2 = new HashMap();
            hashMap2.put("name", command.getName());
            hashMap2.put("parameters", command.getParameters());
            hashMap.put("triggeringCommand", hashMap2);
        }
        if (event != null) {
            HashMap hashMap3 = new HashMap();
            hashMap3.put("name", event.getName());
            hashMap3.put("properties", event.getProperties());
            EventTargetInterface target = event.getTarget();
            if (target instanceof ComponentInterface) {
                hashMap3.put("target", scriptEvaluator.buildFullyQualifiedId(
                        (ComponentInterface) target));
            }
            hashMap.put("triggeringEvent", hashMap3);
        }
        return hashMap;
    }

    /**
     * Builds the path by prepending each ancestor's id plus "." for as long as the parent is a
     * component. Example: "list" under "page" under "root" gives "root.page.list". A null
     * component or a null own id gives an empty string.
     */
    public static String getComponentPath(ComponentInterface componentInterface) {
        StringBuilder sb = new StringBuilder();
        if (componentInterface != null) {
            String componentId = componentInterface.getComponentId();
            if (componentId != null) {
                sb.append(componentId);
                EventTargetInterface targetParent = componentInterface.getTargetParent();
                while (targetParent != null && (targetParent instanceof ComponentInterface)) {
                    sb.insert(0,
                            ((ComponentInterface) targetParent).getComponentId()
                            + sPathComponentSeparator);
                    targetParent = targetParent.getTargetParent();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the written default, or the whole token when there is none, so an unresolved
     * placeholder passes through as its own text. Example: "event[x]" with no default yields
     * "event[x]".
     */
    public static String getDeftValFromMatch(Matcher matcher) {
        String group = matcher.group(MATCHIDX_DEFVAL);
        return group != null ? group : matcher.group(MATCHIDX_TOKEN);
    }

    /**
     * The holder class is initialised on the first call, and the JVM makes that initialisation
     * thread-safe.
     */
    public static ComponentUtils getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Returns null when the map is null or Mosaic has no parser. Otherwise the parser deserialises
     * into the Kotlin class that matches cls.
     */
    public <T> T convertMapToObject(
            Map<String, Object> map, Class<T> cls) {
        ParserInterface parser;
        if (!(map == null || (parser = getParser()) == null)) {
            return parser.deserialize(map, JvmClassMappingKt.getKotlinClass(cls));
        }
        return null;
    }

    /**
     * Returns false when the entry lacks a destination or name, or when the destination cannot be
     * resolved. Otherwise it returns the target component's executeCommand result.
     */
    public boolean executeCommandForEntry(CommandEntry commandEntry,
            ComponentInterface componentInterface) {
        ComponentInterface componentInterface2;
        boolean z = false;
        if (!(commandEntry == null || commandEntry.getDestination() == null
                || commandEntry.getName() == null)) {
            if (componentInterface == null) {
                componentInterface2 = ComponentFactory.getInstance().create(
                        "SMPCoreComp", null, null);
            } else {
                componentInterface2 = componentInterface;
            }
            ComponentInterface resolveComponentByPath = resolveComponentByPath(
                    commandEntry.getDestination(), componentInterface2);
            if (resolveComponentByPath != null) {
                Map<String, Object> parameters = commandEntry.getParameters();
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                // The command is created with the entry's raw parameters and is the only context
                // entry, so command[key] tokens read those raw values. The translated map then
                // replaces them on the command.
                Command create = Command.create(commandEntry.getName(), parameters);
                hashMap2.put(TO_COMMAND, create);
                translateNamedParameters(parameters, hashMap, hashMap2);
                create.setParameters(hashMap);
                z = resolveComponentByPath.executeCommand(create);
            } else {
                String.format("Command Specified target component %s not found.",
                        commandEntry.getDestination());
            }
        }
        return z;
    }

    /**
     * Runs the script with a two-level context. The parameters form a mutable container over the
     * immutable Grout map holding self and the triggering command and event. Returns false when
     * there is no script or no component, and true once evaluation finishes without throwing.
     */
    public boolean executeCommandScript(CommandScript commandScript, ComponentInterface componentInterface, Command command, Event event) {
        ComponentInterface create;
        if (commandScript.getScript() == null) {
            return false;
        }
        if (componentInterface == null) {
            create = ComponentFactory.getInstance().create("SMPCoreComp", null, null);
        } else {
            create = componentInterface;
        }
        if (create == null) {
            return false;
        }
        String buildFullyQualifiedId = scriptEvaluator.buildFullyQualifiedId(create);
        Map parameters = commandScript.getParameters();
        if (parameters == null) {
            parameters = new HashMap();
        }
        // A "cmcContext" entry is removed from a copy of the parameters, so the caller's map is
        // left unchanged. When that value is a MutableContextContainer, it is passed to setParent
        // on the parameter container.
        Object obj = parameters.get("cmcContext");
        if (obj != null) {
            Map hashMap = new HashMap(parameters);
            hashMap.remove("cmcContext");
            parameters = hashMap;
        }
        Map<String, Object> generateGroutContextMap = generateGroutContextMap(buildFullyQualifiedId, command, event);
        ImmutableContextContainer immutableContextContainer = new ImmutableContextContainer(generateGroutContextMap, null);
        ImmutableContextContainer mutableContextContainer2 = new MutableContextContainer(parameters, immutableContextContainer);
        if (obj instanceof MutableContextContainer) {
            mutableContextContainer2.setParent((MutableContextContainer) obj);
        }
        try {
            // Tells the evaluator which triggering entries are present in the context. An entry is
            // listed only when its command or event was non-null.
            HashSet hashSet = new HashSet();
            if (command != null) {
                hashSet.add("triggeringCommand");
            }
            if (event != null) {
                hashSet.add("triggeringEvent");
            }
            scriptEvaluator.evaluateScript(commandScript, mutableContextContainer2, -1, hashSet);
            return true;
        } catch (Exception e) {
            CommandUtils.sendDebugMessage(
                    String.format("Grout Script Error: %s for the component with id %s", e,
                            getComponentPath(create)), 0);
            getLogger().critical(TAG, "Error while executing script", e);
            PageFrameworkSimpleComponent pageFrameworkSimpleComponent = (PageFrameworkSimpleComponent) create.getComponentDef();
            // The metric prefix is the first that is present: the script id, then the definition's
            // metric tag, then its component id, then "Unknown". Example: no script id and metric
            // tag "cart" give "cart:ScriptFailure".
            String format = commandScript.getScriptId() != null ? commandScript.getScriptId()
                    : pageFrameworkSimpleComponent != null
                      && pageFrameworkSimpleComponent.getMetricTag() != null ? pageFrameworkSimpleComponent.getMetricTag() :
                              pageFrameworkSimpleComponent != null &&
                                      pageFrameworkSimpleComponent.getComponentId() != null ? pageFrameworkSimpleComponent.getComponentId() : "Unknown";
            BasicMetric basicMetric = new BasicMetric(format + ":ScriptFailure", 1);
            if (pageFrameworkSimpleComponent != null) {
                basicMetric.metadata().put("componentId", pageFrameworkSimpleComponent.getComponentId());
                basicMetric.metadata().put("teamReference", pageFrameworkSimpleComponent.getTeamName());
            }
            basicMetric.metadata().put("scriptId", commandScript.getScriptId());
            if (command != null) {
                basicMetric.metadata().put("triggeringCommand", command.getName());
            }
            if (event != null) {
                basicMetric.metadata().put("triggeringEvent", event.getName());
            }
            getMetrics().record(basicMetric);
            return false;
        }
    }

    /**
     * Tries four lookups in order: a direct child named by the whole string, the component's own
     * id, a registered factory type (which creates a new instance), and finally a dotted path
     * walk. Returns null for a null path or component.
     */
    public Object getChildFromPath(String str, ComponentInterface componentInterface) {
        if (str == null) {
            return null;
        }
        if (componentInterface == null) {
            return null;
        }
        Object childObject = componentInterface.getChildObject(str);
        if (childObject != null) {
            return childObject;
        }
        if (str.equals(componentInterface.getComponentId())) {
            return componentInterface;
        }
        ComponentFactory instance = ComponentFactory.getInstance();
        if (instance.isRegisteredForType(str)) {
            ComponentInterface create = instance.create(str, null, null);
            if (create != null) {
                return create;
            }
        }
        // With no separator, or one in first position, there is no path to walk.
        if (str.indexOf(sPathComponentSeparator) <= 0) {
            return null;
        }
        // StringTokenizer drops empty tokens, so "a..b" walks "a" and then "b".
        StringTokenizer stringTokenizer = new StringTokenizer(str, sPathComponentSeparator, false);
        while (stringTokenizer.hasMoreTokens()) {
            childObject = componentInterface.getChildObject(stringTokenizer.nextToken());
            // The object for the last token is returned whatever its type. Every earlier token
            // must resolve to a component, or the result is null.
            if (!stringTokenizer.hasMoreTokens()) {
                break;
            } else if (!(childObject instanceof ComponentInterface)) {
                return null;
            } else {
                componentInterface = (ComponentInterface) childObject;
            }
        }
        return childObject;
    }

    public Logger getLogger() {
        return Mosaic.INSTANCE.getLogger();
    }

    public MetricLoggerInterface getMetrics() {
        return Mosaic.INSTANCE.getMetrics();
    }

    /**
     * str names the source kind and str2 the key. Events supply a property, commands a parameter,
     * and a runtime component the "value" parameter left by a getRuntimeProperty command. When the
     * result is null, a debug message is sent and the default str3 is returned.
     */
    public Object getObjectProperty(String str, String str2, Map<String, Object> map, String str3) {
        Object obj2 = null;
        Command command;
        if (map != null) {
            Object obj4 = map.get(str);
            if (obj4 != null) {
                if (TO_EVENT.equals(str)) {
                    obj2 = ((Event) obj4).getProperty(str2);
                } else if (TO_COMMAND.equals(str)) {
                    obj2 = ((Command) obj4).getParameter(str2);
                } else if (TO_RUNTIME_PROPERTY.equals(str)) {
                    // "__ALL__" requests every runtime property through getRuntimeProperties
                    // instead of a single key.
                    if ("__ALL__".equals(str2)) {
                        command = Command.create("getRuntimeProperties", new HashMap());
                    } else {
                        command = Command.create("getRuntimeProperty", new HashMap());
                        command.setParameter("key", str2);
                    }
                    if (((ComponentInterface) obj4).executeCommand(command)) {
                        obj2 = command.getParameter("value");
                    }
                }
            }
        }
        // Shared settings need no context entry: the value comes from SettingsComp's getKeyValue
        // command, even when the map is null.
        if (TO_SHARED_SETTINGS.equals(str)) {
            command = Command.create("getKeyValue", new HashMap<>());
            command.setParameter("key", str2);
            SettingsComp.getInstance().executeCommand(command);
            obj2 = command.getParameter("value");
        }
        // To find the caller for the debug message, the code reads the class of the event's
        // target. A null map, a missing event or a null target throws here and yields "Unknown".
        if (obj2 == null) {
            String simpleName;
            try {
                simpleName = ((Event) map.get("event")).getTarget().getClass().getSimpleName();
            } catch (Exception e) {
                getLogger().e(TAG, "Failed to determine caller for event", e);
                simpleName = "Unknown";
            }
            CommandUtils.sendDebugMessage(
                    String.format("Object %s doesn't have property named %s or its value is null,%nusing provided default value - %s", str, str2, str3),
                    1, simpleName);
            return str3;
        }
        return obj2;
    }

    public ParserInterface getParser() {
        return Mosaic.INSTANCE.getParser();
    }

    /**
     * Climbs until it reaches the component whose parent is a CoreComp and returns that
     * component's id. It returns null when a parent that is not a component (including null) comes
     * first, or when the input is null.
     */
    public String getRootPageID(ComponentInterface componentInterface) {
        ComponentInterface componentInterface2 = componentInterface;
        while (componentInterface2 != null && !(componentInterface2.getTargetParent() instanceof
                CoreComp)) {
            if (componentInterface2.getTargetParent() instanceof ComponentInterface) {
                componentInterface2 = (ComponentInterface) componentInterface2.getTargetParent();
            } else {
                return null;
            }
        }
        return componentInterface2 != null ? componentInterface2.getComponentId() : null;
    }

    /**
     * Only a string made up wholly of an event[key] token is replaced, by that event property,
     * which may be null. Defaults are ignored, and any other string is returned as it is.
     */
    public Object getStringOrEventProperty(String str, Event event) {
        Matcher matcher = objNamePatternStrict.matcher(str);
        return (matcher.find() && matcher.group(1).equals(TO_EVENT)) ? event.getProperty(
                matcher.group(2)) : str;
    }

    public TagReplacementInterface getTagReplacer() {
        return Mosaic.INSTANCE.getTagReplacer();
    }

    /**
     * z is returned as-is when no connectivity manager has been set. Otherwise the result is true
     * only when an active network is connected or connecting.
     */
    public boolean isOnline(boolean z) {
        if (this.connectivityManager == null) {
            return z;
        }
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * A null name is invalid. Because the pattern is anchored with ^, only a leading
     * UUID-and-colon prefix makes a name invalid.
     */
    public boolean isValidMetricName(String str) {
        return str != null && !INVALID_METRIC_NAME_PATTERN.matcher(str).find();
    }

    public String processTokenStringWithParams(String str, TagReplacementInterface tagReplacementInterface) {
        return tagReplacementInterface.replace(str);
    }

    /**
     * Searches from the given component, or from the topmost component above the "SMPCoreComp"
     * instance when none is given. At each level it tries getChildFromPath and then moves up to
     * the parent. Levels that are not components are skipped, but the climb goes on.
     */
    public ComponentInterface resolveComponentByPath(String str, ComponentInterface componentInterface) {
        if (!(str == null || str.trim().isEmpty())) {
            EventTargetInterface eventTargetInterface;
            if (componentInterface != null) {
                eventTargetInterface = componentInterface;
            } else {
                eventTargetInterface = ComponentFactory.getInstance()
                        .create("SMPCoreComp", null, null);
                if (eventTargetInterface != null) {
                    // Climb to the top-most component ancestor.
                    while (eventTargetInterface.getTargetParent() instanceof ComponentInterface) {
                        eventTargetInterface = eventTargetInterface.getTargetParent();
                    }
                }
            }
            while (eventTargetInterface != null) {
                if (eventTargetInterface instanceof ComponentInterface) {
                    Object childFromPath = getChildFromPath(str, (ComponentInterface) eventTargetInterface);
                    if (childFromPath instanceof ComponentInterface) {
                        return (ComponentInterface) childFromPath;
                    }
                }
                eventTargetInterface = eventTargetInterface.getTargetParent();
            }
        }
        // Reached for a blank path and whenever no level yields a component. A debug message is
        // sent and null is returned.
        CommandUtils.sendDebugMessage(String.format(
                "Child Component with Id %s not found for the component with id %s", str,
                getComponentPath(componentInterface)), 0);
        return null;
    }

    public void setConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Same as the four-argument form without a runtime component, so runtimeProperty tokens fall
     * back to their defaults.
     */
    public void translateCommandParameters(Command command, Event event, Map<String, Object> map) {
        translateCommandParameters(command, event, null, map);
    }

    public static class SingletonHelper {
        private static final ComponentUtils INSTANCE = new ComponentUtils();

        private SingletonHelper() {
        }
    }

    private ComponentUtils() {
    }

    /**
     * Translates map into the command's own parameter map, overwriting matching keys and leaving
     * other parameters in place. The context exposes the command, the event and, when given, the
     * component for runtimeProperty tokens.
     */
    public void translateCommandParameters(Command command, Event event, ComponentInterface componentInterface, Map<String, Object> map) {
        HashMap hashMap = new HashMap();
        Map<String, Object> parameters = command.getParameters();
        hashMap.put(TO_COMMAND, command);
        hashMap.put(TO_EVENT, event);
        if (componentInterface != null) {
            hashMap.put(TO_RUNTIME_PROPERTY, componentInterface);
        }
        translateNamedParameters(map, parameters, hashMap);
    }

    /**
     * String values are passed through the tag replacer, and other values are set unchanged.
     * "parameters" is removed after the copy, so a "parameters" key in map is dropped as well.
     */
    public void translateEventParams(Event event, Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                value = processTokenStringWithParams((String) value, getTagReplacer());
            }
            event.setProperty(key, value);
        }
        event.removeProperty("parameters");
    }

    /**
     * Copies each entry of map into map2. Nested maps and lists are translated into new
     * containers, strings through translateStringParam, and other values are copied as they are. A
     * null map writes nothing, and map3 is the lookup context.
     */
    public void translateNamedParameters(Map<String, Object> map, Map<String, Object> map2, Map<String, Object> map3) {
        boolean z;
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (map3.get(TO_COMMAND) instanceof Command) {
                    z = Boolean.TRUE.equals(((Command) map3.get(TO_COMMAND)).getParameter("deferChildTranslation"));
                } else {
                    z = false;
                }
                // Under deferral, inlineData, commands and eventToCommandMapping keep their raw
                // values so they can be translated later, when they are used.
                if (!z || !DEFER_TRANSLATION_KEYWORDS.contains(key)) {
                    if (value instanceof Map) {
                        HashMap hashMap = new HashMap(((Map) value).size());
                        translateNamedParameters((Map) value, hashMap, map3);
                        value = hashMap;
                    } else if (value instanceof List) {
                        value = translateNamedParameters((List) value, map3);
                    } else if (value instanceof String) {
                        value = translateStringParam((String) value, map3);
                    }
                }
                map2.put(key, value);
            }
        }
    }

    /**
     * Replaces each embedded token with the toString of its looked-up value and keeps the text
     * between tokens. Example: "Hi event[name]!" with name "Ann" becomes "Hi Ann!".
     */
    public Object translateObjProperties(String str, Map<String, Object> map) {
        StringBuffer stringBuffer = new StringBuffer();
        Matcher matcher = objNamePattern.matcher(str);
        while (matcher.find()) {
            String group = matcher.group(1);
            String group2 = matcher.group(2);
            // The empty replacement copies only the text before the token. The value is then
            // appended directly, so any $ or backslash in it stays literal and is not read as a
            // group reference.
            matcher.appendReplacement(stringBuffer, "");
            Object objectProperty = getObjectProperty(group, group2, map, getDeftValFromMatch(matcher));
            if (objectProperty != null) {
                stringBuffer.append(translatedParamToString(group2, objectProperty));
            } else {
                stringBuffer.append(matcher.group());
            }
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * A string that is wholly one token returns the looked-up object with its type kept, for
     * example command[count] yields the Integer 5. Mixed text is interpolated and then passed
     * through the tag replacer, so "n=command[count]" yields "n=5".
     */
    public Object translateStringParam(String str, Map<String, Object> map) {
        Object obj;
        Matcher matcher = objNamePatternStrict.matcher(str);
        if (matcher.find()) {
            Object objectProperty = getObjectProperty(matcher.group(1), matcher.group(2), map, getDeftValFromMatch(matcher));
            if (objectProperty != null) {
                return objectProperty;
            }
            obj = matcher.group();
        } else {
            obj = processTokenStringWithParams((String) translateObjProperties(str, map), getTagReplacer());
        }
        return obj;
    }

    /**
     * Renders a looked-up value through toString, so obj must be non-null.
     */
    public String translatedParamToString(String str, Object obj) {
        return obj.toString();
    }

    /**
     * Null is accepted only when z is true. Any other value must be an instance of cls, otherwise
     * InvalidParameterException reports the value and the class.
     */
    public <T> T validateCreateParam(Object obj, boolean z, Class<T> cls) throws InvalidParameterException {
        if (z && obj == null) {
            return null;
        }
        if (cls.isInstance(obj)) {
            return cls.cast(obj);
        }
        throw new InvalidParameterException(
                "Improper parameter provided to component, unable to cast " + obj + " to "
                + cls);
    }

    public <T> T validateCreateParamNullable(Object obj, Class<T> cls) throws InvalidParameterException {
        return validateCreateParam(obj, true, cls);
    }

    public <T> T validateCreateParam(Object obj, Class<T> cls) throws InvalidParameterException {
        return validateCreateParam(obj, false, cls);
    }

    /**
     * Returns a new list of the same length with strings, maps and nested lists translated.
     * Whenever a translation produces null, the original element is kept at that position.
     */
    public List<Object> translateNamedParameters(List<Object> list, Map<String, Object> map) {
        int size = list.size();
        ArrayList arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            Object obj = list.get(i);
            if (obj instanceof String) {
                obj = translateStringParam((String) obj, map);
            } else if (obj instanceof Map) {
                HashMap hashMap = new HashMap(size);
                translateNamedParameters((Map) obj, hashMap, map);
                obj = hashMap;
            } else if (obj instanceof List) {
                obj = translateNamedParameters((List) obj, map);
            }
            if (obj != null) {
                arrayList.add(obj);
            } else {
                arrayList.add(list.get(i));
            }
        }
        return arrayList;
    }
}
