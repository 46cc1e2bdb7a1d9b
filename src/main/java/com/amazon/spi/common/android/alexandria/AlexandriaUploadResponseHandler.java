/*
 * Receives the outcome of an upload request and turns it into a command result for the requesting
 * component. Failures and redirects both become an AppCompCmdError whose type is mapped from the
 * service's "errorCode". That error is then passed to
 * AlexandriaUploadAppCompCmdExecutor.alertErrorHandlers. On success the response body is taken as
 * the document id and combined with the name, MIME type and size of the file at docLocation. The
 * result is run through the "successHandler" commands, a JavaScript callback and
 * ResultHandler.onSuccess. Every callback ends with removeOverlayIfNeeded. The shared params map
 * and originalCommand parameters are modified along the way.
 */
package com.amazon.spi.common.android.alexandria;

import android.net.Uri;

import com.amazon.mosaic.android.components.base.lib.AppCompCmdError;
import com.amazon.mosaic.android.components.base.lib.AppCompCmdSuccessResult;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ResultHandler;
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp;
import com.amazon.mosaic.android.components.utils.FileUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.util.logging.Slog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;

/**
 * Response Handler used for Alexandria file upload.
 */
public class AlexandriaUploadResponseHandler implements ResponseHandler<String> {

    /**
     * The original request parameters; they are read for handler lists and "reqSource", and
     * modified on success by adding "nativePayloadMap".
     */
    public final Map params;
    public final String docLocation;
    public final ResultHandler handler;
    public final Command originalCommand;
    public final boolean async;
    public final UICoreComp uICoreComp;

    public AlexandriaUploadResponseHandler(final Map params, final String docLocation,
                                           final ResultHandler handler, final Command originalCommand,
                                           final boolean async, final UICoreComp uICoreComp) {
        this.params = params;
        this.docLocation = docLocation;
        this.handler = handler;
        this.originalCommand = originalCommand;
        this.async = async;
        this.uICoreComp = uICoreComp;
    }

    /**
     * Handles a failed Alexandria upload. If there is an error response, parse the contents into a dictionary and
     * look for the errorCode. Once the error code is retrieved, map it to a predetermined error type.
     *
     * @param errorObject The ResponseError object containing the error during upload
     */
    public void fireFailureEvent(ResponseError errorObject) {
        // UNKNOWN_ERROR remains the type when there is no errorObject, when the body does not
        // parse to a map, or when the code matches no case below.
        AppCompCmdError.AppCompCmdErrorType errType = AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR;
        AppCompCmdError deferredError = new AppCompCmdError();
        if (errorObject != null) {
            // The error body is parsed as a generic map so its "errorCode" field can be read.
            HashMap contentsMap = ComponentFactory.getInstance().getObjectParser().deserialize(
                    errorObject.getErrorResponse(), JvmClassMappingKt.getKotlinClass(HashMap.class));
            if (contentsMap != null) {
                Object errCode = contentsMap.get("errorCode");
                // A missing code becomes "UNKNOWN", which matches no case, so the type stays
                // UNKNOWN_ERROR.
                String err_code = errCode == null ? "UNKNOWN" : errCode.toString();

                // For example, "THROTTLED" maps to PERMISSION_DENIED, "MIME_TYPE_VIOLATION" to
                // USER_ERROR and "INVALID_SESSION" to INVALID_ARGS; unlisted codes fall through
                // unchanged.
                switch (err_code) {
                    // Map the error codes to error type
                    case "ACCESS_DENIED":
                    case "THROTTLED":
                        errType = AppCompCmdError.AppCompCmdErrorType.PERMISSION_DENIED;
                        break;
                    case "INVALID_INPUT":
                    case "MIME_TYPE_VIOLATION":
                    case "CONTENT_LENGTH_VIOLATION":
                    case "NAMING_RULES_VIOLATION":
                        errType = AppCompCmdError.AppCompCmdErrorType.USER_ERROR;
                        break;
                    case "BAD_REQUEST":
                    case "INVALID_SIGNATURE":
                    case "INVALID_SESSION":
                    case "DUPLICATE_REQUEST_REJECTED":
                        errType = AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS;
                        break;
                }
                // The whole parsed body becomes the payload, then errorCode and errorMessage are
                // set on top; {"errorCode":"BAD_REQUEST"} yields errorMessage "Error while
                // uploading to Alexandria: BAD_REQUEST".
                deferredError.setErrorPayload(contentsMap);
                deferredError.addPayload("errorCode", err_code);
                deferredError.addPayload("errorMessage",
                        "Error while uploading to Alexandria: " + err_code);
            } else if (!errorObject.getErrorResponse().isEmpty()) {
                Slog.d("AlexandriaUploadAppCompCmdExecutor", errorObject.getErrorResponse());
                deferredError.addPayload("errorMessage", errorObject.getErrorResponse());
            } else {
                Slog.d("AlexandriaUploadAppCompCmdExecutor", errorObject.getLocalizedMessage());
                deferredError.addPayload("errorMessage", errorObject.getLocalizedMessage());
            }
        } else {
            // A null errorObject comes from onRedirect, so only a generic message is set and the
            // type stays UNKNOWN_ERROR.
            deferredError.addPayload("errorMessage",
                    "There was an unexpected redirect and/or error from the Alexandria service");
        }
        deferredError.setErrorType(errType);
        // The executor runs the errorHandler commands, the JavaScript error callback and
        // handler.onError, in that order.
        AlexandriaUploadAppCompCmdExecutor.alertErrorHandlers(params, handler, deferredError, originalCommand);
    }

