/*
 * Creates response handlers for upload requests and reports upload errors back to the caller.
 * alertErrorHandlers reads the request's parameter map and runs each command listed under its
 * "errorHandler" entry, with the error type and payload merged into that command's parameters. It
 * then calls back to JavaScript with the error and finally notifies the ResultHandler. The shared
 * ComponentUtils and JavascriptUtils singletons held here are also used by
 * AlexandriaUploadResponseHandler on the success path.
 */
package com.amazon.spi.common.android.alexandria;

import com.amazon.mosaic.android.components.base.lib.AppCompCmdError;
import com.amazon.mosaic.android.components.base.lib.AppCompCmdSuccessResult;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.base.lib.ResultHandler;
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp;
import com.amazon.mosaic.android.components.utils.JavascriptUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlexandriaUploadAppCompCmdExecutor {

    public static ComponentFactory mFactory = ComponentFactory.getInstance();

    /**
     * Shared with AlexandriaUploadResponseHandler, which uses it to convert and run its
     * successHandler commands.
     */
    public static ComponentUtils sCompUtils = ComponentUtils.getInstance();
    public static JavascriptUtils sJavascriptUtils = JavascriptUtils.getInstance();

    //region ResultHandlers

    /**
     * Response handler for an Alexandria file upload
     */
    public static AlexandriaUploadResponseHandler alexandriaUploadCallback(Map params, String docLocation,
                                      ResultHandler handler, Command originalCommand, boolean async, UICoreComp uICoreComp) {
        // Only bundles the arguments; the handler later reads params for "successHandler",
        // "errorHandler", "reqSource" and "nativePayloadMap".
        return new AlexandriaUploadResponseHandler(params, docLocation, handler, originalCommand, async, uICoreComp);
    }

    /**
     * Alert Error Handlers for Alexandria file upload and pass a callback error to native
     *
     * @param originalParams  initial map req params
     * @param handler         result handler
     * @param error           cmd error
     * @param originalCommand command params
     */
    public static void alertErrorHandlers(Map<String, Object> originalParams,
                                      ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> handler,
                                      AppCompCmdError error, Command originalCommand) {

        // Both the handler list and the source component are optional; without "reqSource" the
        // commands run with a null source component.
        Map<String, Object> errorHandler = null;
        ComponentInterface sourceComp = null;

        if (originalParams.containsKey("errorHandler")) {
            errorHandler = (Map<String, Object>) originalParams.get("errorHandler");
        }

        if (originalParams.containsKey("reqSource")) {
            sourceComp = (ComponentInterface) originalParams.get("reqSource");
        }

        if (errorHandler != null) {
            // The handler is expected to carry its commands as a list of maps under "cmd"; null
            // entries in that list are skipped.
            List<Map<String, Object>> commands = (List<Map<String, Object>>) errorHandler.get("cmd");

            if (commands != null) {
                for (Map<String, Object> cmd : commands) {
                    if(cmd != null) {
                        // Script commands get the error merged into the shared originalCommand, so
                        // later scripts in the loop also see it; the type is stored as its name
                        // string here.
                        if (cmd.containsKey("script")) {
                            originalCommand.getParameters().put("type", error.getErrorType().name());
                            originalCommand.getParameters().putAll(error.getErrorPayload());
                            CommandScript script = sCompUtils.convertMapToObject(cmd, CommandScript.class);
                            sCompUtils.executeCommandScript(script, sourceComp, originalCommand, null);
                        } else {
                            // Plain entries get the error merged into their own parameters
                            // instead, and the type is stored as the enum value rather than its
                            // name.
                            CommandEntry entry = sCompUtils.convertMapToObject(cmd, CommandEntry.class);
                            // The converted entry may have no parameter map, so one is created
                            // before the error fields are added.
                            if (entry.getParameters() == null) {
                                entry.setParameters(new HashMap<String, Object>());
                            }
                            entry.getParameters().put("type", error.getErrorType());
                            entry.getParameters().putAll(error.getErrorPayload());
                            sCompUtils.executeCommandForEntry(entry, sourceComp);
                        }
                    }
                }
            }
        }
        // This runs whether or not any error commands were configured, and the enum ordinal is
        // passed as the numeric error code; handler.onError is always the last step.
        sJavascriptUtils.maybeCallBackToJsFromCommandWithError(originalParams, error.getErrorType().ordinal());
        handler.onError(error);
    }

    //endregion
}
