package com.amazon.mosaic.android.components.ui.controls.infra;

import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.controls.PickerCtl;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.sellermobile.models.pageframework.shared.fields.PickerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for PickerCtl that adds list commands. Insert, remove and update fire onUpdate with
 * the resulting items.
 */
public class PickerCtlPresenter extends InputTextCtrlPresenter {

  private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

  static {
    // Base commands come first; names this class handles itself are routed to its handlers before
    // the base switch.
    SUPPORTED_COMMANDS.addAll(InputTextCtrlPresenter.getSupportedCommands());

    // Command: update
    // Command will cause the combo box component to update itself
    // @param: items, an array of PickerItem
    SUPPORTED_COMMANDS.add("update");
    // Command: open
    // Command will open the combo box if it is not open already.
    SUPPORTED_COMMANDS.add("open");
    // Command: close
    // Command will close the combo box if it is currently open
    SUPPORTED_COMMANDS.add("close");
    // Command: insertItem
    // Command will add an item at a specific location
    // with @param 'item', which is a PickerItem
    SUPPORTED_COMMANDS.add("insertItem");
    // Command: removeItem
    // Command will remove the item at a specific location
    SUPPORTED_COMMANDS.add("removeItem");
    // Command: removeAll
    // Command will remove all items from the list
    // Command: setSelected
    // Command will set the selected item to a specified index
    // @param itemAt, the index of the item
    SUPPORTED_COMMANDS.add("removeAll");
    SUPPORTED_COMMANDS.add("setSelected");
    // Command: getValue
    // Command will get the current set value
    SUPPORTED_COMMANDS.add("getValue");
  }

  public static Set<String> getSupportedCommands() {
    return SUPPORTED_COMMANDS;
  }

  /**
   * Command execution handler for close command
   *
   * @param cmd The command
   *
   * @return True if the combo-box is closed
   */
  private boolean onCommandClose(Command cmd) {
    boolean rv = false;
    PickerCtl comboBox = (PickerCtl) getComponentInterface();

    if (comboBox != null) {
      rv = comboBox.closePicker();
    }

    return rv;
  }

  /**
   * Command execution handler for getValue command
   *
   * @param cmd The command
   *
   * @return True if the command is executed successfully, false otherwise
   */
  private boolean onCommandGetValue(Command cmd) {
    PickerCtl comboBox = (PickerCtl) getComponentInterface();
    if (comboBox != null) {
      // Unlike the base handler, this adds no currency code and returns false when there is no
      // control.
      cmd.setParameter("value", comboBox.getValue());
      return true;
    }
    return false;
  }

  /**
   * Command execution handler for insertItem command
   *
   * @param cmd The command
   *
   * @return True if the inserting item is executed successfully, false otherwise
   */
  private boolean onCommandInsertItem(Command cmd) {

    PickerItem item = (PickerItem) cmd.getParameter("item");
    if (item != null) {

      PickerCtl comboBox = (PickerCtl) getComponentInterface();
      if (comboBox != null) {
        Number insertAt = (Number) cmd.getParameter("insertAt");

        // Out-of-range indexes append instead of failing. With 3 items maxIndex is 2, and an
        // insertAt of null, -1 or 5 all become 3. A fractional index is truncated, so 1.7 inserts
        // at 1.
        int maxIndex = comboBox.getItemCount() - 1;
        if (insertAt == null || insertAt.intValue() < 0 || insertAt.intValue() > maxIndex) {
          insertAt = maxIndex + 1;
        }

        comboBox.insertItem(item, insertAt.intValue());
        Map<String, Object> params = new HashMap<>();
        params.put("items", comboBox.getItems());
        fireEvent(Event.createEvent("onUpdate", comboBox, params));
        return true;
      }
    }
    return false;
  }

  /**
   * Command execution handler for open command
   *
   * @param cmd The command
   *
   * @return True if the combo-box is opened
   */
  private boolean onCommandOpen(Command cmd) {
    boolean rv = false;
    PickerCtl comboBox = (PickerCtl) getComponentInterface();
    if (comboBox != null) {
      rv = comboBox.openPicker();
    }
    return rv;
  }

  /**
   * Command execution handler for removeAll command
   *
   * @param cmd The command
   *
   * @return True if the items are removed successfully, false otherwise
   */
  private boolean onCommandRemoveAll(Command cmd) {
    PickerCtl comboBox = (PickerCtl) getComponentInterface();
    if (comboBox != null) {
      comboBox.removeAllItems();
      // -1 leaves nothing selected. No onUpdate event is fired here.
      comboBox.setSelected(-1);
      return true;
    }

    return false;
  }

