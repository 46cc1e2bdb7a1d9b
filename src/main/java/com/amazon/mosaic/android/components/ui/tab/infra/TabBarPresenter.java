package com.amazon.mosaic.android.components.ui.tab.infra;

import android.view.View;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.tab.TabBar;
import com.amazon.mosaic.android.components.ui.tab.views.TabItem;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for the Tab component: selects the tapped tab and runs the tab bar's commands.
 */
public class TabBarPresenter implements View.OnClickListener {
  private static final String TAG = TabBarPresenter.class.getSimpleName();
  private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

  static {
    SUPPORTED_COMMANDS.add("setSelected");
    SUPPORTED_COMMANDS.add("setVisibility");
    SUPPORTED_COMMANDS.add("resetTimerInitialEvent");
  }

  private Logger log;

  private WeakReference<TabBar> mWeakReferenceView;

  public TabBarPresenter(TabBar tabBar) {
    this.log = ComponentFactory.getInstance().getLogger();
    this.mWeakReferenceView = new WeakReference<>(tabBar);
  }

  /**
   * Creates the presenter of a tab bar.
   *
   * @param tabBar the tab bar
   * @return the presenter
   */
  public static TabBarPresenter createFromTabComp(TabBar tabBar) {
    return new TabBarPresenter(tabBar);
  }

  /**
   * Selects the tapped tab.
   *
   * @param view the tapped tab item
   */
  @Override
  public void onClick(View view) {
    TabBar tabBar = mWeakReferenceView.get();
    if (tabBar == null || !(view instanceof TabItem)) {
      return;
    }
    tabBar.setSelectedItem(tabBar.indexOfTabItem((TabItem) view));
  }

  public boolean canExecuteCommand(Command cmd) {
    return (SUPPORTED_COMMANDS.contains(cmd.getName()));
  }

  private boolean executeCommand(Command cmd) {
    switch (cmd.getName()) {
      case "setSelected":
        return onCommandSetSelected(cmd);
      case "setVisibility":
        return onCommandSetVisibility(cmd);
      case "resetTimerInitialEvent":
        return onCommandResetTimerInitialEvent(cmd);
      default:
        return false;
    }
  }

  /**
   * Selects the tab at {@code selectedIndex}; the tab bar fires tabSelected.
   */
  private boolean onCommandSetSelected(Command cmd) {
    final TabBar tabBar = mWeakReferenceView.get();
    Object index = cmd.getParameter("selectedIndex");
    if (tabBar == null || !(index instanceof Number)) {
      return false;
    }
    final int selectedIndex = ((Number) index).intValue();
    tabBar.post(() -> tabBar.setSelectedItem(selectedIndex, true));
    return true;
  }

  private boolean onCommandSetVisibility(Command cmd) {
    View view = mWeakReferenceView.get();
    Object visibility = cmd.getParameter("visibility");
    if (view == null || !(visibility instanceof String)) {
      return false;
    }
    int visValue;
    switch ((String) visibility) {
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
    view.post(() -> view.setVisibility(visValue));
    return true;
  }

  private boolean onCommandResetTimerInitialEvent(Command cmd) {
    TabBar tabBar = mWeakReferenceView.get();
    if (tabBar == null) {
      return false;
    }
    tabBar.resetInitialEventTimerIfNeeded(cmd);
    return true;
  }

  /**
   * This method fires a willExecuteCommand event on the tab bar, executes the command if not
   * cancelled and fires a didExecuteCommand event with the command's success.
   *
   * @param cmd The command to be executed
   *
   * @return The boolean executed status
   */
  public boolean startExecutingCommand(Command cmd) {
    TabBar tabBar = mWeakReferenceView.get();
    if (tabBar != null) {
      final Map<String, Object> eventProps = new HashMap<>();

      eventProps.put("cmd", cmd);

      final Event willCmdEvent = Event.createEvent("willExecuteCommand", tabBar, eventProps);
      tabBar.fireEvent(willCmdEvent);
      if (willCmdEvent.isCancelAction()) {
        return false;
      }

      final boolean actionStatus = canExecuteCommand(cmd) && executeCommand(cmd);
      eventProps.put("success", actionStatus);

      final Event didCmdEvent = Event.createEvent("didExecuteCommand", tabBar, eventProps);
      tabBar.fireEvent(didCmdEvent);
      return actionStatus;
    }
    log.w(TAG, "No component interface to fire events along to");
    return false;
  }
}
