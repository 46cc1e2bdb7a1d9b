package com.amazon.mosaic.android.components.ui.helpers;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to store various constants related to metrics.
 */
public final class MetricConstants {
    /**
     * Producer id and schema name travel together; the schema string ends in a version number, so
     * changing the payload shape means changing that suffix too.
     */
    public static final String A2I_PRODUCER_ID = "a2i_sx_mobile";
    public static final String A2I_NEXUS_VIDEO_SCHEMA = "com.amazon.sellermobile.VideoComponentData.1";

    public static final String SET_DARK_MODE_ON = "ThemeManager:SetDarkModeOn";
    public static final String SET_DARK_MODE_OFF = "ThemeManager:SetDarkModeOff";
    public static final String SET_DARK_MODE_FOLLOW_SYSTEM =
            "ThemeManager:SetDarkModeFollowSystem";
    public static final String LAUNCH_APP_WITH_DARK_MODE_ON =
            "ThemeManager:LaunchAppWithDarkModeOn";
    public static final String LAUNCH_APP_WITH_DARK_MODE_OFF =
            "ThemeManager:LaunchAppWithDarkModeOff";
    public static final String LAUNCH_APP_WITH_DARK_MODE_FOLLOW_SYSTEM =
            "ThemeManager:LaunchAppWithDarkModeFollowSystem";

    public static final String RESPONSE_DESERIALIZATION_ERROR =
            "Network:Error:ResponseDeserialization";
    public static final String NETWORK_METRIC_ERROR = "Network:Error:RequestFailed";
    public static final String NETWORK_METRIC_BAD_URL_ERROR =
            "Network:Error:NetworkBadUrlProvided";

    /**
     * This is a prefix, not a full metric name: callers append the specific color error after the
     * trailing colon.
     */
    public static final String THEME_MANAGER_PROCESS_COLOR = "ThemeManager:ProcessColorError:";

    public static final String CORE_COMP_CMD = "CoreComp:Failure";
    public static final String CORE_COMP_CMD_SESSION_LENGTH = "CoreComp:CommandSessionLength";
    public static final String CORE_COMP_CMD_NOT_SUPPORTED = "CoreComp:CommandNotSupported";

    public static final String SMPUICORE_COMP_CMD = "SMPUICoreComp:Failure";
    public static final String SMPUICORE_COMP_CMD_SESSION_LENGTH =
            "SMPUICoreComp:CommandSessionLength";
    public static final String SMPUICORE_COMP_CMD_NOT_SUPPORTED =
            "SMPUICoreComp:CommandNotSupported";

    public static final String LATENCY_JSON_PARSING_JACKSON = "LatencyJsonParsing:Jackson";
    public static final String LATENCY_JSON_PARSING_JACKSON_FAILED =
            "LatencyJsonParsing:Jackson:Failed";

    public static final String META_JSON_SIZE = "JsonSize";

    public static final String PAGER_EMPTY_VIEW_LIST = "PagerEmptyViewList";
    public static final String PAGER_NULL_VIEW = "PagerNullView";

    // metadata keys
    public static final String METADATA_SCRIPT_ID = "scriptId";
    public static final String METADATA_COMPONENT_ID = "componentId";
    public static final String METADATA_TEAM_REFERENCE = "teamReference";
    public static final String METADATA_TRIGGERING_COMMAND = "triggeringCommand";
    public static final String METADATA_TRIGGERING_EVENT = "triggeringEvent";

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    public static final String EMPTY = "";
    public static final String NOT_AVAILABLE = "NA";

    /**
     * SimpleDateFormat pattern; Z prints the zone offset as +0000 style, with no colon between
     * hours and minutes.
     */
    public static final String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Any character outside letters, digits and . : @ _ - / is illegal in a metric name. For
     * example, "My Class$1" becomes "My_Class_1".
     */
    private static final String NOT_ALLOWED_METRIC_CHARACTERS = "[^A-Za-z0-9\\.:@_\\-/]";
    private static final String METRIC_REPLACEMENT_CHARACTER = "_";

    private MetricConstants() {
    }

    /**
     * Sets default parameters for firing off metrics to filters that listen.
     * @return A Map of default parameters to fire along with a metric.
     */
    public static Map<String, Object> getMetricParams() {
        // A new mutable map on every call, so a caller can add its own keys without touching
        // anyone else's params.
        final Map<String, Object> params = new HashMap<>();
        params.put("logMetric", true);
        // Wall-clock milliseconds taken when the params are built, not when the metric is later
        // fired.
        params.put("timeStamp", System.currentTimeMillis());
        return params;
    }

    /**
     * Sanitize a string prefix for usage in metrics. The returned string should be suitable for
     * prepending to any subkey, including nested prefixes.
     *
     *      Example:
     *          // error key using ASIN
     *          String key = "asin:null";
     *          // prefix for "asin:someValue"
     *          key = sanitizePrefix("asin:someValue") + key;
     *          // metric:  "asin:someValue:asin:null"
     *
     *      Example 2:
     *          // error key using ASIN in URL parameter
     *          String key = "buybox";
     *          // prefix for "asin:someValue"
     *          key = sanitizePrefix("asin:someValue") + "Foo";
     *          // metric:  "asin:someValue:Foo"
     *
     * @param prefix A prefix String to sanitize; maybe null or an  empty String.
     * @return       A sanitized String with an appended ":" unless prefix is null or empty.
     */
    public static String sanitizePrefix(final String prefix) {
        // Characters are replaced one for one, so "asin:some value" becomes "asin:some_value:". A
        // prefix made only of illegal characters, such as "  ", is not empty after the swap and
        // yields "__:".
        final String fixedPrefix = stripIllegalCharacters(prefix);
        // Only null or "" gives "", so the result can be prepended to a key without adding a stray
        // ':' in front.
        return ((fixedPrefix == null) || fixedPrefix.isEmpty()) ? "" : fixedPrefix + ":";
    }

    /**
     * Scrub any non-allowed characters from classname (or other) metric names
     * replace them with '_' instead.
     * @param classname String to be scrubbed
     * @return          Sanitized String or null if one was not provided.
     */
    @Nullable
    public static String stripIllegalCharacters(@Nullable final String classname) {
        // Null passes through as null so that sanitizePrefix can treat it like an empty prefix.
        return (classname == null) ?  null : classname.replaceAll(NOT_ALLOWED_METRIC_CHARACTERS,
                                                                  METRIC_REPLACEMENT_CHARACTER);
    }
}
