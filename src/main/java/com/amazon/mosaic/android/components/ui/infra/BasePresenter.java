package com.amazon.mosaic.android.components.ui.infra;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.base.lib.CoreComp;
import com.amazon.mosaic.android.components.ui.compound.CompoundComponentView;
import com.amazon.mosaic.android.components.utils.JsonUtils;
import com.amazon.mosaic.android.components.utils.RxHelper;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTarget;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Abstract Java presenter class for a component view. Creates a data source from the component
 * definition and loads its data into the view. Communicates with whichever view is registered.
 *
 * @param <V> WeakReference type of registered View for the presenter
 * @param <D> Data type of the data required for the presenter
 */
public abstract class BasePresenter<V extends BaseComponentView, D> extends EventTarget implements View.OnTouchListener {

  private static final String TAG = "BasePresenter";
  private Logger log = ComponentFactory.getInstance().getLogger();
  // use this ID as the Tag for the error view to check for clicks
  public static final String REFRESH_TAG = TAG + ":REFRESH";

  // weak reference of UI view
  private WeakReference<V> mWeakReferenceView;
  // keep track if this data has been bound to the View. True only for the liveCycle duration of the view.
  private boolean mAreBound;
  // keep track if any data is being loaded
  private boolean mAreLoadingSomething;


  // the Component response of a data source -- updated when new data is pushed by a Data Source.
  private PageFrameworkComponentResponse mComponentResponse;
  // subscriptions on the data source actively delivering the component Data to the presenter.
  private Disposable viewSubscription;

  private CoreComp mSMPCoreComp;

  // the data source used for pushing data to the component view observers.
  private BaseDataSource<D> mDataSource;

  private ComponentInterface mComponentInterface;

  /* Set of supported commands with logic handlers. Commands should add themselves to the set. */
  private static final Set<String> SUPPORTED_COMMANDS;
  /*
    Modifying Supported commands should only be added in the Static initializer for this class.
  */
  private static Set<String> mSupportedCommands = null;

  private ComponentUtils mComponentUtils = ComponentUtils.getInstance();

  /**
   * Runtime properties used to share the information between components.
   */
  private Map<String, Object> runtimeProperties;

  /**
   * Map of childID to child component_Model for component layout children.
   */
  private Map<String, Object> mChildMap = new HashMap<>();

  /**
   * Map of childModel to childId for easy accessing
   */
  private Map<Object, String> mIdMap = new HashMap<>();


  /**
   * Creates a presenter without a data source.
   */
  @Deprecated
  public BasePresenter() {
    mSMPCoreComp = (CoreComp) ComponentFactory.getInstance().create("SMPCoreComp", null, null);
    init();
  }

  /**
   * Creates a presenter and, for a full component definition, its data source.
   */
  public BasePresenter(final PageFrameworkSimpleComponent componentDef) {
    mSMPCoreComp = (CoreComp) ComponentFactory.getInstance().create("SMPCoreComp", null, null);

    init();

    // The field is static. The first presenter built through this constructor fills it from its
    // own getSupportedCommands(), and every later presenter of any subclass reuses that set. If
    // presenters are only built through the no-argument constructor, it stays null and
    // canExecuteCommand returns false.
    if (mSupportedCommands == null) {
      mSupportedCommands = getSupportedCommands();
    }

    // Only a full PageFrameworkComponent gets a data source. A simple definition leaves
    // mDataSource null, so update fails and loads do nothing.
    if (componentDef instanceof PageFrameworkComponent) {
      setDataSource(createDataSource((PageFrameworkComponent)componentDef));
    }
  }

