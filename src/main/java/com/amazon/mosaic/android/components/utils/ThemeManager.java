package com.amazon.mosaic.android.components.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.webkit.WebViewCompat;

import com.amazon.grout.common.reactive.ReactiveMap;
import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.common.lib.Mosaic;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class for managing Mosaic themes.
 */
public class ThemeManager {
    /**
     * The three preference values are stored as the strings "0", "1" and "2" under this key.
     * setDarkMode(Context, int) parses the stored value with Integer.parseInt, so anything written
     * here must be a decimal integer.
     */
    public final static String DARK_MODE_KEY = "DARK_MODE_ROW_INDEX";
    public static final String DARK_MODE_ON = "0";
    public static final String DARK_MODE_OFF = "1";
    public static final String DARK_MODE_FOLLOW_SYSTEM = "2";
    public final static String PREFERENCE_FILE_NAME = "com.amazon.mosaic.android.components.base.lib";
    /**
     * Keys are upper case because processColor upper-cases its input before lookup. Values are
     * returned exactly as stored. For example, "#ffffff" maps to "#1C2227" and "black" maps to
     * "#FFFFFF".
     */
    private static HashMap<String, String> colorMap = new HashMap<>();
    private static ComponentFactory mFactory = ComponentFactory.getInstance();
    /**
     * Returned by getWebViewMajorVersion when no version could be read. It never triggers the
     * outdated-WebView warning.
     */
    private static final int GET_WEBVIEW_VERSION_FAILED = -1;
    /**
     * WebView major versions below this trigger the dark-mode warning toast. For example, 82 warns
     * and 83 does not.
     */
    private static final int MINIMUM_WEBVIEW_DARKMODE_VERSION = 83;

    static {
        colorMap.put("#1C2227", "#FFFFFF");
        colorMap.put("#F2F4F5", "#262D34");
        colorMap.put("#FFFFFF", "#1C2227");
        colorMap.put("#666666", "#D5D7D9");
        colorMap.put("#111111", "#FFFFFF");
        colorMap.put("#62676B", "#D5D7D9");
        colorMap.put("#868C91", "#ACAFB3");
        colorMap.put("#ACAFB3", "#868C91");
        colorMap.put("#1E88E5", "#42A5F5");
        colorMap.put("#FF9900", "#FF9900");
        colorMap.put("#E53935", "#EF5350");
        colorMap.put("#EF6C00", "#FFCA28");
        colorMap.put("#43A047", "#66BB6A");
        colorMap.put("#B12704", "#EF5350");
        colorMap.put("BLACK", "#FFFFFF");
    }

    private ThemeManager() {
    }

    /**
     * Check if dark mode is enabled.
     *
     * @param context android context
     * @return if dark mode is enabled
     */
    public static boolean darkModeEnabled(Context context) {
        // A missing preference reads as DARK_MODE_OFF. Any stored value other than OFF or
        // FOLLOW_SYSTEM, including ON, counts as enabled. FOLLOW_SYSTEM defers to the current
        // configuration.
        String preferenceValue = getThemeModeFromSharedPreferences(context);
        return (!preferenceValue.equals(DARK_MODE_OFF) &&
                (!preferenceValue.equals(DARK_MODE_FOLLOW_SYSTEM) || darkModeEnabledBySystem(context)));
     }

    /**
     *
     * @param context android context
     * @return if system dark mode setting is enabled
     */
    public static boolean darkModeEnabledBySystem(Context context) {
        // Only UI_MODE_NIGHT_YES counts as dark. NIGHT_NO and NIGHT_UNDEFINED both return false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Shows a warning toast to inform users of bad colors in force dark mode due to outdated webview
     *
     * @param context android context
     */
    private static void displayWarningToastIfWebViewIsUnsupported(Context context) {
        // The check runs only on Android Q and later. A failed version lookup suppresses the toast
        // rather than warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int versionNumber = getWebViewMajorVersion(context);
            if(versionNumber != GET_WEBVIEW_VERSION_FAILED && versionNumber < MINIMUM_WEBVIEW_DARKMODE_VERSION) {
                UiUtils.getInstance().showToast(context, R.string.smop_darkmode_webview_warning, "long");
            }
        }
    }

