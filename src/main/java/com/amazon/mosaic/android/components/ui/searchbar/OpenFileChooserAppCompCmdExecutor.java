/*
 * Starts a file-chooser activity with options taken from a loosely typed argument map, and turns
 * the activity's result into either a success carrying the chosen file or an error of a specific
 * type. execute builds the Intent and hands it to a shared ActivityUtils instance together with a
 * callback; handleActivityResult later runs with the captured argument map, result handler and
 * logger. Every outcome is reported twice: first to a shared JavascriptUtils instance, then to the
 * caller's ResultHandler. The class has only static members and a private constructor.
 */
package com.amazon.mosaic.android.components.ui.searchbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.base.lib.AppCompCmdError;
import com.amazon.mosaic.android.components.base.lib.AppCompCmdSuccessResult;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ResultHandler;
import com.amazon.mosaic.android.components.ui.uicorecomp.activities.OpenFileChooserActivity;
import com.amazon.mosaic.android.components.utils.ActivityUtils;
import com.amazon.mosaic.android.components.utils.JavascriptUtils;
import com.amazon.mosaic.common.lib.logs.Logger;

import java.util.ArrayList;
import java.util.Map;

public class OpenFileChooserAppCompCmdExecutor {

    private static final String TAG = OpenFileChooserAppCompCmdExecutor.class.getSimpleName();
    /**
     * handleActivityResult acts only on results carrying this code; any other code is dropped
     * without notifying either side.
     */
    private static final int OPEN_FILE_CHOOSER_REQUEST_CODE = 15;
    private static final String OPEN_FILE_CHOOSER_FRAGMENT_TAG = "OpenFileChooserFragmentTag";
    private static ActivityUtils sActivityUtils = ActivityUtils.getInstance();
    private static JavascriptUtils sJavascriptUtils = JavascriptUtils.getInstance();
    /**
     * The result Intent only needs to hold this key; its value is never read.
     */
    public static final String KEY_PERMISSION_DENIED = "KEY_PERMISSION_DENIED";
    public static final String KEY_USER_CANCELLED = "KEY_USER_CANCELLED";

    // There should be no instance of this class
    private OpenFileChooserAppCompCmdExecutor() {
    }

    /**
     * Returns at once; the outcome reaches resultHandler only after the activity reports back.
     * argsMap must hold a Context under "context".
     */
    public static void execute(Map<String, Object> argsMap,
                               ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> resultHandler) {
        final Context context = (Context) argsMap.get("context");

        final ArrayList<String> mimeTypes = getMimeTypes(argsMap);
        // A missing "isCapture" key counts as false.
        final boolean isCapture = argsMap.containsKey("isCapture") && (Boolean) argsMap.get("isCapture");

        // A missing key becomes 0; a present value must be an Integer or the cast fails.
        final int maxFileSize = argsMap.containsKey("maxFileSize")
                ? ((Integer) argsMap.get("maxFileSize")) : 0;
        final int duration = argsMap.containsKey("duration")
                ? ((Integer) argsMap.get("duration")) : 0;

        // May be null; the callback checks before writing to it.
        final Map<String, Object> nativePayloadMap = (Map<String, Object>) argsMap.get("nativePayloadMap");

        final Intent intent = new Intent(context, OpenFileChooserActivity.class);
        intent.putStringArrayListExtra("mimeTypes", mimeTypes);
        intent.putExtra("duration", duration);
        intent.putExtra("isCapture", isCapture);
        intent.putExtra("maxFileSize", maxFileSize);

        final Logger logger = ComponentFactory.getInstance().getLogger();
        // The lambda captures the maps, handler and logger so the result can be matched to this
        // call.
        sActivityUtils.startActivityForResult((requestCode, resultCode, data) -> handleActivityResult(nativePayloadMap,
                argsMap, resultHandler, logger, requestCode, resultCode, data),
                intent, OPEN_FILE_CHOOSER_REQUEST_CODE, OPEN_FILE_CHOOSER_FRAGMENT_TAG);
    }

    /**
     * A list under "mimeTypes" wins and is returned as the same object; otherwise a non-empty
     * "mimeType" string becomes a one-element list, so "image/png" gives [image/png] while an
     * empty or absent value gives an empty list.
     */
    @NonNull
    private static ArrayList<String> getMimeTypes(Map<String, Object> argsMap) {
        ArrayList<String> mimeTypes = new ArrayList<>();
        final Object mimeTypeArray = argsMap.get("mimeTypes");
        // Only the list type is checked, not its elements.
        if (mimeTypeArray instanceof ArrayList<?>) {
            mimeTypes = (ArrayList<String>) mimeTypeArray;
        } else {
            final Object mimeType = argsMap.get("mimeType");
            if (mimeType instanceof String) {
                final String tempMimeType = (String) mimeType;
                if (!tempMimeType.isEmpty()) {
                    mimeTypes.add(tempMimeType);
                }
            }
        }
        return mimeTypes;
    }

