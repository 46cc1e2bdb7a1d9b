package com.amazon.mosaic.android.components.base.lib;

import android.app.Application;
import android.content.Context;

import com.amazon.mosaic.android.components.ui.helpers.MetricConstants;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentDelegate;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.metrics.MetricTimer;
import com.amazon.mosaic.common.lib.network.NetworkInterface;
import com.amazon.mosaic.common.lib.network.Response;
import com.amazon.mosaic.common.lib.network.ResponseError;
import com.amazon.mosaic.common.lib.network.ResponseHandler;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mosaic SMP Core component ("SMPCoreComp") as Singleton.
 *
 * The root of the component tree: application wide events (configuration, connectivity and theme
 * changes) are fired on it, it hands out the application context and it runs the commands that
 * belong to no view: network requests ({@code execRequest}) and Nexus metrics
 * ({@code logNexusMetric}).
 *
 * The singleton is the last instance constructed, so that a subclass registered by the application
 * for "SMPCoreComp" (and the UI core component) is the object {@link #getInstance()} hands out.
 */
public class CoreComp extends ComponentDelegate<String> {

    public static final String TAG = CoreComp.class.getSimpleName();

    private static final Set<String> SUPPORTED_COMMANDS = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            "addChild",
                            "removeChild",
                            "execRequest",
                            "logNexusMetric"
                    )
            )
    );

    private static CoreComp sInstance;

    // The application context, shared by every instance
    private static Context sContext;

    private ComponentUtils mComponentUtils = ComponentUtils.getInstance();

    /**
     * Returns the singleton instance, rooted at the given parent.
     *
     * @param componentId optional ID of this object
     * @param props       optional map of properties
     * @param parent      optional component that this component instance should be rooted at
     * @return the singleton instance.
     */
    public static ComponentInterface create(String componentId, Map<String, Object> props,
                                            EventTargetInterface parent) {
        CoreComp coreComp = CoreComp.getInstance();

        if (parent != null) {
            coreComp.setTargetParent(parent);
        }

        return coreComp;
    }

    /**
     * Returns this object as a singleton.
     *
     * @return the singleton instance of the core component.
     */
    public static synchronized CoreComp getInstance() {
        if (sInstance == null) {
            new CoreComp();
        }
        return sInstance;
    }

    protected CoreComp() {
        this("SMPCoreComp");
    }

    protected CoreComp(String componentType) {
        super(componentType, null, null, null, null);
        getSupportedCommands().addAll(SUPPORTED_COMMANDS);
        synchronized (CoreComp.class) {
            sInstance = this;
        }
    }

    /**
     * Initializes the library with the application.
     *
     * @param application the application
     */
    public void initLib(Application application) {
        sContext = application.getApplicationContext();
    }

    /**
     * @return the application context
     */
    public Context getContext() {
        return sContext;
    }

    @Override
    public boolean executeCommand(Command command) {
        Command commandObject = CommandOverrides.overrideForCommand(command);
        if (!canExecuteCommand(commandObject)) {
            getMetrics().record(new BasicMetric(getCommandMetricPrefix(commandObject)
                    + getCommandNotSupportedMetricName(), 1));
        }
        return super.executeCommand(commandObject);
    }

    @Override
    public boolean handleCommand(Command command) {
        switch (command.getName()) {
            case "execRequest":
                return onCommandExecRequest(command);
            case "logNexusMetric":
                return onCommandLogNexusMetric(command);
            default:
                return super.handleCommand(command);
        }
    }

    /**
     * Executes the request object through the network interface and runs the success or the
     * error handler with the response.
     *
     * @param command The command with {@code reqObject} and optional {@code successHandler},
     *                {@code errorHandler} and {@code reqSource}
     * @return True if the request was sent
     */
    @SuppressWarnings("unchecked")
    private boolean onCommandExecRequest(final Command command) {
        Object reqParam = command.getParameter("reqObject");
        RequestObj reqObj = null;
        if (reqParam instanceof RequestObj) {
            reqObj = (RequestObj) reqParam;
        } else if (reqParam instanceof Map) {
            reqObj = mComponentUtils.convertMapToObject((Map<String, Object>) reqParam, RequestObj.class);
        }
        NetworkInterface network = ComponentFactory.getInstance().getNetworkInterface();
        if (reqObj == null || reqObj.getUrl() == null || network == null) {
            return false;
        }

        final Object successHandler = command.getParameter("successHandler");
        final Object errorHandler = command.getParameter("errorHandler");
        Object reqSource = command.getParameter("reqSource");
        final ComponentInterface source = reqSource instanceof ComponentInterface
                ? (ComponentInterface) reqSource : this;

        final String metricPrefix = getCommandMetricPrefix(command);
        final MetricTimer timer = new BasicMetricTimer(metricPrefix
                + MetricConstants.CORE_COMP_CMD_SESSION_LENGTH).start();

        network.execute(reqObj, new ResponseHandler<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                recordResult(metricPrefix, timer, MetricConstants.SUCCESS);
                Map<String, Object> results = new HashMap<>();
                results.put("statusCode", response.getCode());
                results.put("responseObject", response.getBody());
                runResultHandler(successHandler, results, command, source, true);
            }

            @Override
            public void onRedirect(String url) {
                recordResult(metricPrefix, timer, MetricConstants.FAILURE);
                Map<String, Object> results = new HashMap<>();
                results.put("url", url);
                results.put("errorMessage", "redirect");
                runResultHandler(errorHandler, results, command, source, false);
            }

            @Override
            public void onFailure(ResponseError error) {
                recordResult(metricPrefix, timer, MetricConstants.FAILURE);
                Map<String, Object> results = new HashMap<>();
                results.put("statusCode", error.getCode());
                results.put("errorObject", error.getErrorResponse());
                results.put("errorMessage", error.getLocalizedMessage());
                runResultHandler(errorHandler, results, command, source, false);
            }
        }, String.class);
        return true;
    }

    /**
     * Records the Nexus record through the metric logger: the metric is named by the record's
     * schema, its source is the record's producer and the record's fields are its metadata.
     *
     * @param command The command with the {@code nexusRecord} (JSON object or map)
     * @return True if the record was logged
     */
    @SuppressWarnings("unchecked")
    private boolean onCommandLogNexusMetric(Command command) {
        Object record = command.getParameter("nexusRecord");
        Map<String, Object> fields = new HashMap<>();
        if (record instanceof JSONObject) {
            JSONObject json = (JSONObject) record;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    fields.put(key, value);
                }
            }
        } else if (record instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) record).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    fields.put(e.getKey(), e.getValue());
                }
            }
        }

        Object schemaId = fields.get("schemaId");
        if (!(schemaId instanceof String) || ((String) schemaId).isEmpty()) {
            return false;
        }
        BasicMetric metric = new BasicMetric((String) schemaId, 1);
        Object producerId = fields.get("producerId");
        if (producerId instanceof String) {
            metric.setSource((String) producerId);
        }
        metric.addMetaData(fields);
        getMetrics().record(metric);
        return true;
    }

    /**
     * Runs a result handler: either a {@link ResultHandler} of an app command's result or a handler
     * map whose {@code cmd} list holds scripts and command entries. The results are added to the
     * parameters of the scripts' command and of each command entry, or handed to the result
     * handler as the success result or the error payload.
     */
    @SuppressWarnings("unchecked")
    protected void runResultHandler(Object handler, Map<String, Object> results, Command command,
                                    ComponentInterface source, boolean success) {
        if (handler instanceof Map) {
            Object cmds = ((Map<String, Object>) handler).get("cmd");
            if (!(cmds instanceof List)) {
                return;
            }
            for (Object cmd : (List<Object>) cmds) {
                if (!(cmd instanceof Map)) {
                    continue;
                }
                Map<String, Object> cmdMap = (Map<String, Object>) cmd;
                if (cmdMap.containsKey("script")) {
                    command.setParameters(results);
                    CommandScript script = mComponentUtils.convertMapToObject(cmdMap, CommandScript.class);
                    mComponentUtils.executeCommandScript(script, source, command, null);
                } else {
                    CommandEntry entry = mComponentUtils.convertMapToObject(cmdMap, CommandEntry.class);
                    if (entry == null) {
                        continue;
                    }
                    if (entry.getParameters() == null) {
                        entry.setParameters(new HashMap<String, Object>());
                    }
                    entry.getParameters().putAll(results);
                    mComponentUtils.executeCommandForEntry(entry, source);
                }
            }
        } else if (handler instanceof ResultHandler) {
            if (success) {
                AppCompCmdSuccessResult result = new AppCompCmdSuccessResult();
                result.addResults(new HashMap<>(results));
                ((ResultHandler<AppCompCmdSuccessResult, ?, ?>) handler).onSuccess(result);
            } else {
                AppCompCmdError error = new AppCompCmdError();
                error.setErrorType(AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR);
                error.addPayloads(new HashMap<>(results));
                ((ResultHandler<?, AppCompCmdError, ?>) handler).onError(error);
            }
        }
    }

    private void recordResult(String metricPrefix, MetricTimer timer, int result) {
        MetricLoggerInterface metrics = getMetrics();
        metrics.record(new BasicMetric(metricPrefix + MetricConstants.CORE_COMP_CMD, result));
        metrics.record(timer.stop());
    }

    /**
     * @return the metric prefix of a command: its sanitized {@code metricPrefix} parameter and its name
     */
    protected String getCommandMetricPrefix(Command command) {
        Object metricPrefix = command.getParameter("metricPrefix");
        return MetricConstants.sanitizePrefix(metricPrefix instanceof String ? (String) metricPrefix : null)
                + command.getName() + ":";
    }

    /**
     * @return the name of the metric recorded for a command this component does not support
     */
    protected String getCommandNotSupportedMetricName() {
        return MetricConstants.CORE_COMP_CMD_NOT_SUPPORTED;
    }

    protected MetricLoggerInterface getMetrics() {
        return ComponentFactory.getInstance().getMetricLogger();
    }

    public void setComponentUtils(ComponentUtils componentUtils) {
        mComponentUtils = componentUtils;
    }
}
