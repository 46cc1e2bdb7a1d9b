package com.amazon.mosaic.android.components.ui.uicorecomp;

import android.content.Context;
import android.view.View;

import com.amazon.mosaic.android.components.base.lib.AppCompCmdError;
import com.amazon.mosaic.android.components.base.lib.AppCompCmdSuccessResult;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.CoreComp;
import com.amazon.mosaic.android.components.base.lib.ResultHandler;
import com.amazon.mosaic.android.components.base.lib.filetransfer.FileUploadAppCompCmdExecutor;
import com.amazon.mosaic.android.components.ui.compound.CompoundComponentView;
import com.amazon.mosaic.android.components.ui.helpers.MetricConstants;
import com.amazon.mosaic.android.components.ui.searchbar.OpenFileChooserAppCompCmdExecutor;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.metrics.MetricTimer;
import com.amazon.sellermobile.appcomp.SellerEventNames;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Mosaic SMP UI Core component ("SMPUICoreComp") as Singleton.
 *
 * The parent of the user interface: the controller activity ("Controller"), its action bar,
 * navigation menu ("NavigationMenu"), bottom bar ("BottomNavigationBarComponent") and the root
 * pages register as its children. It shows the busy overlay on the current page, displays modals
 * and runs the application commands that open the file chooser and upload a file, firing
 * {@code <command>AppCompCmdSuccess} or {@code <command>AppCompCmdFailure} when they end.
 */
public class UICoreComp extends CoreComp {

    public static final String TAG = UICoreComp.class.getSimpleName();