  /**
   * Basic commands that are handled by every presenter.  Commands that are specialized to a
   * component that doesn't fit in the base setup should be added in to a subclasses handling of
   * "executeCommand".
   * @param cmd - Command to handle, / execute
   * @return - commands success/failure.
   */
  private boolean defaultCommandExecution(Command cmd) {
    // The gate asks the component, not this presenter's set. Only startExecutingCommand calls
    // this, and it has already checked that mComponentInterface is non-null.
    if (!mComponentInterface.canExecuteCommand(cmd)) {
      String target = ComponentUtils.getComponentPath(mComponentInterface);
      String errMsg = String.format("Command %s is not implemented by component with\\n"
              + "id %s\\ntype %s", cmd.getName(), target, mComponentInterface.getComponentType());
      CommandUtils.sendDebugMessage(errMsg, 0, TAG);
      return false;
    }

    String cmdName = cmd.getName();

    switch(cmdName) {
      case "update":
        return onCommandUpdate(cmd);
      case "refresh":
        return onCommandRefresh(cmd);
      case "getSize":
        return onCommandGetSize(cmd);
      case "showBusyOverlay":
        return onCommandShowBusyOverlay(cmd);
      case "hideBusyOverlay":
        return onCommandHideBusyOverlay(cmd);
      case "destroy":
        return onCommandDestroy(cmd);
      case "setRuntimeProperty":
        return onCommandSetRuntimeProperty(cmd);
      case "getRuntimeProperty":
        return onCommandGetRuntimeProperty(cmd);
      case "getRuntimeProperties":
        return onCommandGetRuntimeProperties(cmd);
      case "batchRead":
        return onCommandBatchRead(cmd);
      case "batchUpdate":
        return onCommandBatchUpdate(cmd);
      case "removeRuntimeProperty":
        return onCommandRemoveRuntimeProperty(cmd);
      case "getSupportedOrientations":
        return onCommandGetSupportedOrientations(cmd);
      case "executeCommandOnPath":
       return onCommandExecuteCommandOnPath(cmd);
      case "getChild":
        return onCommandGetChild(cmd);
      case "resetTimerInitialEvent":
        return onCommandResetTimerInitialEvent(cmd);
      case "setVisibility":
        return onCommandSetVisibility(cmd);
      case "addChild":
        return onCommandAddChild(cmd);
      case "removeChild":
        return onCommandRemoveChild(cmd);
      default:
        return false;
    }
  }

//******************************************************************************************
//******************************  Complicated Command handlers *****************************
//******************************************************************************************


  /**
   * Helper for getting the runtime property of a particular key.  Handles all the nullable
   * properties, and setting the proper parameters of the command to fetched value.
   * @param key - key to the runtime property.
   * @param cmd - command parameter to store the value inside
   * @return boolean denoting if the property was fetched
   */
  private boolean getRuntimeProperty(String key, Command cmd) {
    if (key == null || runtimeProperties == null || !runtimeProperties.containsKey(key)) {
      return false;
    }

    // The value is written under its own key and also under "value". In batchRead each found key
    // overwrites "value", so it ends up holding the last found key's value; missing keys are
    // skipped.
    cmd.setParameter(key, runtimeProperties.get(key));
    cmd.setParameter("value", runtimeProperties.get(key));
    return true;
  }

//******************************************************************************************
//******************************  Basic Lifecycle Methods  *********************************
//******************************************************************************************

  /**
   * General initial setup for the base presenter independent of any specialized component type.
   */
  private void init() {
    mIsViewLoadedAtLeastOnce = false;
    mAreLoadingSomething = false;
  }

//******************************************************************************************
//******************************  Basic Command Handlers ***********************************
//******************************************************************************************

  private boolean onCommandRemoveRuntimeProperty(Command cmd) {
    String key = (String) cmd.getParameter("key");
    if (key == null || runtimeProperties == null) { return false; }
    // Unlike a set, removal does not notify the data source or fire onRuntimePropertiesChange. It
    // returns true even when the key was absent.
    runtimeProperties.remove(key);
    return true;
  }

  private boolean onCommandSetRuntimeProperty(Command cmd) {
    String key = (String) cmd.getParameter("key");
    Object value = cmd.getParameter("value");
    return setRuntimeProperty(key, value);
  }

  private boolean onCommandGetRuntimeProperty(Command cmd) {
    String key = (String) cmd.getParameter("key");
    return getRuntimeProperty(key, cmd);
  }

  private boolean onCommandGetRuntimeProperties(Command cmd) {
    if (runtimeProperties == null) { return false; }
    String serialized = ComponentFactory.getInstance().getObjectParser().serialize(runtimeProperties);
    if (serialized == null) { return false; }
    cmd.setParameter("value", serialized);
    return true;
  }

  private boolean onCommandBatchRead(Command cmd) {
    Object keys_ = cmd.getParameter("keys");
    List<String> keys = null;

    // Keys may arrive as a JSON array string or as an already-built List; any other type fails the
    // command.
    if (keys_ instanceof String) {
      keys = JsonUtils.getInstance().jsonDeserialize(keys_, List.class);
    } else if (keys_ instanceof List) {
      keys = (List<String>) keys_;
    }

    if (keys == null || keys.isEmpty()) { return false; }
    return getRuntimeProperties(keys, cmd);
  }

  private boolean onCommandBatchUpdate(Command cmd) {
    Object values_ = cmd.getParameter("values");
    Map<String, Object> values = null;

    // Values may arrive as a JSON object string or as an already-built Map; any other type fails
    // the command.
    if (values_ instanceof String) {
      values = JsonUtils.getInstance().jsonDeserialize(values_, Map.class);
    } else if (values_ instanceof Map) {
      values = (Map<String, Object>) values_;
    }

    if (values == null || values.isEmpty()) { return false; }
    return setRuntimeProperties(values);
  }

