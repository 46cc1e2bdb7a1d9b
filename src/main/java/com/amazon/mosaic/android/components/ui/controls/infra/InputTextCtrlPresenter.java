/*
 * Routes named commands to an input text control and reports the outcome through component events.
 * canExecuteCommand checks a name against a static set, and startExecutingCommand wraps
 * executeCommand between willExecuteCommand and didExecuteCommand events. executeCommand then
 * hands each name to a private handler. Most handlers act through mComponentInterface, while
 * setVisibility and clearInputTextField use the weakly held view. fireEvent dereferences
 * mComponentInterface without a check, so setComponentInterface must run before any event is
 * fired.
 */
package com.amazon.mosaic.android.components.ui.controls.infra;

import android.view.View;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.controls.CurrencyFieldCtl;
import com.amazon.mosaic.android.components.ui.controls.InputTextCtl;
import com.amazon.mosaic.android.components.ui.helpers.MetricConstants;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.fields.CurrencyField;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InputTextCtrlPresenter {
  public static final String EMPTY_TEXT = "";
  public static final String EMPTY_VALUE = "";
  private static final String TAG = InputTextCtrlPresenter.class.getSimpleName();
  /**
   * Filled once in the static block and returned as is by getSupportedCommands, so subclasses that
   * copy it into their own set see these six names plus their own.
   */
  private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

  static {

    SUPPORTED_COMMANDS.add("getSize");

    SUPPORTED_COMMANDS.add("getValue");
    SUPPORTED_COMMANDS.add("setText");

    SUPPORTED_COMMANDS.add("refresh");

    SUPPORTED_COMMANDS.add("setVisibility");

    SUPPORTED_COMMANDS.add("destroy");

  }

  private Logger log;

  private ComponentInterface mComponentInterface;

  /**
   * Held weakly so the presenter does not keep the view alive; get() returning null means the view
   * is gone, and callers treat that as no view.
   */
  private WeakReference<InputTextCtl> mWeakReferenceView;

  public InputTextCtrlPresenter() {
    this.log = ComponentFactory.getInstance().getLogger();
  }

  public static Set<String> getSupportedCommands() {
    return SUPPORTED_COMMANDS;
  }

  private boolean onCommandDestroy(Command cmd) {
    boolean isSuccess;
    InputTextCtl inputTextCtrl = (InputTextCtl) mComponentInterface;
    if (inputTextCtrl != null) {
      // The destroyed event fires only when a control is attached, but the command reports success
      // either way.
      Event event = Event.createEvent("destroyed", inputTextCtrl, MetricConstants.getMetricParams());
      fireEvent(event);
    }
    isSuccess = true;
    return isSuccess;
  }

  private boolean onCommandGetSize(Command cmd) {
    if (mComponentInterface != null) {
      // A null layout leaves the layout parameter unset and still returns true; only a missing
      // component interface returns false.
      PageFrameworkSimpleComponent component = (PageFrameworkSimpleComponent) mComponentInterface.getComponentDef();
      ComponentLayout layout = component.getLayout();
      if (layout != null) {
        cmd.setParameter("layout", layout);
      }
      return true;
    } else {
      return false;
    }
  }

  private boolean onCommandGetValue(Command cmd) {
    InputTextCtl ctl = (InputTextCtl) mComponentInterface;

    // The answer is written back into the command's value parameter, so the caller reads it from
    // the same Command object; currency fields also add their currency code under code.
    cmd.setParameter("value", ctl.getValue());

    if (ctl instanceof CurrencyFieldCtl) {
      CurrencyField currencyField = (CurrencyField) ctl.getComponentDef();
      String code = currencyField.getCurrencyCode();
      cmd.setParameter("code", code);
      return true;
    }

    return true;
  }

  private boolean onCommandRefresh(Command cmd) {
    InputTextCtl ctl = (InputTextCtl) mComponentInterface;
    if (ctl != null) {
      // The Refresh event fires first, then the view is reconfigured and its rendered events are
      // fired again.
      Event event = Event.createEvent("Refresh", ctl, MetricConstants.getMetricParams());
      fireEvent(event);
      ctl.configureView();
      ctl.fireRenderedEvents();
      return true;
    } else {
      return false;
    }
  }

  private boolean onCommandSetText(Command cmd) {
    InputTextCtl ctl = (InputTextCtl) mComponentInterface;
    String text = (String) cmd.getParameter("text");
    if (ctl != null) {
      // The text becomes both the stored value (passing true) and the visible field term; a
      // missing text parameter passes null to both.
      ctl.setValue(text, true);
      ctl.setTextFieldTerm(text);
      return true;
    } else {
      return false;
    }
  }

  private boolean onCommandSetVisibility(Command cmd) {

    // A cleared or never-set view reference, a missing visibility parameter or an unknown string
    // returns false with no change; visible, hidden and gone map to VISIBLE, INVISIBLE and GONE.
    View view = mWeakReferenceView != null ? mWeakReferenceView.get() : null;
    String visibility = (String) cmd.getParameter("visibility");
    if (view == null || visibility == null) {
      return false;
    }
    int visValue;
    switch (visibility) {
      case "visible":
        visValue = View.VISIBLE;
        break;
      case "hidden":
        visValue = View.INVISIBLE;
        break;
      case "gone":
        visValue = View.GONE;
        break;
      default:
        return false;
    }
    // Apply the visibility change on the view's UI thread
    view.post(() -> view.setVisibility(visValue));
    // Returns true once the change is queued, before the view has actually changed.
    return true;
  }

  public boolean canExecuteCommand(Command cmd) {
    return (SUPPORTED_COMMANDS.contains(cmd.getName()));
  }

  public void clearInputTextField() {
    // Empties only the visible field term, not the stored value, and fires inputFieldCleared with
    // no properties.
    InputTextCtl ctl = mWeakReferenceView.get();
    if (ctl != null) {
      ctl.setTextFieldTerm(EMPTY_TEXT);
      fireEvent(Event.createEvent("inputFieldCleared", mComponentInterface, null));
    }
  }

  public boolean executeCommand(Command cmd) {
    String name = cmd.getName();
    switch (name) {
      case "getSize":
        return onCommandGetSize(cmd);
      case "setVisibility":
        return onCommandSetVisibility(cmd);
      case "getValue":
        return onCommandGetValue(cmd);
      case "refresh":
        return onCommandRefresh(cmd);
      case "setText":
        return onCommandSetText(cmd);
      case "destroy":
        return onCommandDestroy(cmd);
      default:
        // Unknown names send a debug message with the component path and type if the view is still
        // alive; every such name then returns false.
        InputTextCtl ctl = null;
        if (mWeakReferenceView != null) {
          ctl = mWeakReferenceView.get();
        }

        if (ctl != null) {
          String info = String.format("Command %s is not implemented by component with\\nid %s\\ntype %s", name, ComponentUtils.getComponentPath(ctl), ctl.getComponentType());
          CommandUtils.sendDebugMessage(info, 0, TAG);
        }
    }
    return false;
  }

  /**
   * Fires the event by reusing the event details.
   *
   * @param event The event object.
   */
  public void fireEvent(Event event) {
    // Rebuilds the event with this component as its source, keeping its name and properties, so an
    // event created with another source is re-sourced here.
    Event myEvent = Event.createEvent(event.getName(), mComponentInterface, event.getProperties());
    mComponentInterface.fireEvent(myEvent);
  }

  public ComponentInterface getComponentInterface() {
    return this.mComponentInterface;
  }

  public void setComponentInterface(ComponentInterface componentInterface) {
    this.mComponentInterface = componentInterface;
  }

  public void setWeakReferenceView(InputTextCtl inputTextCtl) {
    this.mWeakReferenceView = new WeakReference<>(inputTextCtl);
  }

  /**
   * Fires a willExecuteCommand event on the component and if it is not cancelled, executes the
   * command. It also fires a didExecuteCommand event on the component based on the success
   * response of the command
   *
   * @param cmd The command to be executed
   *
   * @return The boolean executed status
   */
  public boolean startExecutingCommand(Command cmd) {
    if (mComponentInterface != null) {
      final Map<String, Object> eventProps = new HashMap<>();

      eventProps.put("cmd", cmd);

      final Event willCmdEvent = Event.createEvent("willExecuteCommand", mComponentInterface, eventProps);
      mComponentInterface.fireEvent(willCmdEvent);
      // A listener can cancel the command by setting the cancel flag on willExecuteCommand; the
      // command is then skipped, no didExecuteCommand fires, and the result is false.
      if (willCmdEvent.isCancelAction()) {
        return false;
      }

      final boolean actionStatus = executeCommand(cmd);
      // The same properties map is reused, so didExecuteCommand carries both cmd and success; for
      // example, setText with no attached control yields success false.
      eventProps.put("success", actionStatus);

      final Event didCmdEvent = Event.createEvent("didExecuteCommand", mComponentInterface, eventProps);
      fireEvent(didCmdEvent);
      return actionStatus;
    }
    log.w(TAG, "No component interface to fire events along to");
    return false;
  }
}
