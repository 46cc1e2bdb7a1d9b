package com.amazon.mosaic.android.components.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mosaic.common.utils.text.DirectTypefaceSpan;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.mosaic.common.utils.text.SharedAssets;

/**
 * SingletonHelper wrapper class for various APIs helper functions.
 */
public class UiUtils {

    /**
     * Measurement unit constants
     */
    public static final String DP = "dp";
    /**
     * A zero dimension in Mosaic units.
     */
    public static final String ZERO_DP = "0dp";
    /**
     * The baseline density in dpi. For example, a density of 2.0 gives 2.0 * 160 = 320 dpi.
     */
    private static final int DENSITY_SCALE = 160;
    /**
     * A sentinel returned by parseColor. A color string that parses to exactly 0x7FFFFFFF is
     * indistinguishable from a failed parse.
     */
    public static final int INVALID_COLOR = Integer.MAX_VALUE;
    private static final float SCALE_COEFF = 0.5f;
    private static final String TAG = "UiUtils";

    private UiUtils() {
        // private constructor defined due to Singleton pattern.
    }

    /**
     * This class implements a Singleton Pattern.
     *
     * <p>It is used to lazily initialize and get the {@link UiUtils}
     * instance.</p>
     */
    public static class SingletonHelper {

        /**
         * Reference to the singleton instance.
         */
        private static final UiUtils INSTANCE = new UiUtils();

        /**
         * Constructor.
         */
        private SingletonHelper() {
            super();
        }
    }

    /**
     * Get the device Display
     * @param context android context
     * @return Display
     */
    public static Display getDeviceDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * This can be called before Display gets initialized
     * @param context android context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        Display display = getDeviceDisplay(context);
        // Without a display the metrics keep their zero defaults. getDeviceLogicalDPI then returns
        // 0.
        if (display != null) {
            display.getMetrics(dm);
        }

