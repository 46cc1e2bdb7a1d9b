/*
 * Builds one shared registry of UI components on top of the component factory held in Mosaic's
 * global config, plus a store of app-wide services that components look up. The first call to
 * getInstance runs the constructor, which registers every built-in component name with a creator
 * and installs a default JSON parser. Some accessors delegate to Mosaic.INSTANCE (logger, metrics,
 * parser, tag replacer, evaluator), while others keep their value in fields here. The host app
 * calls init with its Application to start Mosaic and to register configuration,
 * activity-lifecycle and network callbacks. It then initializes CoreComp and UICoreComp, and after
 * that create turns a component id and context map into a component, returning null on any
 * failure.
 */
package com.amazon.mosaic.android.components.base.lib;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.amazon.ceramic.common.controller.PageActionController;
import com.amazon.grout.common.ExpressionEvaluator;
import com.amazon.grout.common.IExpressionEvaluator;
import com.amazon.mosaic.android.Lifecycle;
import com.amazon.mosaic.android.components.ui.actionbar.ActionBarComponentView;
import com.amazon.mosaic.android.components.ui.bottomnavigationbar.BottomNavBarView;
import com.amazon.mosaic.android.components.ui.bottomsheet.NativeBottomSheetView;
import com.amazon.mosaic.android.components.ui.buttons.ButtonView;
import com.amazon.mosaic.android.components.ui.buttons.SwitchView;
import com.amazon.mosaic.android.components.ui.controls.InputTextCtl;
import com.amazon.mosaic.android.components.ui.controls.MultilineInputTextCtl;
import com.amazon.mosaic.android.components.ui.controls.PickerCtl;
import com.amazon.mosaic.android.components.ui.dialog.DialogComponentView;
import com.amazon.mosaic.android.components.ui.expander.ExpanderComponentView;
import com.amazon.mosaic.android.components.ui.form.FormComponentView;
import com.amazon.mosaic.android.components.ui.image.ImageComponentView;
import com.amazon.mosaic.android.components.ui.location.LocationComponent;
import com.amazon.mosaic.android.components.ui.nativechart.NativeChartComponentView;
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView;
import com.amazon.mosaic.android.components.ui.pager.PagerView;
import com.amazon.mosaic.android.components.ui.searchbar.SearchBarView;
import com.amazon.mosaic.android.components.ui.selectablelist.selection.SelectionView;
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionView;
import com.amazon.mosaic.android.components.ui.tab.TabBar;
import com.amazon.mosaic.android.components.ui.text.TextComponentView;
import com.amazon.mosaic.android.components.ui.toolbar.ToolBarComponentView;
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp;
import com.amazon.mosaic.android.components.ui.video.VideoComponentView;
import com.amazon.mosaic.android.components.ui.web.WebViewComponent;
import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.android.navigation.DefaultNavigationInterface;
import com.amazon.mosaic.android.navigation.StackControllerActivity;
import com.amazon.mosaic.android.utils.annotations.ExcludeFromJacocoGeneratedReport;
import com.amazon.mosaic.common.lib.Mosaic;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.network.DefaultNetworkInterfaceImpl;
import com.amazon.mosaic.common.lib.network.NetworkInterface;
import com.amazon.mosaic.common.lib.parser.ParserInterface;
import com.amazon.mosaic.common.lib.tags.TagReplacementInterface;
import com.amazon.mosaic.common.lib.ui.bottomsheet.BottomSheetComponent;
import com.amazon.mosaic.common.lib.utils.NetworkUtils;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentFactory {

    /**
     * Creator signature used by this class's registrations: it receives the component id taken
     * from the context, the whole context map as props, and the event target. Any exception it
     * throws is wrapped by registerWithNewComponentFactory.
     */
    public interface ComponentCreator {
        ComponentInterface<?> create(String className, Map<String, Object> props, EventTargetInterface etc) throws Exception;
    }

    /**
     * Holder idiom: INSTANCE is built when FactoryHolder is first touched, which is the first
     * getInstance call. JVM class initialization runs the constructor once, so every built-in
     * registration happens at that moment.
     */
    public static class FactoryHolder {
        private static final ComponentFactory INSTANCE = new ComponentFactory();

        private FactoryHolder() {
        }
    }

    public static final String CHROME_DEBUG_ENABLED = "debugEnabled";

    public static ComponentFactory getInstance() { return FactoryHolder.INSTANCE; }

    /**
     * Adapts a ComponentCreator to the Mosaic factory's (context, componentType, eventTarget)
     * callback. The third argument to register is null, so these entries supply no separate view
     * builder, unlike BottomSheet.
     */
    private void registerWithNewComponentFactory(String componentName, ComponentCreator creatorFunction) {
        Mosaic.INSTANCE.getConfig().getComponentFactory().register(componentName, (context, componentType, eti) -> {
            try {
                // componentType is dropped: the creator gets the id from the context's
                // "componentId" entry and the same map again as props. A non-String id fails the
                // cast inside the try block and is wrapped like any creator exception.
                return creatorFunction.create((String) context.get("componentId"), (Map<String, Object>) context, eti);
            } catch (Exception e) {
                // Checked exceptions must become unchecked to leave the lambda; create below
                // catches the result and returns null.
                throw new IllegalArgumentException(e);
            }
        }, null);
    }

    /**
     * Default used until withNetworkInterface replaces it.
     */
    private NetworkInterface networkInterface = new DefaultNetworkInterfaceImpl();
    private Class<? extends Activity> stackActivityClass = StackControllerActivity.class;
    private IExpressionEvaluator scriptEvaluator = new ExpressionEvaluator();
    /**
     * ConcurrentHashMap rejects null keys and values, so both the getter and the setter throw
     * NullPointerException on them.
     */
    private ConcurrentHashMap<String, Object> mLibraryConfigParameter = new ConcurrentHashMap<>();
    /**
     * Filled by init from the Application; null before init unless setAppResources was called.
     */
    private Resources mAppResources;
    /**
     * These three stay null until their setters are called; nothing here assigns them otherwise.
     */
    private CameraFlowInterface mCameraFlowInterface;
    private SMPRootContainerInterface mRootContainerInterface;
    private ScanningInterface mScanningInterface;

    private ComponentFactory() {
        // Two names can share one creator: both page-framework names map to
        // PageComponentView::create.
        registerWithNewComponentFactory("PageFrameworkLayoutResponse", PageComponentView::create);
        registerWithNewComponentFactory("PageFrameworkLayoutComponent", PageComponentView::create);
        registerWithNewComponentFactory("ActionBarComponent", ActionBarComponentView::create);
        registerWithNewComponentFactory("TabComponent", TabBar::create);
        registerWithNewComponentFactory("ContextComp", ContextComp::create);
        registerWithNewComponentFactory("CMCViewController", PageActionController::create);
        registerWithNewComponentFactory("ToolBarComponent", ToolBarComponentView::create);
        registerWithNewComponentFactory("SearchBarComponent", SearchBarView::create);
        registerWithNewComponentFactory("Picker", PickerCtl::create);
        registerWithNewComponentFactory("ExpanderComponent", ExpanderComponentView::create);
        registerWithNewComponentFactory("PagerComponent", PagerView::create);
        registerWithNewComponentFactory("TextComponent", TextComponentView::create);
        registerWithNewComponentFactory("ImageComponent", ImageComponentView::create);
        registerWithNewComponentFactory("DialogComponent", DialogComponentView::create);
        registerWithNewComponentFactory("InputText", InputTextCtl::create);
        registerWithNewComponentFactory("Button", ButtonView::create);
        registerWithNewComponentFactory("Switch", SwitchView::create);
        registerWithNewComponentFactory("SMPSettingsComp", SettingsComp::create);
        registerWithNewComponentFactory("Form", FormComponentView::create);
        registerWithNewComponentFactory("MultilineTextInput",
                MultilineInputTextCtl::create);
        registerWithNewComponentFactory("VideoComponent", VideoComponentView::create);
        // BarChart and LineChart use the same creator, and the adapter passes only the id and
        // context, so the chart kind must come from the context map.
        registerWithNewComponentFactory("BarChart", NativeChartComponentView::create);
        registerWithNewComponentFactory("LineChart", NativeChartComponentView::create);

        registerWithNewComponentFactory("SelectionOption", SelectionOptionView::create);
        registerWithNewComponentFactory("Selection", SelectionView::create);
        // CoreCompCreator.INSTANCE is itself a ComponentCreator object rather than a method
        // reference.
        registerWithNewComponentFactory("SMPCoreComp", CoreCompCreator.INSTANCE);
        registerWithNewComponentFactory("SMPUICoreComp", UICoreComp::create);
        registerWithNewComponentFactory("Navigation",
                DefaultNavigationInterface::create);
        registerWithNewComponentFactory("Location", LocationComponent::create);
        registerWithNewComponentFactory("WebComponent", WebViewComponent::create);

        registerWithNewComponentFactory("DebugConsole",
                MosaicDebugConsole::create);

        registerWithNewComponentFactory("BottomNavigationBarComponent",
                BottomNavBarView::create);

        // Registered directly rather than through the adapter, so the creator receives
        // componentType. The second function builds the native view from a map that must hold
        // "component" and "extra"; requireNonNull throws NullPointerException if either is
        // missing.
        Mosaic.INSTANCE.getConfig().getComponentFactory().register("BottomSheet",
                (context, componentType, eti) -> new BottomSheetComponent(componentType, (Map<String, Object>) context),
                bottomSheetComponent -> {
                    BottomSheetComponent sheetComponent = (BottomSheetComponent) Objects.requireNonNull(
                            bottomSheetComponent.get("component"));
                    Map<String, Object> data = (Map<String, Object>) Objects.requireNonNull(
                            bottomSheetComponent.get("extra"));
                    return new NativeBottomSheetView(sheetComponent, data);
                });
        // Runs after every registration. Since setObjectParser needs an instance, any call to it
        // comes after this and replaces this default parser.
        Mosaic.INSTANCE.withParser(new DefaultJsonParser());
    }

    /**
     * Catches Throwable, including Errors and the IllegalArgumentException from the adapter, and
     * returns null without logging. Callers must null-check, and the cause of a failure is not
     * kept.
     */
    public ComponentInterface<?> create(String componentId, Map<String, Object> context, EventTargetInterface eti) {
        try {
            return Mosaic.INSTANCE.getConfig().getComponentFactory().create(componentId, context, eti);
        } catch (Throwable t) {
            return null;
        }
    }

    @ExcludeFromJacocoGeneratedReport
    public Resources getAppResources() {
        return mAppResources;
    }

    @ExcludeFromJacocoGeneratedReport
    public CameraFlowInterface getCameraFlowInterface() {
        return mCameraFlowInterface;
    }

    /**
     * Returns null for a key that was never set.
     */
    public Object getLibraryConfigParameter(String key) {
        return mLibraryConfigParameter.get(key);
    }

    @ExcludeFromJacocoGeneratedReport
    public Logger getLogger() {
        // Logger, metrics, parser, evaluator and tag replacer live in Mosaic.INSTANCE, so changes
        // made elsewhere through Mosaic show up here too.
        return Mosaic.INSTANCE.getLogger();
    }

    @ExcludeFromJacocoGeneratedReport
    public MetricLoggerInterface getMetricLogger() {
        return Mosaic.INSTANCE.getMetrics();
    }

    /**
     * @return The object associated with network interaction
     */
    @ExcludeFromJacocoGeneratedReport
    public NetworkInterface getNetworkInterface() {
        return networkInterface;
    }

    @ExcludeFromJacocoGeneratedReport
    public ParserInterface getObjectParser() {
        return Mosaic.INSTANCE.getParser();
    }

    @ExcludeFromJacocoGeneratedReport
    public SMPRootContainerInterface getRootContainerInterface() {
        return mRootContainerInterface;
    }

    @ExcludeFromJacocoGeneratedReport
    public ScanningInterface getScanningInterface() {
        return mScanningInterface;
    }

    @ExcludeFromJacocoGeneratedReport
    public IExpressionEvaluator getScriptEvaluator() {
        // Reads the evaluator from Mosaic.INSTANCE on each call.
        return Mosaic.INSTANCE.getEvaluator();
    }

    public Class<? extends Activity> getStackActivityClass() {
        return stackActivityClass;
    }

    @ExcludeFromJacocoGeneratedReport
    public TagReplacementInterface getTagReplacer() {
        return Mosaic.INSTANCE.getTagReplacer();
    }

    /**
     * Passing null selects the default Lifecycle callbacks.
     */
    public ComponentFactory init(Application application) {
        return init(application, null);
    }

    /**
     * Initializes the library. Registers component callbacks, the given activity lifecycle
     * callbacks (or a default one) and a network callback on the application.
     * And then it will go on to initialize core comp and ui core comp.
     *
     * @param application Mandatory application object
     * @param callbacks   activity lifecycle callbacks, or null for the default
     */

    public ComponentFactory init(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        // Must run first, because the calls below and the component registry depend on Mosaic
        // being initialized.
        Mosaic.INSTANCE.initialize(application);
        setAppResources(application.getResources());

        ComponentCallbacks componentCallbacks = new MosaicComponentCallbacks();
        // Feeds the current configuration in once before registering, so the callback starts from
        // the startup state rather than waiting for the first change.
        componentCallbacks.onConfigurationChanged(application.getResources().getConfiguration());
        application.registerComponentCallbacks(componentCallbacks);
        // Exactly one set of lifecycle callbacks is registered: the caller's, or Lifecycle when
        // none is given.
        if (callbacks != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        } else {
            application.registerActivityLifecycleCallbacks(new Lifecycle());
        }

        ConnectivityManager connectivityManager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getSystemService can return null; in that case no network callback is registered and no
        // connected status is seeded.
        if (connectivityManager != null) {
            MosaicConnectivityManagerNetworkCallback connectivityManagerNetworkCallback =
                    new MosaicConnectivityManagerNetworkCallback();

            // Seeds the status from the current connection so it is correct before the first
            // callback arrives.
            connectivityManagerNetworkCallback.setConnectedStatus(NetworkUtils.INSTANCE.isNetworkConnected(application));

            // From API 24 the callback follows the system default network; older devices instead
            // get a request covering cellular, Wi-Fi, VPN and ethernet transports.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(connectivityManagerNetworkCallback);
            } else {
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                                .build(),
                        connectivityManagerNetworkCallback);
            }
        }
        // Theme setup comes before CoreComp and then UICoreComp are initialized; returning this
        // allows chaining after init.
        ThemeManager.setDarkMode(application);
        CoreComp.getInstance().initLib(application);
        UICoreComp.getInstance().initLib(application);
        return this;
    }

    public boolean isRegisteredForType(String type) {
        // A null type is answered without querying the Mosaic factory.
        if (type == null) {
            return false;
        }

        return Mosaic.INSTANCE.getConfig().getComponentFactory().isRegistered(type);
    }

    /**
     * Registers component with specific name.
     *
     * @param componentName    component name
     * @param componentCreator creator of view.
     */
    public void registerComponent(String componentName, ComponentCreator componentCreator) {
        // Custom components go through the same adapter as the built-ins, so a creator that throws
        // makes create return null.
        registerWithNewComponentFactory(componentName, componentCreator);
    }

    @ExcludeFromJacocoGeneratedReport
    public void setAppResources(Resources appResources) {
        this.mAppResources = appResources;
    }

    @ExcludeFromJacocoGeneratedReport
    public void setCameraFlowInterface(CameraFlowInterface cameraFlowInterface) {
        this.mCameraFlowInterface = cameraFlowInterface;
    }

    /**
     * Overwrites any earlier value for the key; a null key or value throws NullPointerException.
     */
    public void setLibraryConfigParameter(String key, Object value) {
        mLibraryConfigParameter.put(key, value);
    }

    @ExcludeFromJacocoGeneratedReport
    public void setLogger(Logger logger) {
        Mosaic.INSTANCE.withLogger(logger);
    }

    @ExcludeFromJacocoGeneratedReport
    public void setObjectParser(ParserInterface parser) {
        // Replaces the DefaultJsonParser installed by the constructor for all Mosaic users, not
        // only this factory.
        Mosaic.INSTANCE.withParser(parser);
    }

    @ExcludeFromJacocoGeneratedReport
    public void setRootContainerInterface(SMPRootContainerInterface rootContainerInterface) {
        this.mRootContainerInterface = rootContainerInterface;
    }

    @ExcludeFromJacocoGeneratedReport
    public void setScanningInterface(ScanningInterface scanningInterface) {
        this.mScanningInterface = scanningInterface;
    }

    @ExcludeFromJacocoGeneratedReport
    public void setTagReplacer(TagReplacementInterface tagReplacer) {
        Mosaic.INSTANCE.withTagReplacer(tagReplacer);
    }

    /**
     * Unregisters component created for specific name.
     *
     * @param componentName component name
     */
    public void unregisterComponent(String componentName) {
        // Works for built-in names as well, after which create returns whatever the Mosaic factory
        // gives for an unknown id, or null if it throws.
        Mosaic.INSTANCE.getConfig().getComponentFactory().unregister(componentName);
    }

    public ComponentFactory withMetricLogger(MetricLoggerInterface metricLoggerInterface) {
        // Stores the logger in Mosaic.INSTANCE and returns this, like the other with-methods, so
        // configuration calls can be chained.
        Mosaic.INSTANCE.withMetrics(metricLoggerInterface);
        return this;
    }

    public ComponentFactory withNetworkInterface(NetworkInterface networkInterface) {
        // No null check, so a null passed here is what getNetworkInterface returns.
        this.networkInterface = networkInterface;
        return this;
    }

    public ComponentFactory withStackActivityClass(Class<? extends Activity> stackActivityClass) {
        // Replaces the StackControllerActivity default returned by getStackActivityClass.
        this.stackActivityClass = stackActivityClass;
        return this;
    }
}