  private boolean onCommandAddChild(Command cmd) {
    String componentId;
    Object child = cmd.getParameter("childComponent");
    if (child == null) { return false; }

    // A ComponentInterface child supplies its own id. For any other object, the id must come from
    // the "componentId" parameter.
    if (child instanceof ComponentInterface) {
      componentId = ((ComponentInterface) child).getComponentId();
    } else {
      componentId = (String) cmd.getParameter("componentId");
    }

    if (componentId == null) {  return false; }
    addChild(componentId, child); // any object that has a component ID.
    return true;
  }

  private boolean onCommandGetChild(Command cmd) {
    String childId = (String) cmd.getParameter("childId");
    if (childId == null) { return false; }
    // Sets the parameter even when no child matches. It is then null and the command still reports
    // success.
    cmd.setParameter("childComponent", getChild(childId));
    return true;
  }

  private boolean onCommandRemoveChild(Command cmd) {
    String id = null;
    Object child = cmd.getParameter("childComponent");
    id = (String) cmd.getParameter("componentId");

    // When a child object is given, it takes precedence. The "componentId" parameter is then
    // ignored, even if the child is not found.
    if (child != null) {
      if (mIdMap.containsKey(child)) {
        mChildMap.remove(mIdMap.get(child));
        mIdMap.remove(child);
        return true;
      }
    } else {
      if (id != null && mChildMap.containsKey(id)) {
        mIdMap.remove(mChildMap.get(id));
        mChildMap.remove(id);
        return true;
      }
    }

    return false;
  }

  public boolean onCommandSetVisibility(Command cmd) {
    String visibility = (String) cmd.getParameter("visibility");

    /* cannot do anything with the view that is not strongly ref */
    View targetView = mWeakReferenceView != null ? mWeakReferenceView.get() : null;

    if (targetView != null && visibility != null) {
      int intVisibility;
      switch (visibility) {
        case "visible":
          intVisibility = View.VISIBLE;
          break;
        // "hidden" keeps the view's layout space (INVISIBLE); "gone" gives it up.
        case "hidden":
          intVisibility = View.INVISIBLE;
          break;
        case "gone":
          intVisibility = View.GONE;
          break;
        default:
          return false;
      }
      // Posted to the view's queue so the change runs on the UI thread, whatever thread issued the
      // command. True means queued, not yet applied.
      targetView.post(() -> setViewVisibility(targetView, intVisibility));
      return true;
    }
    return false;
  }

  private static void setViewVisibility(View targetView, int visibility){
    targetView.setVisibility(visibility);
  }

  /**
   * Resets the initial event timer of the view's metric logger, if a view is attached.
   *
   * @param cmd - command whose parameters are passed to the metric logger
   * @return bool if a view was attached.
   */
  public boolean onCommandResetTimerInitialEvent(Command cmd) {
    BaseComponentView v = null;
    if (mWeakReferenceView != null) {
      v = mWeakReferenceView.get();
    }

    if (v == null) {
        return false;
    }

    resetInitialEventTimerIfNeeded(cmd);
    return true;
  }

  /**
   * Fetch supported orientations of the screen for this presenter.
   */
  public boolean onCommandGetSupportedOrientations(Command cmd) {
    Set<String> suportedOrientations = new HashSet<>();
    // No response or no list gives {"portrait"}. A list with both modes gives {"portrait",
    // "landscape"}, and a list with neither gives an empty set.
    if(mComponentResponse == null ||
            mComponentResponse.getSupportedOrientations() == null){
      // Default supported orientation is Portrait Mode:
      suportedOrientations.add("portrait");
    }else {
      Set<PageFrameworkComponentResponse.OrientationMode> supportedComponentOrientations =
              new HashSet<>(mComponentResponse.getSupportedOrientations());

      if(supportedComponentOrientations.contains(PageFrameworkComponentResponse.OrientationMode.PORTRAIT)){
        suportedOrientations.add("portrait");
      }
      if(supportedComponentOrientations.contains(PageFrameworkComponentResponse.OrientationMode.LANDSCAPE)){
        suportedOrientations.add("landscape");
      }
    }

    cmd.setParameter("orientations", suportedOrientations);
    return true;
  }