    @Override
    public void onFailure(final ResponseError failure) {
        fireFailureEvent(failure);
        // The overlay is hidden only after all error handling has run.
        removeOverlayIfNeeded();
    }

    @Override
    public void onRedirect(final String redirect) {
        // A redirect is treated as a failure with no error details.
        fireFailureEvent(null);
        removeOverlayIfNeeded();
    }

    @Override
    public void onSuccess(final Response<String> success) {
        // The plain response body is used directly as the document id returned to callers.
        String alexandriaDocId = success.getBody();
        Slog.d("AlexandriaUploadAppCompCmdExecutor", alexandriaDocId);
        // If the map is absent, a new one is created and stored back into params, so the
        // "shouldCallBack" flag travels with params into executeSuccessHandlers and the JavaScript
        // callback.
        Map<String, Object> nativePayloadMap = (Map<String, Object>) params.get("nativePayloadMap");
        if(nativePayloadMap == null){
            nativePayloadMap = new HashMap<>();
            params.put("nativePayloadMap", nativePayloadMap );
        }
        nativePayloadMap.put("shouldCallBack", true);

        AppCompCmdSuccessResult result = new AppCompCmdSuccessResult();
        result.addResult("documentId", alexandriaDocId);

        // The file metadata is read from the local URI the upload came from, not from the service
        // response.
        Uri uri = Uri.parse(docLocation);
        String name = FileUtils.getFileName(
                CommonAmazonApplication.getContext(),
                uri);
        String mimeType = FileUtils.getFileType(
                CommonAmazonApplication.getContext(),
                uri);
        long fileSize = FileUtils.getFileSize(
                CommonAmazonApplication.getContext(),
                uri);
        result.addResult("name", name);
        result.addResult("mimeType", mimeType);
        result.addResult("size", fileSize);
        // Success handlers and callbacks run before the overlay is removed.
        executeSuccessHandlers(params, handler, result, originalCommand);

        removeOverlayIfNeeded();
    }

    /**
     * Execute Success Handlers
     *
     * @param originalParams  initial map req params
     * @param handler         result handler
     * @param success         cmd result
     * @param originalCommand command params
     */
    private void executeSuccessHandlers(Map<String, Object> originalParams,
                                       ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> handler,
                                       AppCompCmdSuccessResult success, Command originalCommand) {

        Map<String, Object> successHandler = null;
        ComponentInterface sourceComp = null;

        // This mirrors alertErrorHandlers, except that the result map is merged into the commands
        // instead of error fields.
        if (originalParams.containsKey("successHandler")) {
            successHandler = (Map<String, Object>) originalParams.get("successHandler");
        }

        if (originalParams.containsKey("reqSource")) {
            sourceComp = (ComponentInterface) originalParams.get("reqSource");
        }

        if (successHandler != null) {
            List<Map<String, Object>> commands = (List<Map<String, Object>>) successHandler.get("cmd");

            if (commands != null) {
                for (Map<String, Object> cmd : commands) {
                    if(cmd != null) {
                        if (cmd.containsKey("script")) {
                            // Script commands receive the results (documentId, name, mimeType,
                            // size) through the shared originalCommand, which remains changed for
                            // later scripts.
                            originalCommand.getParameters().putAll(success.getResultMap());
                            CommandScript script = AlexandriaUploadAppCompCmdExecutor.sCompUtils.convertMapToObject(cmd,
                                    CommandScript.class);
                            AlexandriaUploadAppCompCmdExecutor.sCompUtils.executeCommandScript(script, sourceComp,
                                    originalCommand, null);
                        } else {
                            CommandEntry entry = AlexandriaUploadAppCompCmdExecutor.sCompUtils.convertMapToObject(cmd,
                                    CommandEntry.class);
                            // The converted entry may lack a parameter map, so one is created
                            // before the results are merged.
                            if (entry.getParameters() == null) {
                                entry.setParameters(new HashMap<String, Object>());
                            }
                            entry.getParameters().putAll(success.getResultMap());
                            AlexandriaUploadAppCompCmdExecutor.sCompUtils.executeCommandForEntry(entry, sourceComp);
                        }
                    }
                }
            }
        }
        // The JavaScript callback receives only the documentId; handler.onSuccess is always called
        // last, even when no success commands were configured.
        AlexandriaUploadAppCompCmdExecutor.sJavascriptUtils.maybeCallBackToJsFromCommandWithSuccess(originalParams,
                success.getResultMap().get("documentId"));
        handler.onSuccess(success);
    }

    /**
     * Hides the busy overlay when the upload was not asynchronous.
     */
    public void removeOverlayIfNeeded() {
        // For async uploads nothing happens; otherwise uICoreComp must be non-null to receive the
        // hideBusyOverlay command.
        if (!async) {
            Command command = Command.create("hideBusyOverlay", null);
            uICoreComp.executeCommand(command);
        }
    }
}