    /**
     * Checks if dark mode is enabling
     *
     * @param preferenceValue different from if the user set dark mode on/off under Dark Mode setting,
     *                        use preferenceValue instead of darkModeEnabled(context) to get enabling result
     * @return if is enabling dark mode
     */
    private static boolean enablingDarkMode(int preferenceValue) {
        // The int is compared as text against the string constants, so 0 matches DARK_MODE_ON.
        // Values outside 0 to 2 count as not enabling.
        String newPreferenceVal = Integer.toString(preferenceValue);
        return newPreferenceVal.equals(DARK_MODE_ON) || newPreferenceVal.equals(DARK_MODE_FOLLOW_SYSTEM);
    }

    /**
     * Retrieve dark mode theme setting value from SharedPreferences
     *
     * @param context android context
     * @return  dark mode theme setting value
     */
    public static String getThemeModeFromSharedPreferences(Context context) {
        //retrieving value of last changed UI Mode
        SharedPreferences prefs = context.getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

        return prefs.getString(DARK_MODE_KEY, DARK_MODE_OFF);
    }

    /**
     * Get the night mode and device type names from a ui mode value
     *
     * @param uiMode configuration ui mode flags
     * @return map with "mode" and "type" entries
     */
    public static HashMap<String, String> getUiModeFromInt(Integer uiMode) {
        HashMap<String, String> modeAndValueMap = new HashMap<>();

        // The night bits and the device-type bits are separate fields of uiMode. For example,
        // NIGHT_YES | TYPE_NORMAL gives mode "night" and type "normal". The returned map always
        // has both keys; unknown values become "undefined".
        Integer mode = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Integer type = uiMode & Configuration.UI_MODE_TYPE_MASK;

        switch (mode){
            case Configuration.UI_MODE_NIGHT_NO:
                modeAndValueMap.put("mode", "day");
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                modeAndValueMap.put("mode", "night");
                break;
            default:
                modeAndValueMap.put("mode", "undefined");
        }

        switch (type){
            case Configuration.UI_MODE_TYPE_APPLIANCE:
                modeAndValueMap.put("type", "appliance");
                break;
            case Configuration.UI_MODE_TYPE_CAR:
                modeAndValueMap.put("type", "car");
                break;
            case Configuration.UI_MODE_TYPE_DESK:
                modeAndValueMap.put("type", "desk");
                break;
            case Configuration.UI_MODE_TYPE_NORMAL:
                modeAndValueMap.put("type", "normal");
                break;
            case Configuration.UI_MODE_TYPE_TELEVISION:
                modeAndValueMap.put("type", "television");
                break;
            case Configuration.UI_MODE_TYPE_VR_HEADSET:
                modeAndValueMap.put("type", "vrHeadset");
                break;
            case Configuration.UI_MODE_TYPE_WATCH:
                modeAndValueMap.put("type", "watch");
                break;
            default:
                modeAndValueMap.put("type", "undefined");
        }
        return modeAndValueMap;
    }

