/*
 * Handles taps on toolbar item views and loads the toolbar response through ToolBarDataSource. A
 * tap first fires a cancellable buttonClick event carrying the item's index and model. If no
 * listener cancels it, the item's commands run in list order: command scripts go through the
 * utility's script runner, and other entries run after the component, the tapping view's context
 * and the index are added to their parameters. The view is held weakly, so taps after it is gone
 * do nothing.
 */
package com.amazon.mosaic.android.components.ui.toolbar.infra;

import android.view.View;

import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.mosaic.android.components.ui.infra.NetworkPresenter;
import com.amazon.mosaic.android.components.ui.toolbar.ToolBarComponentView;
import com.amazon.mosaic.android.components.ui.toolbar.views.ToolBarItemView;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.toolbar.response.ToolBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for ToolBar component.
 */
public class ToolBarComponentPresenter extends NetworkPresenter<ToolBarComponentView,
  ToolBarComponentResponse> implements View.OnClickListener {
  private static final String TAG = ToolBarComponentPresenter.class.getSimpleName();
  /**
   * Defaults to the shared instance and can be replaced through setComponentUtils.
   */
  private ComponentUtils mComponentUtils = ComponentUtils.getInstance();

  public ToolBarComponentPresenter(PageFrameworkComponent componentDef) {
    super(componentDef);
  }

  @Override
  public NetworkDataSource<ToolBarComponentResponse> createDataSource(
    PageFrameworkComponent componentDef) {
    return new ToolBarDataSource(componentDef);
  }

  @Override
  public void onClick(View view) {
    // Only ToolBarItemView carries the index and model that the event and commands need.
    if (!(view instanceof ToolBarItemView)) {
      return;
    }
    ToolBarItemView clickButton = (ToolBarItemView)view;
    ToolBarComponentView this_interface = getWeakReferenceView().get();
    if (this_interface == null) {
      return;
    }
    // The index is the position in the response list, so an item reports the same index inline and
    // in the popup.
    int index = clickButton.getIndex();
    TapActionItem button = clickButton.getModel();
    Map<String, Object> params = new HashMap<>();
    params.put("index", index);
    params.put("button", button);
    Event tapEvent = Event.createEvent("buttonClick", this, params);
    fireEvent(tapEvent);
    // A buttonClick listener can stop the item's own commands from running.
    if (tapEvent.isCancelAction()) {
      return;
    }
    List<CommandEntry> commandEntries = button.getCommands();
    if (commandEntries == null) {
      return;
    }
    for (CommandEntry commandEntry : commandEntries) {
      if (commandEntry == null) {
        continue;
      }
      // Scripts receive only the component, with null for the two remaining arguments.
      if (commandEntry instanceof CommandScript) {
        mComponentUtils.executeCommandScript((CommandScript)commandEntry, this_interface,
          null,
          null);
      } else {
        // Parameters are written into the model's own command entry, so repeated taps overwrite
        // these keys in the same map.
        if (commandEntry.getParameters() == null) {
          commandEntry.setParameters(new HashMap<>());
        }
        commandEntry.getParameters().put("reqSource", this_interface);
        commandEntry.getParameters().put("context", view.getContext());
        commandEntry.getParameters().put("index", index);
        mComponentUtils.executeCommandForEntry(commandEntry, this_interface);
      }
    }
  }

  /**
   * Later taps run both command kinds through the given utility.
   */
  public void setComponentUtils(final ComponentUtils componentUtils) {
    this.mComponentUtils = componentUtils;
  }
}