  /**
   * Handles a command by passing it to the ComponentUtils which will determine how to handle it.
   * @param cmd Command to handle / execute
   * @return boolean denoting if the command was executed
   */
  public boolean onCommandExecuteCommandOnPath(Command cmd) {
    Object commandObj = cmd.getParameter("cmd");

    CommandEntry cmdServiceDef = null;
    // received a map (convert map to command entry or command entry script)
    if (commandObj instanceof Map) {
      // A map with a "script" key runs as a command script; any other map is read as a single
      // CommandEntry.
      if (((Map<String, Object>) commandObj).containsKey("script")) {
        CommandScript script = mComponentUtils.convertMapToObject((Map<String, Object>) commandObj, CommandScript.class);
        return mComponentUtils.executeCommandScript(script, mComponentInterface, cmd, null);
      }

      cmdServiceDef = (CommandEntry) mComponentUtils.convertMapToObject((Map<String, Object>) commandObj, CommandEntry.class);

    } else if (commandObj instanceof CommandScript) {
      // Command script
      return mComponentUtils.executeCommandScript((CommandScript) commandObj, mComponentInterface, cmd, null);
    } else if (commandObj instanceof CommandEntry) {
      // CommandEntry
      cmdServiceDef = (CommandEntry) commandObj;
    }
    if (cmdServiceDef == null) {
      return false; // invalid command passed. Failure.
    }
    String comPath = cmdServiceDef.getDestination();
    if (comPath == null) {
      return false;  // No destination... no place to send the command
    }

    // We got the command Entry. Execute it.
    ComponentInterface targetComponent = mComponentUtils.resolveComponentByPath(comPath, mComponentInterface);
    if (targetComponent != null) {
      // The target path is resolved relative to this component. A new Command is built from the
      // entry's name and parameters, so values the target writes into it do not come back on cmd.
      return targetComponent.executeCommand(Command.create(cmdServiceDef.getName(), cmdServiceDef.getParameters()));
    }

    return false;
  }

  /**
   * Refreshes the attached view.
   * @param cmd The command to start a refresh.
   * @return boolean of command success
   */
  public boolean onCommandRefresh(Command cmd) {
    BaseComponentView cv = null;
    if (mWeakReferenceView != null) {
      cv = mWeakReferenceView.get();
    }
    if (cv == null) { return false; }
    resetInitialEventTimerIfNeeded(cmd);
    cv.refresh(PublishSubject.create());
    return true;
  }