        return dm;
    }

    /**
     * This can be called before Display gets initialized
     * @param context android context
     * @return The logical density of the display in DPI
     */
    public static float getDeviceLogicalDPI(Context context) {
        DisplayMetrics dm = getDeviceDisplayMetrics(context);
        return dm.density * DENSITY_SCALE;
    }

    /**
     *
     * @return UiUtils
     */
    public static UiUtils getInstance() {
        // The holder class is loaded, and the instance created, only on first call.
        return UiUtils.SingletonHelper.INSTANCE;
    }

    /**
     * Must run on the main thread; showToast posts it there.
     */
    void showToastNow(String duration, final Context context, final String message,
                                    final String backgroundColor, final String textColorStr) {
        Toast toast = Toast.makeText(context, message,
                "long".equals(duration) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Custom toast colors are applied only below Android R. From R on, the colors passed in
        // are ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            setToastColors(toast, backgroundColor, textColorStr);
        }
        toast.show();
    }

    /**
     * Null, empty or unparseable input returns INVALID_COLOR instead of throwing. Accepted forms
     * include "#RRGGBB", "#AARRGGBB" and color names such as "red".
     */
    public static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // parse color exception, just ignore
            }
        }

        return INVALID_COLOR;
    }

    /**
     * Each color is optional on its own. An invalid background still allows the text color to be
     * set, and vice versa.
     */
    private void setToastColors(android.widget.Toast toast, String backgroundColor,
                                String textColorStr) {

        View view = toast.getView();
        // set Toast background
        int bkgColor = parseColor(backgroundColor);
        if (bkgColor != INVALID_COLOR) {
            view.setBackgroundColor(bkgColor);
        }

        // set Toast text color
        int textColor = parseColor(textColorStr);
        if (textColor != INVALID_COLOR) {
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(textColor);
        }
    }

    /**
     * Closes the software keyboard
     * @param editText
     */
    public void closeSoftKeyboard(View editText) {
        if (editText == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Convert a width/height string in Mosaic into pixels value in Android
     *
     * @param dimension Mosaic dimension string (value with units)
     * @param context
     * @return dimension in pixels
     */
    public int componentDimensionToPx(String dimension, Context context) {
        // -2 equals WRAP_CONTENT, so a null dimension wraps. "12dp" and a bare "12" are both
        // treated as dp. Anything else, such as "12px" or "12.5", gives 0.
        int width = -2;
        if (dimension != null) {
            if (dimension.equals("wrap")) {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (dimension.equals("fill")) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (dimension.endsWith("dp")) {
                    width = dpToPixels(context, dimension);
                } else {
                    width = 0;
                    try {
                        width = dpToPixels(context, Integer.parseInt(dimension));
                    } catch (NumberFormatException e) {
                        // NumberFormatException
                    }
                }
            }
        }
        return width;
    }


    /**
     * Convert font icon codepoint to bitmap image
     * @param context
     * @param textId icon codepoint
     * @param size icon size
     * @param colorInt icon color
     * @return Bitmap of the icon
     */
    public Bitmap convertTextIconToBitmap(Context context, int textId, int size, Integer colorInt) {
        Resources res = context.getResources();
        TextView t = new TextView(context);
        // size is a dimension resource id and textId is a string resource id, not a pixel count or
        // a codepoint value.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(size));
        t.setText(res.getText(textId));
        t.setTypeface(SharedAssets.getIconTypeface(context));
        if (colorInt != null) {
            t.setTextColor(colorInt);
        }
        // The view is measured unconstrained to get its natural size. It is laid out before the
        // drawing cache is built so the bitmap has nonzero bounds.
        t.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        t.layout(0, 0, t.getMeasuredWidth(), t.getMeasuredHeight());
        t.setDrawingCacheEnabled(true);
        t.buildDrawingCache(true);
        Bitmap b = t.getDrawingCache(true);
        return b;
    }

    /**
     * Convert font icon codepoint to drawable
     * @param context
     * @param textId icon codepoint
     * @param size icon size
     * @return Drawable of the icon
     */
    public Drawable convertTextIconToDrawable(Context context, int textId, int size) {
        return convertTextIconToDrawable(context, textId, size, null);
    }


    /**
     * Convert font icon codepoint to drawable
     * @param context
     * @param textId icon codepoint
     * @param size icon size
     * @param colorInt icon color
     * @return Drawable of the icon
     */
    public Drawable convertTextIconToDrawable(Context context, int textId, int size, Integer colorInt) {
        Bitmap bitmap = convertTextIconToBitmap(context, textId, size, colorInt);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Convert dp to pixels
     * @param context
     * @param dp dp
     * @return pixels
     */
    public int dpToPixels(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncation rounds non-negative results to the nearest pixel. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Convert a dp string to pixels
     * @param context
     * @param dp dp value, optionally suffixed with "dp"
     * @return pixels, or 0 if the value cannot be parsed
     */
    public int dpToPixels(Context context, String dp) {
        if (dp != null && !dp.isEmpty()) {
            try {
                // Every "dp" is removed, the rest is parsed as a double, and the fraction is
                // truncated before scaling. For example, "12.7dp" is treated as 12dp. Null, empty
                // or unparseable input gives 0.
                return dpToPixels(context, Double.valueOf(Double.parseDouble(dp.replace(UiUtils.DP, ""))).intValue());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }


    /**
     * Convert dp to pixels
     * @param context
     * @param dimens dimens
     * @return pixels
     */

    public int getDimensions(Context context, String dimens) {
        int pixels = 0;
        if (dimens != null) {
            if (dimens.endsWith(UiUtils.DP)) {

                // The number is everything before the first 'd'. For example, "12.5dp" is treated
                // as 12dp. Strings not ending in "dp" give 0. A malformed number here propagates
                // NumberFormatException.
                double dp = Double.parseDouble(dimens.substring(0, dimens.indexOf('d')));
                pixels = dpToPixels(context, ((Double) dp).intValue());
            }
        }
        return pixels;
    }

    /**
     * Convert a font icon codepoint to a String that can be used in text views
     * @param textResourceID icon codepoint
     * @param text
     * @param context
     * @return formatted string
     */
    public CharSequence getIconPrependedString(int textResourceID, String text, Context context) {
        int res = IconString.getTextResource(textResourceID, context);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The builder is empty before the icon is appended, so the span covers exactly [0,
        // iconText.length()). Text appended afterwards stays outside it.
        if (res > 0 && textResourceID >= 0) {
            String iconText = context.getResources().getString(res);
            builder.append(iconText);
            builder.setSpan(new DirectTypefaceSpan(SharedAssets.getIconTypeface(context)), builder.length() - iconText.length(), iconText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text != null) {
            builder.append(text);
        }
        return builder;
    }

    /**
     * Get the portrait height of the device
     * @param context
     * @return height
     */
    public int getPortraitHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The longer side is returned regardless of the current rotation. For example, a 2400x1080
        // landscape display gives 2400.
        return Math.max(display.getWidth(), display.getHeight());
    }

    /**
     * Get the portrait width of the device
     * @param context
     * @return width
     */
    public int getPortraitWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return Math.min(display.getWidth(), display.getHeight());
    }

    /**
     * Whether the device is in landscape mode or not
     * @param context
     * @return bool
     */
    public boolean isDeviceInLandscapeMode(Context context) {
        // This reads the application context's configuration, not the activity's.
        int orientation = context.getApplicationContext().getResources().getConfiguration().orientation;
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false);
    }

    /**
     * Activate the software keyboard
     * @param editText
     */
    public void openSoftKeyboard(View editText) {
        if (editText == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // The view is used only to reach the InputMethodManager. toggleSoftInput hides the
        // keyboard if it is already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Convert pixels to dp
     * @param context
     * @param pixels
     * @return dp
     */
    public int pixelsToDp(Context context, int pixels) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Truncates toward zero. For example, 5 px at density 2.0 gives 2 dp.
        return (int) (pixels / scale);
    }

    /**
     * Element.showToast() implementation: Displays a toast message on the screen with a default text size.
     * @param context
     * @param message the message to display
     * @param duration 'short' or 'long'
     */
    public void showToast(Context context, String message, String duration) {
        showToast(context, message, duration, null, null);
    }

    public void showToast(Context context, String message) {
        showToast(context, message, "short", null, null);
    }

    public void showToast(Context context, int messageId) {
        showToast(context, context.getResources().getString(messageId), "short", null, null);
    }

    public void showToast(Context context, int messageId, String duration) {
        showToast(context, context.getResources().getString(messageId), duration, null, null);
    }

    /**
     * The text color comes before the background color here, matching the five-argument String
     * overload.
     */
    public void showToast(Context context, int messageId, String duration, String textColor, String bkgColor) {
        showToast(context, context.getResources().getString(messageId), duration, textColor, bkgColor);
    }

    /**
     * Element.showToast() implementation with color parameters: Displays a toast message on the screen with
     * a default build theme color schemes and a default text size.
     * @param context
     * @param message the message to display
     * @param duration 'short' or 'long'
     * @param textColorStr text color
     * @param backgroundColor background color
     */
    public void showToast(Context context, String message, String duration, String textColorStr,
                                 final String backgroundColor) {
        // Posting to the main looper lets callers use this from any thread. Note that showToastNow
        // takes the background color before the text color.
        new Handler(Looper.getMainLooper()).post(() -> showToastNow(duration, context, message, backgroundColor, textColorStr));
    }

}