  /**
   * Command execution handler for removeItem command
   *
   * @param cmd The command
   *
   * @return True if the item is removed, false otherwise
   */
  private boolean onCommandRemoveItem(Command cmd) {
    Number removeAt = (Number) cmd.getParameter("removeAt");
    if (removeAt != null) {

      PickerCtl comboBox = (PickerCtl) getComponentInterface();
      if (comboBox != null) {

        int maxIndex = comboBox.getItemCount() - 1;
        // With 3 items the valid indexes are 0 to 2. An index of 3 or -1 returns false and fires
        // nothing.
        if (removeAt.intValue() < 0 || removeAt.intValue() > maxIndex) {
          return false;
        }

        comboBox.removeItem(removeAt.intValue());
        Map<String, Object> params = new HashMap<>();
        params.put("items", comboBox.getItems());
        fireEvent(Event.createEvent("onUpdate", comboBox, params));
        return true;
      }
    }
    return false;
  }

  /**
   * Command execution handler for setSelected command
   *
   * @param cmd The command
   *
   * @return True if sets the selected item, false otherwise
   */
  private boolean onCommandSetSelected(Command cmd) {
    Number itemAt = (Number) cmd.getParameter("itemAt");
    if (itemAt != null) {
      PickerCtl comboBox = (PickerCtl) getComponentInterface();
      if (comboBox != null) {
        // The index is passed on without a range check.
        comboBox.setSelected(itemAt.intValue());
        return true;
      }
    }
    return false;
  }

  /**
   * Command execution handler for update command
   *
   * @param cmd The command
   *
   * @return True if the combo-box items are updated, false otherwise
   */
  private boolean onCommandUpdate(Command cmd) {
    List<?> itemsList = (List<?>) cmd.getParameter("items");
    if (itemsList == null) {
      return false;
    }

    final List<PickerItem> items = new ArrayList<>(itemsList.size());
    for (Object o : itemsList) {
      // Items may be maps or PickerItem objects; anything else is dropped without error.
      if (o instanceof Map<?, ?>) {
        Map<?, ?> item = (Map<?, ?>) o;
        // The map is treated as having String keys.
        final PickerItem pickerItem = ComponentUtils.getInstance().convertMapToObject((Map<String, Object>) item, PickerItem.class);
        items.add(pickerItem);
      } else if (o instanceof PickerItem) {
        items.add((PickerItem) o);
      }
    }

    PickerCtl comboBox = (PickerCtl) getComponentInterface();
    if (comboBox != null) {
      final Map<String, Object> params = new HashMap<>();

      params.put("items", items);
      // Items are replaced before the selection is set, so the index refers to the new list.
      comboBox.updateItems(items);

      Number selected = (Number) cmd.getParameter("selected");

      if (selected == null) {
        // A missing selection becomes -1, and that -1 is also reported in the event.
        selected = -1;
      }

      params.put("selected", selected);
      comboBox.setSelected(selected.intValue());

      Event updateEvent = Event.createEvent("onUpdate", comboBox, params);
      fireEvent(updateEvent);
      return true;
    }
    return false;
  }

  @Override
  public boolean canExecuteCommand(Command cmd) {
    return (SUPPORTED_COMMANDS.contains(cmd.getName()));
  }

  @Override
  public boolean executeCommand(Command cmd) {
    String name = cmd.getName();
    switch (name) {
      case "update":
        return onCommandUpdate(cmd);

      case "close":
        return onCommandClose(cmd);

      case "open":
        return onCommandOpen(cmd);

      case "insertItem":
        return onCommandInsertItem(cmd);

      case "removeItem":
        return onCommandRemoveItem(cmd);

      case "removeAll":
        return onCommandRemoveAll(cmd);

      case "setSelected":
        return onCommandSetSelected(cmd);

      case "getValue":
        return onCommandGetValue(cmd);

      default:
        // let base filter through any base commands it might handle
        return super.executeCommand(cmd);
    }
  }

  public void selectItemAtIndex(final Integer index, final List<PickerItem> mItems) {
    PickerCtl comboBox = (PickerCtl) getComponentInterface();
    // With 4 items the last selectable index is 3, or 2 for a writable picker. -1 is always
    // accepted, and any other out-of-range index is ignored.
    int maxIndex = mItems.size() - 1;

    if (!comboBox.getComponentDef().isReadOnly()) {
      maxIndex--; // writable pickers exclude one more item from selection
    }

    if (index >= -1 && index <= maxIndex) {
      comboBox.setSelected(index);
    }
  }
}