  /**
   * Show a busy overlay on top of the component. The busy overlay can be invoked by any object/component.
   * @param cmd Command object with the desired view
   * @return Boolean True if it is successfully instantiated
   */
  public boolean onCommandShowBusyOverlay(final Command cmd) {
    // Needs the core component's context for the main looper. Without it nothing is shown and the
    // command fails.
    Context context = mSMPCoreComp.getContext();
    if (context != null) {
      if (mWeakReferenceView != null) {
        final BaseComponentView v = mWeakReferenceView.get();
        if (v != null) {
          // Overlay work must run on the main thread. The command returns true once the work is
          // queued, before the overlay exists.
          final Handler mainHandler = new Handler(context.getMainLooper());
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              View overlay = v.createOverlayView(v, cmd.getParameters());
              v.showOverlay(overlay);
            }
          });
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Hide the overlay if there is one currently being displayed.
   * This can be invoked by any object/component.
   * @param cmd Command object to be invoked
   * @return Boolean if the overlay was properly hidden
   */
  public boolean onCommandHideBusyOverlay(Command cmd) {
    Context context = mSMPCoreComp.getContext();
    if (context != null) {
      if (mWeakReferenceView != null) {
        final BaseComponentView v = mWeakReferenceView.get();
        if (v != null) {
          final Handler mainHandler = new Handler(context.getMainLooper());
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              v.hideOverlay();
            }
          });
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Fetching component size from the data source definition on the server (viewport layout).
   * @param cmd command to execute
   * @return boolean denoting success of the command.
   */
  public boolean onCommandGetSize(Command cmd) {
    if (mComponentInterface != null) {
      // Assumes the component definition is a PageFrameworkSimpleComponent. A server layout wins;
      // otherwise only a BaseComponentView reports a height. The command still succeeds with
      // neither parameter set.
      ComponentLayout componentDefLayout =
              ((PageFrameworkSimpleComponent)mComponentInterface.getComponentDef()).getLayout();
      if (componentDefLayout != null) {
        cmd.setParameter("layout", componentDefLayout);
      } else {
        if (mComponentInterface instanceof BaseComponentView) {
          final BaseComponentView v = (BaseComponentView) mComponentInterface;
          cmd.setParameter("height", v.getComponentViewHeight());
        }
      }
      return true;
    }
    return false;
  }


  /**
   * Handling updates to the data source.  Passed along to the data source, in case it maintains
   * some form of state > if the view was unloaded then the view can fetch the data it was missing.
   * This will trigger a view refresh as well.
   *
   * @param cmd The command to update a dataSource; its parameters are passed to the dataSource.
   */
  public boolean onCommandUpdate(Command cmd) {

    // if there is no view to update, then why update the data?
    if (mWeakReferenceView == null || mWeakReferenceView.get() == null) { return false; }

    // By this point a view is attached; without one the command has already failed without
    // touching the data source.
    resetInitialEventTimerIfNeeded(cmd);

    // Notify the data source of the update.
    if (mDataSource == null) {
      log.w(TAG, "Cannot update a null data source");
      return false;
    }
    mDataSource.update(cmd.getParameters());

    // refresh rebuilds the view subscription if it was disposed, then fetches while bypassing the
    // cache.
    refresh();

    return true;
  }

  /**
   * Handles destory. Makes the call to onDestroy for the component creating this Presenter.
   * @param cmd - the cmd to execute
   * @return success of the command.
   */
  public boolean onCommandDestroy(Command cmd) {
   if (mWeakReferenceView != null) {
     BaseComponentView view = mWeakReferenceView.get();
     if (view != null) {
       view.onDestroy();
     }
   }
    // Reports success even when no view was attached to destroy.
    return true;
  }

//******************************************************************************************
//******************************  Basic View Methods And Helpers ****************************
//******************************************************************************************

  /**
   *  Requests the data source read data from some backing source and publish it back to the Observers
   * @param reset - boolean that tells data source to ignore cache
   */
  public void getComponent(boolean reset) {
    if (mDataSource == null) {
      return;
    }
    // Cleared in onNext, onError and unBind. bind reads it to decide whether to show progress and
    // whether to fetch.
    mAreLoadingSomething = true;
    mDataSource.getData(reset);
  }

  /**
   * Load the data for this view and bind it. Forcing refresh will fetch the new data for the data source
   * @param v view to bind
   * @param force_refresh boolean if data source bypasses cached data
   */
  public void bind(V v, boolean force_refresh) {
    mAreBound = true;
    subscribeDataSubscription();
    // The reference must be set before loadComponent, because its observer calls
    // mWeakReferenceView.get() without a null check.
    mWeakReferenceView = new WeakReference<V>(v);
    V weakView = mWeakReferenceView.get();
    // Progress shows on a first bind or while a load is in flight, so a rebind during a fetch
    // still shows the spinner.
    if ((!mIsViewLoadedAtLeastOnce || mAreLoadingSomething) && weakView != null) {
      weakView.progressStart();
    }
    loadComponent();
    // Fetch when forced, or when nothing has loaded and nothing is loading. If a load is in
    // flight, no new fetch is issued. Once loaded and idle, a rebind fetches only with
    // force_refresh.
    if (force_refresh || !(mIsViewLoadedAtLeastOnce || mAreLoadingSomething)) {
      getComponent(force_refresh);
    }
  }

  /**
   * Action for when the component has received new data from the data source.  Default action done
   * by this object is to set the component response received from the data source to the local variable.
   * Can be overriden by subclasses for a special component type e.g. adding children components, etc.
   * @param new_data - data received from the Data Source.
   */
  public void receivedData(D new_data) {
    if (new_data instanceof PageFrameworkComponentResponse) {
      mComponentResponse = (PageFrameworkComponentResponse) new_data;
    }
  }


  /**
   * Creates the view subscription: the data source is subscribed on the IO thread and the data
   * it delivers is handed to the view on the main thread.
   *
   * Updates all observers with data received from the data source
   */
  public void loadComponent() {
    // Only one live observer at a time. A second bind or refresh while subscribed reuses it
    // instead of adding a duplicate delivery path.
    if (viewSubscription == null || viewSubscription.isDisposed()) {
      // There is no data source when the presenter was not created from a full component definition.
      if (mDataSource != null) {
        viewSubscription = mDataSource.getDataSubscription()
                .subscribeOn(RxHelper.getIOThread())
                .observeOn(RxHelper.getMainThread())
                .subscribeWith(new DisposableObserver<D>() {
                  @Override
                  public void onNext(D data) {
                    mIsViewLoadedAtLeastOnce = true;
                    mAreLoadingSomething = false;
                    final BaseComponentView v = mWeakReferenceView.get();
                    if (v != null) {
                      v.progressStop();
                      // Data equal to the last stored response skips loadData. Compound views are
                      // asked to refresh their children instead, and other views get the Rendered
                      // events directly.
                      if (!Objects.equals(mComponentResponse, data)) {
                        // receivedData stores only PageFrameworkComponentResponse data. For any
                        // other D the stored response never changes, and RxJava delivers no null
                        // items, so the check above never skips such data.
                        receivedData(data);
                        v.setComponentResponse(data);
                        v.removeErrorView();
                        v.loadData(data);
                      } else {
                        if(v instanceof CompoundComponentView) {
                          Map<String, Object> cmdParam = new HashMap<>();
                          cmdParam.put("model", data);
                          v.executeCommand(Command.create("refreshChildren", cmdParam));
                        } else {
                          postEvent(Event.createEvent("Rendered:Critical", BasePresenter.this, null)); // no data rendered.
                          postEvent(Event.createEvent("Rendered:Complete", BasePresenter.this, null));
                        }
                      }
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    log.e(TAG, "Received error from data source.", e);
                    mAreLoadingSomething = false;
                    final BaseComponentView v = mWeakReferenceView.get();
                    if (v != null) {
                      // Immediately end load events
                      v.progressStop();
                      // When offline, no error view is shown; the spinner stops and the error is
                      // only logged.
                      if (ComponentUtils.getInstance().isOnline(true)) {
                        Map<String, Object> parms = new HashMap<>();
                        parms.put("message", v.getContext().getString(com.amazon.mosaic.android.R.string.smop_native_component_tap_to_reload));
                        // The presenter is the error view's touch listener, and onTouch recognises
                        // that view by REFRESH_TAG.
                        parms.put("touchListener", BasePresenter.this);
                        parms.put("tag", REFRESH_TAG);

                        if (shouldLogError(e)) {
                          parms.put("extra", e);
                          parms.put("type", "LoadFailed");
                          parms.put("logMetric", true);
                        }
                        Event newEvent = Event.createEvent("error", BasePresenter.this, parms);
                        fireEvent(newEvent);
                      }
                    }
                    // Finished this round of work, so cancel it.
                    if (!viewSubscription.isDisposed()) {
                      // Disposing marks the subscription dead, so the next loadComponent or
                      // refresh builds a fresh observer instead of keeping one that has already
                      // errored.
                      viewSubscription.dispose();
                    }
                  }

                  @Override
                  public void onComplete() {
                    // nothing to do on completion
                  }
                });
      }
    }
  }

  /**
   * Helper for if we should log the given throwable. Certain errors do not warrant a log metric event.
   * Implementors should check throwables and decide if it should be logged or not.
   * @param throwable the error/exception we're evaluating
   * @return true/ false if it should be processed/logged
   */
  abstract public boolean shouldLogError(Throwable throwable);

//******************************************************************************************
//******************************  Basic Interface Methods  *********************************
//******************************************************************************************

  /**
   * Evaluates if a given command can be executed by this object, i.e. if it is one of the
   * supported commands.
   * @param cmd is one of the "core" commands that are implemented by any presenter and passed
   *            in by an outside force.
   * @return boolean denoting if the command is in the supported commands.
   */
  public boolean canExecuteCommand(Command cmd) {
    // check fast by supported commands
    if (mSupportedCommands != null && mSupportedCommands.contains(cmd.getName())) {
      return true;
    }
    return false;
  }

  @Override
  public void fireEvent(Event evt) {
    // Listeners see the component as the event source, not the presenter. Every event fired
    // through this method is a new object, so changes listeners make to it do not reach the
    // caller's evt.
    Event copy = Event.createEvent(evt.getName(), mComponentInterface, evt.getProperties());
    super.fireEvent(copy);
  }

  public ComponentInterface getComponentInterface() {return mComponentInterface;}

  public Set<String> getSupportedCommands() {
    return SUPPORTED_COMMANDS;
  }

  /**
   * Executes the command given. Allows the information to be propagated through the component tree
   * @param event
   * @return boolean denoting success of the command.
   */
  public boolean executeCommand(Command event) {
    return false;
  }

  public void setComponentInterface(ComponentInterface componentInterface) {
    mComponentInterface = componentInterface;

  }

//******************************************************************************************
//*************************************  Runtime PROPERTIES ********************************
//******************************************************************************************

  public boolean getRuntimeProperties(List<String> keys, Command cmd) {
    if (keys == null || keys.isEmpty()) { return false; }

    for (String key : keys) {
      getRuntimeProperty(key, cmd);
    }
    // Returns true whenever at least one key is given, even if none of them was found.
    return true;
  }

  /**
   * Sets runtime properties within the presenter. There is no database backing. Changes are
   * passed to the data source.
   * @param key
   * @param value
   * @return true upon change completion
   */
  public boolean setRuntimeProperty(String key, Object value) {
    // Null values are rejected, so a property can only be cleared through removeRuntimeProperty.
    if (key == null || value == null) {
      return false;
    }

    if (runtimeProperties == null) {
      runtimeProperties = new HashMap<>();
    }
    runtimeProperties.put(key, value);

    // Notify the data source of the update.
    if (mDataSource != null) {
      // The whole map, not just the changed entry, is pushed to the data source on every set.
      mDataSource.update(Collections.singletonMap("runtimeProperties", runtimeProperties));
    } else {
      log.w(TAG, "Cannot set set runtime properties to a null data source");
    }

    // Fire the change event.
    Event event = Event.createEvent("onRuntimePropertiesChange", this, new HashMap<String, Object>());
    event.setProperty("key", key);
    event.setProperty("value", value);
    fireEvent(event);
    return true;
  }

  public boolean setRuntimeProperties(Map<String, Object> properties) {
    if (properties == null || properties.isEmpty()) { return false; }

    // Each entry is a separate set. For three entries, the data source gets three updates and
    // three change events fire. Entries with a null key or value are skipped, yet the method still
    // returns true.
    for (Map.Entry<String, Object> entry : properties.entrySet()) {
      setRuntimeProperty(entry.getKey(), entry.getValue());
    }
    return true;
  }

//***************************************************
//*************** Children  *************************
//***************************************************

  /**
   * return the child component that corresponds to the child ID
   * @param childId
   * @return
   */
  public Object getChild(String childId) {
    return mChildMap.get(childId);
  }

  /**
   * Map of childId to chid components
   * @return
   */
  public Map<String, Object> getChildren() {
    return mChildMap;
  }

  /**
   * add a child component to the component
   * @param childId
   * @param newChild
   */
  public void addChild(String childId, Object newChild) {
    // The reverse map is keyed by the child object. A child added again under a new id loses its
    // old id, so each child maps to one id.
    if (mIdMap.containsKey(newChild)) {
      mChildMap.remove(mIdMap.get(newChild));
      mIdMap.remove(newChild);
      mChildMap.put(childId, newChild);
      mIdMap.put(newChild, childId);
    } else {
      mChildMap.put(childId, newChild);
      mIdMap.put(newChild, childId);
    }
  }

  /**
   * Reset the initial event timer of the view's metric event logger with the command's parameters.
   */
  public void resetInitialEventTimerIfNeeded(Command cmd) {
    // Dereferences mWeakReferenceView without a null check. Callers in this class check it first;
    // other callers need bind, setWeakReferenceView or getWeakReferenceView to have run.
    BaseComponentView v = mWeakReferenceView.get();
    if (v != null && v.getMetricEventLogger() != null && cmd != null) {
      v.getMetricEventLogger().resetInitialEventTimerIfNeeded(cmd.getParameters());
    }
  }

//***************************************************
//*************** Boolean booking  ****************
//***************************************************
  // keeps track if the view has received data at least once
  private boolean mIsViewLoadedAtLeastOnce;

  public void setViewLoadedAtLeastOnce(boolean var) {
    mIsViewLoadedAtLeastOnce = var;
  }

  public void setAreLoadingSomething(boolean var) {
    mAreLoadingSomething = var;
  }

//***************************************************
//*************** Data Source Methods ***************
//***************************************************

  /**
   * Creates instance of subclass BaseDataSource type with a generic type that matches this
   * presenters data type.
   * @param componentDef - Component Definition acquired by the card or layout renderer of the
   *                     app component manager.
   * @return instance of BaseDataSource with the presenter type.
   */
  public abstract BaseDataSource<D> createDataSource(PageFrameworkComponent componentDef);

  /**
   * Only calls through mComponentUtils see a replacement. The static ComponentUtils calls and
   * getInstance() uses elsewhere in this class do not.
   */
  void setComponentUtils(ComponentUtils componentUtils) {mComponentUtils = componentUtils; }

  /**
   * Sets the data source and makes this presenter its target parent.
   **/
  public void setDataSource(BaseDataSource<D> ds) {
    mDataSource = ds;
    if (mDataSource != null) {
      // The data source reports back through this presenter as its target parent.
      mDataSource.setTargetParent(this);
    }
  }

  private void subscribeDataSubscription() {
    if (mDataSource != null) {
      mDataSource.subscribeHotSubscription();
    }
  }

  private void unSubscribeDataSubscription() {
    if (mDataSource != null) {
      mDataSource.unSubscribeHotSubscription();
    }
  }

  /***
   * Get the reference to the view
   * @return
   */
  public WeakReference<V> getWeakReferenceView() {
    // we start with a null view -- create a weak refrence to null.
    if (mWeakReferenceView == null) {
      // Callers can always call get() on the result; it yields null until a view is set.
      mWeakReferenceView = new WeakReference<>(null);
    }
    return mWeakReferenceView;
  }

  /**
   * Set a weak reference to the view.
   * @param view view to reference.
   */
  public void setWeakReferenceView(V view) {
    mWeakReferenceView = new WeakReference<V>(view);
  }

  /**
   * Handles only the generic events that affect all presenters.  Like the refresh ID on touch.
   * @param v
   * @param event
   * @return
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v == null) {
      return false;
    }

    if (REFRESH_TAG.equals(v.getTag())) {
      int action = event.getAction();
      // Only the refresh-tagged view reloads, and only on ACTION_UP, so one tap triggers one
      // refresh rather than one per down and up.
      if (action == MotionEvent.ACTION_UP) {
        BaseComponentView cv = getWeakReferenceView().get();
        if (cv != null) {
          cv.removeErrorView();
          cv.executeCommand(Command.create("refresh", null));
        }
      }
    }
    // Returns true for every non-null view, so every touch delivered to this listener is consumed.
    return true;
  }

  public void refresh() {
    if (viewSubscription == null ||
            viewSubscription.isDisposed()) {
      loadComponent();
    }
    getComponent(true);
  }



  /**
   * Fires "willExecuteCommand", executes the command unless cancelled, then fires "didExecuteCommand".
   */
  public boolean startExecutingCommand(Command cmd) {
    if (mComponentInterface == null) {
      log.w(TAG, "No component interface to fire events along to");
      return false;
    }

    Map<String,Object> props = new HashMap<>();
    props.put("cmd", cmd);
    Event ev = Event.createEvent("willExecuteCommand", mComponentInterface, props);
    // Goes straight to the superclass so listeners receive this same Event object. The override in
    // this class would hand them a copy, and a cancel they set would then not show on ev.
    super.fireEvent(ev); // make event listeners able to react
    if (ev.isCancelAction()) {
        return false;
    }

    // A subclass gets the command first. The base executeCommand always returns false, so without
    // an override every command falls through to the default handlers. A subclass returning false
    // also lets the default handler run.
    boolean success = executeCommand(cmd);
    if (!success) {
      success = defaultCommandExecution(cmd);
    }

    // The same map still carries "cmd" from the first event, so didExecuteCommand listeners see
    // both the command and its result.
    props.put("success", success);
    ev = Event.createEvent("didExecuteCommand", mComponentInterface, props);
    fireEvent(ev); // make event listeners able to react
    return success;
  }

  /**
   * unsubscribe from the viewSubscription and the dataSubscription
   */
  public void unBind() {
    mAreBound = false;
    // Clearing the flag lets the next bind start a fetch if no data ever arrived, instead of
    // waiting for a load this unbind cut off.
    mAreLoadingSomething = false;
    if (viewSubscription != null && !viewSubscription.isDisposed()) {
      viewSubscription.dispose();
    }
    unSubscribeDataSubscription();
  }

  // supportedCommands should be added to this in the static initializer
  static {
    SUPPORTED_COMMANDS = new HashSet<>();
    SUPPORTED_COMMANDS.add("refresh");
    SUPPORTED_COMMANDS.add("update");
    SUPPORTED_COMMANDS.add("getSize");
    SUPPORTED_COMMANDS.add("setSize");
    SUPPORTED_COMMANDS.add("showBusyOverlay");
    SUPPORTED_COMMANDS.add("hideBusyOverlay");
    SUPPORTED_COMMANDS.add("destroy");
    SUPPORTED_COMMANDS.add("setRuntimeProperty");
    SUPPORTED_COMMANDS.add("getRuntimeProperty");
    SUPPORTED_COMMANDS.add("getRuntimeProperties");
    SUPPORTED_COMMANDS.add("batchRead");
    SUPPORTED_COMMANDS.add("batchUpdate");
    SUPPORTED_COMMANDS.add("removeRuntimeProperty");
    SUPPORTED_COMMANDS.add("getSupportedOrientations");
    SUPPORTED_COMMANDS.add("executeCommandOnPath");
    SUPPORTED_COMMANDS.add("getChild");
    SUPPORTED_COMMANDS.add("resetTimerInitialEvent");
    SUPPORTED_COMMANDS.add("setVisibility");
    SUPPORTED_COMMANDS.add("addChild");
    SUPPORTED_COMMANDS.add("removeChild");
  }
}