    private static void handleActivityResult(Map<String, Object> nativePayloadMap, Map<String, Object> argsMap,
                                             ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> resultHandler, Logger logger,
                                             int requestCode, int resultCode, Intent data) {

        // Set before the request code is checked, so even an ignored result marks the payload.
        if (nativePayloadMap != null) {
            nativePayloadMap.put("shouldCallBack", true);
        }
        if (requestCode == OPEN_FILE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Success needs a non-empty "filePath"; a missing or empty one is reported as
                // UNKNOWN_ERROR.
                if (!data.hasExtra("filePath") ||
                        data.getStringExtra("filePath") == null ||
                        data.getStringExtra("filePath").isEmpty()
                ) {
                    // JavaScript receives the enum's ordinal, so reordering AppCompCmdErrorType
                    // changes the number it sees.
                    sJavascriptUtils.maybeCallBackToJsFromCommandWithError(argsMap, AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR.ordinal());
                    final AppCompCmdError error = new AppCompCmdError();
                    error.setErrorType(AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR);
                    resultHandler.onError(error);
                    return;
                }
                AppCompCmdSuccessResult result = new AppCompCmdSuccessResult();
                result.addResult("filePath", data.getStringExtra("filePath"));
                // "contentUri" is not checked and may be null.
                result.addResult("contentUri", data.getStringExtra("contentUri"));
                sJavascriptUtils.maybeCallBackToJsFromCommandWithSuccess(argsMap, result.getResultMap());
                logger.d(TAG, "Finished successfully");
                resultHandler.onSuccess(result);
            } else {
                // Extras are tested in a fixed order and the first match decides, so a result
                // holding both "mimeTypes" and KEY_USER_CANCELLED becomes INVALID_ARGS.
                final AppCompCmdError error = new AppCompCmdError();
                if (data.hasExtra("mimeTypes")) {
                    // Returns the rejected type list to the caller.
                    error.addPayload("mimeTypes",
                            data.getStringArrayListExtra("mimeTypes"));
                    error.addPayload("errorMessage", "mimeTypes");
                    error.setErrorType(AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS);
                    sJavascriptUtils.maybeCallBackToJsFromCommandWithError(argsMap, AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS.ordinal());
                } else if (data.hasExtra(KEY_PERMISSION_DENIED)) {
                    error.addPayload("errorMessage", "permissionDenied");
                    error.setErrorType(AppCompCmdError.AppCompCmdErrorType.PERMISSION_DENIED);
                    sJavascriptUtils.maybeCallBackToJsFromCommandWithError(argsMap, AppCompCmdError.AppCompCmdErrorType.PERMISSION_DENIED.ordinal());
                } else if (data.hasExtra(KEY_USER_CANCELLED)) {
                    // User cancelled the file selection
                    error.addPayload("errorMessage", "userCancelled");
                    error.setErrorType(AppCompCmdError.AppCompCmdErrorType.USER_CANCELLED);
                    sJavascriptUtils.maybeCallBackToJsFromCommandWithError(argsMap, AppCompCmdError.AppCompCmdErrorType.USER_CANCELLED.ordinal());
                } else if (data.hasExtra("maxFileSizeExceeded")) {
                    // User tried to select a file that is greater than the max file size
                    error.addPayload("errorMessage", "maxFileSizeExceeded");
                    // An oversized file is reported as USER_ERROR with "maxFileSizeExceeded" as
                    // the message.
                    error.setErrorType(AppCompCmdError.AppCompCmdErrorType.USER_ERROR);
                    sJavascriptUtils.maybeCallBackToJsFromCommandWithError(argsMap, AppCompCmdError.AppCompCmdErrorType.USER_ERROR.ordinal());
                } else {
                    error.addPayload("errorMessage", "unknownError");
                    error.setErrorType(AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR);
                    sJavascriptUtils.maybeCallBackToJsFromCommandWithError(argsMap, AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR.ordinal());
                }
                resultHandler.onError(error);
                // Logged only after the handler has been told.
                logger.e(TAG, "Received error back with ResultCode: " + resultCode);
            }
        }
    }
}