    private static final Set<String> SUPPORTED_COMMANDS = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            "addChild",
                            "removeChild",
                            "execRequest",
                            "logNexusMetric",
                            "showBusyOverlay",
                            "hideBusyOverlay",
                            "displayModal",
                            "openFileChooser",
                            "fileUpload"
                    )
            )
    );

    private static UICoreComp sInstance;

    // Tags the children were added with, by child id
    private final Map<String, String> mChildTags = new HashMap<>();

    // The page showing the busy overlay
    private WeakReference<ComponentInterface> mOverlayPage;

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
        UICoreComp uiCoreComp = UICoreComp.getInstance();

        if (parent != null) {
            uiCoreComp.setTargetParent(parent);
        }

        return uiCoreComp;
    }

    /**
     * Returns this object as a singleton.
     *
     * @return the singleton instance of the UI core component.
     */
    public static synchronized UICoreComp getInstance() {
        if (sInstance == null) {
            new UICoreComp();
        }
        return sInstance;
    }

    public UICoreComp() {
        super("SMPUICoreComp");
        getSupportedCommands().addAll(SUPPORTED_COMMANDS);
        synchronized (UICoreComp.class) {
            sInstance = this;
        }
    }

    @Override
    public boolean handleCommand(Command command) {
        switch (command.getName()) {
            case "addChild":
                return onCommandAddChild(command);
            case "removeChild":
                return onCommandRemoveChild(command);
            case "showBusyOverlay":
                return onCommandShowBusyOverlay(command);
            case "hideBusyOverlay":
                return onCommandHideBusyOverlay(command);
            case "displayModal":
                return onCommandDisplayModal(command);
            case "openFileChooser":
                OpenFileChooserAppCompCmdExecutor.execute(getAppCompCmdParams(command),
                        createAppCompCmdResultHandler(command));
                return true;
            case "fileUpload":
                FileUploadAppCompCmdExecutor.getInstance().execute(getAppCompCmdParams(command),
                        createAppCompCmdResultHandler(command));
                return true;
            default:
                return super.handleCommand(command);
        }
    }

    /**
     * Adds the child under its id and remembers the tag it was added with.
     */
    private boolean onCommandAddChild(Command command) {
        boolean added = super.handleCommand(command);
        Object child = command.getParameter("childComponent");
        if (added && child instanceof ComponentInterface) {
            String id = ((ComponentInterface) child).getComponentId();
            Object tag = command.getParameter("tag");
            synchronized (mChildTags) {
                if (tag instanceof String) {
                    mChildTags.put(id, (String) tag);
                } else {
                    mChildTags.remove(id);
                }
            }
        }
        return added;
    }

    /**
     * Removes the child, unless it was added again with another tag: a controller that stops after
     * the next one started must not remove the next one.
     */
    private boolean onCommandRemoveChild(Command command) {
        Object componentId = command.getParameter("componentId");
        Object child = command.getParameter("childComponent");
        String id = componentId instanceof String ? (String) componentId
                : child instanceof ComponentInterface ? ((ComponentInterface) child).getComponentId() : null;
        Object tag = command.getParameter("tag");
        synchronized (mChildTags) {
            String addedTag = mChildTags.get(id);
            if (tag instanceof String && addedTag != null && !addedTag.equals(tag)) {
                return false;
            }
            mChildTags.remove(id);
        }
        return super.handleCommand(command);
    }

    /**
     * @return the root page on screen that was added last, or null
     */
    private ComponentInterface getCurrentPage() {
        ComponentInterface page = null;
        for (Object child : new ArrayList<>(getChildren().values())) {
            if (child instanceof CompoundComponentView
                    && ((CompoundComponentView) child).isRootLayout()
                    && ((View) child).isShown()) {
                page = (ComponentInterface) child;
            }
        }
        return page;
    }

    /**
     * Shows the busy overlay on the current page.
     */
    private boolean onCommandShowBusyOverlay(Command command) {
        ComponentInterface page = getCurrentPage();
        if (page == null) {
            return false;
        }
        mOverlayPage = new WeakReference<>(page);
        return page.executeCommand(command);
    }

    /**
     * Hides the busy overlay of the page it was shown on (or of the current page).
     */
    private boolean onCommandHideBusyOverlay(Command command) {
        ComponentInterface page = mOverlayPage != null ? mOverlayPage.get() : null;
        mOverlayPage = null;
        if (page == null) {
            page = getCurrentPage();
        }
        return page != null && page.executeCommand(command);
    }

    /**
     * Creates the modal component of the model (rooted at the requesting component) and
     * displays it.
     */
    private boolean onCommandDisplayModal(Command command) {
        Object model = command.getParameter("model");
        if (!(model instanceof PageFrameworkSimpleComponent)) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("model", model);
        Object context = command.getParameter("context");
        params.put("context", context instanceof Context ? context : getContext());
        Object reqSource = command.getParameter("reqSource");
        EventTargetInterface parent = reqSource instanceof EventTargetInterface
                ? (EventTargetInterface) reqSource : this;

        ComponentInterface modal = ComponentFactory.getInstance()
                .create(model.getClass().getSimpleName(), params, parent);
        return modal != null && modal.executeCommand(command);
    }

    /**
     * @return the command's parameters, with the context the executors start activities from
     */
    private Map<String, Object> getAppCompCmdParams(Command command) {
        Map<String, Object> params = new HashMap<>(command.getParameters());
        if (!(params.get("context") instanceof Context)) {
            params.put("context", getContext());
        }
        return params;
    }

    /**
     * Creates the handler of an application command's result: it records the command's failure
     * and session length metrics and fires the command's success or failure event.
     */
    private ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> createAppCompCmdResultHandler(
            final Command command) {
        final String metricPrefix = getCommandMetricPrefix(command);
        final MetricTimer timer = new BasicMetricTimer(metricPrefix
                + MetricConstants.SMPUICORE_COMP_CMD_SESSION_LENGTH).start();
        final String commandName = command.getName();

        return new ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void>() {
            @Override
            public void onSuccess(AppCompCmdSuccessResult result) {
                Map<String, Object> payload = new HashMap<>();
                if (result != null) {
                    payload.put("appCompCmdResult", result.getResultMap());
                }
                recordResult(metricPrefix, timer, MetricConstants.SUCCESS);
                fireEvent(Event.createEvent(commandName + SellerEventNames.APP_COMP_CMD_SUCCESS_BASE,
                        UICoreComp.this, payload));
            }

            @Override
            public void onError(AppCompCmdError error) {
                Map<String, Object> payload = new HashMap<>();
                if (error != null && error.getErrorType() != null) {
                    getLogger().e(TAG, "AppComp Command ended with ErrorType: " + error.getErrorType());
                    payload.put("appCompCmdErrorType", error.getErrorType());
                    if (error.getErrorPayload() != null) {
                        payload.put("appCompCmdErrorPayload", error.getErrorPayload());
                    }
                }
                recordResult(metricPrefix, timer, MetricConstants.FAILURE);
                fireEvent(Event.createEvent(commandName + SellerEventNames.APP_COMP_CMD_FAILURE_BASE,
                        UICoreComp.this, payload));
            }

            @Override
            public void onEvent(Void event) {
                // Events raised while the command runs are ignored
            }
        };
    }

    private void recordResult(String metricPrefix, MetricTimer timer, int result) {
        MetricLoggerInterface metrics = getMetrics();
        metrics.record(new BasicMetric(metricPrefix + MetricConstants.SMPUICORE_COMP_CMD, result));
        metrics.record(timer.stop());
    }

    private Logger getLogger() {
        return ComponentFactory.getInstance().getLogger();
    }

    @Override
    protected String getCommandNotSupportedMetricName() {
        return MetricConstants.SMPUICORE_COMP_CMD_NOT_SUPPORTED;
    }
}
