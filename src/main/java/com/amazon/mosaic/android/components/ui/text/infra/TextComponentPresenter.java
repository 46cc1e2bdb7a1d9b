package com.amazon.mosaic.android.components.ui.text.infra;

import android.graphics.Color;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.mosaic.android.components.ui.infra.NetworkPresenter;
import com.amazon.mosaic.android.components.ui.text.TextComponentView;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.text.response.TextComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.fields.SpannedTextField;
import com.amazon.sellermobile.models.pageframework.shared.fields.TextField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for TextComponent
 * <p>
 * Render logic must be done in a shared presenter so it can be easily ported to other platforms.
 */
public class TextComponentPresenter extends NetworkPresenter<TextComponentView, TextComponentResponse> {

  /**
   * These must match the cases in executeCommand. canExecuteCommand reports these names as handled
   * without consulting the parent.
   */
  private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

  static {
    SUPPORTED_COMMANDS.add("setBackgroundColor");
    SUPPORTED_COMMANDS.add("setText");
    SUPPORTED_COMMANDS.add("setTextDecorations");
    SUPPORTED_COMMANDS.add("setTextColor");
    SUPPORTED_COMMANDS.add("setTextSize");
  }

  private TextComponentResponse mModel;
  private Map<String, TextField> mTextFieldMap = new HashMap<>();

  /**
   * Build the dataSource and Presenter
   * @param component model
   */
  public TextComponentPresenter(final PageFrameworkComponent component) {
    super(component);
  }

  /**
   * Whether this presenter or its parent can handle the command.
   */
  @Override
  public boolean canExecuteCommand(Command command) {
    String commandName = command.getName();
    if (SUPPORTED_COMMANDS.contains(commandName)) {
      return true;
    }
    return super.canExecuteCommand(command);
  }

  /**
   * Execute a command
   */
  @Override
  public boolean executeCommand(final Command command) {
    switch(command.getName()) {
      case "setBackgroundColor":
        return onCommandSetBackgroundColor(command);
      case "setText":
        return onCommandSetText(command);
      case "setTextColor":
        return onCommandSetTextColor(command);
      case "setTextDecorations":
        return onCommandSetTextDecorations(command);
      case "setTextSize":
        return onCommandSetTextSize(command);
    }
    return super.executeCommand(command);
  }

  /**
   * Executes the function body on any TextField with the corresponding id.
   * If the list of ids are null, it will execute the function body on all TextFields
   * @param ids
   * @param updater
   */
  private boolean updateTextFieldMap(List<String> ids, Updater updater) {
    // With null ids, every TextField in every row is updated, including fields without an id.
    // Otherwise only ids present in the map are updated, and unknown ids are skipped. Fields are
    // mutated in place inside mModel, which is why reloading mModel shows the change. Once fields
    // have been updated, a missing view still returns false. An empty id list changes nothing but
    // still triggers a reload.
    if(mModel == null) {
      return false;
    }

    if(ids == null && mModel.getMultiLineTextFields() != null && mModel.getMultiLineTextFields().getTextFieldRows() != null) {
      for (SpannedTextField stf : mModel.getMultiLineTextFields().getTextFieldRows()) {
        if(stf.getTextFields() != null) {
          for (TextField tf : stf.getTextFields()) {
            updater.update(tf);
          }
        }
      }
    }
    else {
      if(ids != null) {
        for (String id : ids) {
          TextField textField = mTextFieldMap.get(id);
          if(textField != null) {
            updater.update(textField);
          }
        }
      }
    }
    TextComponentView view = getWeakReferenceView().get();
    if(view == null){
      return false;
    }
    view.post(new Runnable() {
      @Override
      public void run() {
        view.loadData(mModel);
      }
    });
    return true;
  }

  /**
   * Executes setTextDecorations command.
   * This command takes a number from TextDecoration and initializes decorations to that value.
   *
   */
  public boolean onCommandSetTextDecorations(Command command) {
    // The number is truncated by intValue. A missing parameter returns false and leaves every
    // field unchanged.
    final Number decorations = (Number) command.getParameter("decorations");
    if(decorations == null) {
      return false;
    }

    return updateTextFieldMap((List<String>) command.getParameter("ids"), new Updater() {
      @Override
      public void update(TextField textField) {
        textField.setDecorations(decorations.intValue());
      }
    });
  }

  /**
   * Executes setTextColor command.
   * This command takes a string that is a color.
   * eg. #112233
   *
   */
  public boolean onCommandSetTextColor(final Command command) {
    // The string is stored unvalidated. It is parsed only when the field renders.
    final String textColor = (String) command.getParameter("colorString");
    if(textColor == null) {
      return false;
    }

    return updateTextFieldMap((List<String>) command.getParameter("ids"), new Updater() {
      @Override
      public void update(TextField textField) {
        textField.setColor(textColor);
      }
    });
  }

  /**
   * Executes setText command.
   * This command takes a string that is the text value.
   *
   */
  public boolean onCommandSetText(final Command command) {
    final String value = (String) command.getParameter("text");
    if(value == null) {
      return false;
    }

    return updateTextFieldMap((List<String>) command.getParameter("ids"), new Updater() {
      @Override
      public void update(TextField textField) {
        textField.setValue(value);
      }
    });
  }

  /**
   * Executes setTextSize command.
   * This command takes a number that is the text size.
   */
  public boolean onCommandSetTextSize(final Command command) {
    final Number size = (Number) command.getParameter("size");
    if(size == null) {
      return false;
    }

    return updateTextFieldMap((List<String>) command.getParameter("ids"), new Updater() {
      @Override
      public void update(TextField textField) {
        textField.setSize(size.intValue());
      }
    });
  }

  /**
   * @param id of the text field to return
   */
  @Override
  public Object getChild(String id) {
    return mTextFieldMap.get(id);
  }

  @Override
  public Map<String, Object> getChildren() {
    // Returns a copy, so callers cannot alter the id map. The TextField objects themselves are
    // shared.
    HashMap<String, Object> children = new HashMap<String, Object>();
    children.putAll(mTextFieldMap);
    return children;
  }

  /**
   * Executes setBackgroundColor command.
   */
  public boolean onCommandSetBackgroundColor(Command command) {
    // Color.parseColor throws IllegalArgumentException for unknown strings. This command changes
    // only the view background, not mModel, so no reload occurs.
    String color = (String) command.getParameter("colorString");
    if (color == null) {
      return false;
    }

    TextComponentView view = getWeakReferenceView().get();
    if(view == null) {
      return false;
    }


    view.updateBackgroundColor(Color.parseColor(color));
    return true;
  }

  @Override
  public NetworkDataSource<TextComponentResponse> createDataSource(final PageFrameworkComponent model) {
    return new TextDataSource(model);
  }

  @Override
  public void receivedData(TextComponentResponse model) {
    super.receivedData(model);
    mModel = model;
    // The map is rebuilt from scratch on each response. Fields without an id are left out and are
    // reachable only through a null-ids command. When ids are duplicated, the last field wins.
    mTextFieldMap.clear();

    if (mModel.getMultiLineTextFields() == null || mModel.getMultiLineTextFields().getTextFieldRows() == null) {
      return;
    }
    for(SpannedTextField stf : mModel.getMultiLineTextFields().getTextFieldRows()) {
      List<TextField> textFields = stf.getTextFields();
      if (textFields == null) {
        continue;
      }
      for(TextField tf : textFields) {
        if(tf.getId() != null) {
          mTextFieldMap.put(tf.getId(), tf);
        }
      }
    }
  }

  /**
   * Applies one mutation to a single field.
   */
  public interface Updater {void update(TextField tf);}
}