    /**
     * Gets the WebViewCompat-relevant major version
     *
     * @param context android context
     * @return major version number, or GET_WEBVIEW_VERSION_FAILED if failed to get webview version
     */
    public static int getWebViewMajorVersion(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        PackageInfo info = null;
        // API 26 exposes the WebView package directly. Below that, WebViewCompat is tried first,
        // then the framework classes are reached by reflection: WebViewFactory up to API 23,
        // WebViewUpdateService on 24 and 25. Any reflection or package lookup failure leaves info
        // null, which yields GET_WEBVIEW_VERSION_FAILED.
        if (sdkVersion >= 26){
            info = WebView.getCurrentWebViewPackage();
        }
        else {
            info = WebViewCompat.getCurrentWebViewPackage(context);
            if(info == null){
                String pkgName;
                try{
                    if (Build.VERSION.SDK_INT <= 23) {
                        pkgName = (String) Class
                                .forName("android.webkit.WebViewFactory")
                                .getMethod("getWebViewPackageName")
                                .invoke(null);
                    } else {
                        pkgName = (String) Class
                                .forName("android.webkit.WebViewUpdateService")
                                .getMethod("getCurrentWebViewPackageName")
                                .invoke(null);
                    }
                    // If the device has a webview implementation
                    if (pkgName != null) {
                        PackageManager pm = context.getPackageManager();
                        info = pm.getPackageInfo(pkgName, 0);
                    }
                }
                catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException
                        | NoSuchMethodException | PackageManager.NameNotFoundException e) {
                    info = null;
                }
            }
        }
        if(info != null){
            // split takes a regex, so the dot is quoted; an unquoted "." would match every
            // character. For example, "83.0.4103.106" yields 83.
            String[] version = info.versionName.split(Pattern.quote("."));
            if(version.length > 0 && version[0] != null){
                return Integer.parseInt(version[0]);
            }
        }
        return GET_WEBVIEW_VERSION_FAILED;
    }

    /**
     * Record darkMode selected for the current running ThemeManager instance at app launch
     *
     * @param context android context
     */
    public static void logDarkModeAtAppLaunchMetric(Context context) {
        // Only the three known preference values record a metric. Any other stored value records
        // nothing.
        MetricLoggerInterface metricLogger = mFactory.getMetricLogger();
        String preferenceValue = getThemeModeFromSharedPreferences(context);
        switch (preferenceValue) {
            case DARK_MODE_ON:
                metricLogger.record(new BasicMetric("ThemeManager:LaunchAppWithDarkModeOn", 0));
                break;
            case DARK_MODE_OFF:
                metricLogger.record(new BasicMetric("ThemeManager:LaunchAppWithDarkModeOff", 0));
                break;
            case DARK_MODE_FOLLOW_SYSTEM:
                metricLogger.record(new BasicMetric("ThemeManager:LaunchAppWithDarkModeFollowSystem", 0));
                break;
        }
    }

    /**
     * process color for current running ThemeManager instance
     *
     * @param color color string
     * @param context android context
     * @return input color if dark mode is not enabled
     * processed color if dark mode is enabled
     */
    public static String processColor(String color, Context context) {
        if (darkModeEnabled(context)) {
            // Locale.US keeps upper-casing independent of the device locale, so hex letters and
            // "BLACK" always match the keys. An unmapped color is returned unchanged and logged
            // without its leading '#'. For example, "#abcdef" logs
            // "ThemeManager:ProcessColorError:abcdef".
            if (colorMap.containsKey(color.toUpperCase(Locale.US))) {
                return colorMap.get(color.toUpperCase(Locale.US));
            } else {
                MetricLoggerInterface metricLogger = mFactory.getMetricLogger();
                String colorHexString = color.startsWith("#") ? color.substring(1) : color;
                metricLogger.record(new BasicMetric("ThemeManager:ProcessColorError:" + colorHexString, 1));
            }
        }
        return color;
    }

    /**
     * Set the AppCompatDelegate night mode according to the Preferences currently set
     *
     * @param context context where set/getThemeModeFromSharedPreferences are scoped
     */
    public static void setDarkMode(Context context) {
        // -1 equals AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM. The follow-system branch keeps
        // this value, so the global and local night modes follow the system.
        int requsetedNightMode = -1;
        String uiModeString = "day";
        String preferenceValue = getThemeModeFromSharedPreferences(context);
        try {
            // A WebView is constructed before any night mode is applied below. A RuntimeException
            // from creating it does not stop the theme from being set.
            new WebView(context);
        } catch (RuntimeException e) {
            // Creating a WebView may fail; ignored
        }

        if (preferenceValue.equals(DARK_MODE_FOLLOW_SYSTEM)) {
            // The system-context theme string is taken from the current configuration and can be
            // "day", "night" or "undefined".
            uiModeString = getUiModeFromInt(context.getResources().getConfiguration().uiMode).get("mode").toString();
        } else if (preferenceValue.equals(DARK_MODE_ON)) {
            requsetedNightMode = AppCompatDelegate.MODE_NIGHT_YES;
            uiModeString = "night";
        } else { //Default setting will be off
            // reset nightMode to MODE_NIGHT_NO
            requsetedNightMode = AppCompatDelegate.MODE_NIGHT_NO;
            // Any missing or unrecognized preference is rewritten as DARK_MODE_OFF. Afterwards the
            // stored value matches the mode actually applied.
            context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(DARK_MODE_KEY, DARK_MODE_OFF)
                    .apply();
        }

        int previousNightMode = AppCompatDelegate.getDefaultNightMode();

        // Only valid AppCompat night modes reach setDefaultNightMode. Any other value leaves the
        // global default untouched.
        switch (requsetedNightMode) {
            case AppCompatDelegate.MODE_NIGHT_YES:
            case AppCompatDelegate.MODE_NIGHT_NO:
            case AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY:
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
            case AppCompatDelegate.MODE_NIGHT_AUTO_TIME:

                if (AppCompatDelegate.getDefaultNightMode() != requsetedNightMode) {
                    // Also re-applies day/night to all active delegates
                    AppCompatDelegate.setDefaultNightMode(requsetedNightMode);
                }
        }

        // An AppCompatActivity also gets the mode as its local override, so it applies even if the
        // activity had a different local mode.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getDelegate().setLocalNightMode(requsetedNightMode);
        }
        // The system context is updated on every call, even when the night mode did not change.
        updateSysContextTheme(uiModeString);
    }

    /**
     * Update current ui mode to system context
     *
     * @param uiMode current ui mode
     */
    private static void updateSysContextTheme(String uiMode){
        // If the root context or its "system" map is absent, nothing is published. Both "value"
        // and "mode" carry the same string.
        ReactiveMap root = Mosaic.INSTANCE.getRootContext();
        if(root != null){
            ReactiveMap sysCtx = (ReactiveMap) root.get("system");
            if(sysCtx != null) {
                HashMap<String, String> theme = new HashMap<>();
                theme.put("value", uiMode);
                theme.put("mode", uiMode);
                sysCtx.put("theme", theme);
            }
        }
    }

    /**
     * Applies a new preference (0 on, 1 off, 2 follow system). Calling it with the currently
     * stored value does nothing, including no metric.
     */
    public static void setDarkMode(Context context, int preferenceValue) {

        MetricLoggerInterface metricLogger = mFactory.getMetricLogger();
        String currentPrefstring = getThemeModeFromSharedPreferences(context);
        // The effective dark state is captured before the preference is written, so a real change
        // can be detected afterwards.
        Boolean prevDarkModeChecked = darkModeEnabled(context);
        int currentPref = Integer.parseInt(currentPrefstring);
        if (currentPref != preferenceValue) {
            if (enablingDarkMode(preferenceValue)) {
                // The warning is shown before the new value is saved, and only when switching to
                // ON or FOLLOW_SYSTEM.
                displayWarningToastIfWebViewIsUnsupported(context);
            }
            // apply() updates the in-memory preferences at once. setDarkMode(context) below
            // therefore reads the new value, even though the disk write is asynchronous.
            context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(DARK_MODE_KEY, "" + preferenceValue)
                    .apply();
            // The uiModeChanged event and the context update fire only when the effective dark
            // state flips. For example, OFF to FOLLOW_SYSTEM on a light system changes nothing
            // visible and fires nothing.
            setDarkMode(context);

            // notify sys mgr if theme change
            if(darkModeEnabled(context) != prevDarkModeChecked) {
                // set sys ctx theme
                HashMap<String, String> modeAndValueMap = getUiModeFromInt(context.getResources().getConfiguration().uiMode);
                // The event carries the mode and type from the context's configuration at this
                // moment, not the preference value.
                EventTargetInterface sysMgr = mFactory.create("SMPCoreComp", null, null);
                // If the "SMPCoreComp" component cannot be created, the event is skipped, but the
                // system context is still updated.
                if (sysMgr != null) {
                    sysMgr.fireEvent(Event.createEvent("uiModeChanged", sysMgr, modeAndValueMap));
                }
                updateSysContextTheme(modeAndValueMap.get("mode"));
            }

            // logging metric
            switch (String.valueOf(preferenceValue)) {
                case DARK_MODE_ON:
                    metricLogger.record(new BasicMetric("ThemeManager:SetDarkModeOn", 0));
                    break;
                case DARK_MODE_OFF:
                    metricLogger.record(new BasicMetric("ThemeManager:SetDarkModeOff", 0));
                    break;
                case DARK_MODE_FOLLOW_SYSTEM:
                    metricLogger.record(new BasicMetric("ThemeManager:SetDarkModeFollowSystem", 0));
                    break;
            }
        }
    }
}
