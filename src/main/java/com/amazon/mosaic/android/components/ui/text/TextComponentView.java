/*
 * Renders a text component's multi-line text fields in an inflated MultiLineTextView.
 * TextComponentPresenter indexes the fields by id. loadData parses the bindings, copies bound
 * values into those fields, and renders them with a gravity derived from the response's
 * justification. Each binding maps a name to a field id and a Binding. onEvent turns a matching
 * key or property change into a setText command on that field and fires valueUpdatedByBinding. The
 * render metric events fire once, when the view is first attached to a window.
 */
package com.amazon.mosaic.android.components.ui.text;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.Binding;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionView;
import com.amazon.mosaic.android.components.ui.text.infra.TextComponentPresenter;
import com.amazon.mosaic.android.components.ui.views.MultiLineTextView;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.sellermobile.models.pageframework.components.text.TextComponent;
import com.amazon.sellermobile.models.pageframework.components.text.response.TextComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;
import com.amazon.sellermobile.models.pageframework.shared.fields.TextField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * Component view that renders its text fields in a MultiLineTextView.
 */
public class TextComponentView extends BaseComponentView<TextComponentResponse, TextComponent> {

  private static final String TAG = TextComponentView.class.getSimpleName();
  /**
   * Resource name for the resource-loaded metric that loadData fires.
   */
  private static final String RESOURCE_DATA = "Data";
  private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

  /**
   * Keyed by the binding's name (the third segment); the value pairs the target field id with its
   * Binding. A later binding with the same name replaces the earlier one, and nothing removes
   * entries, so each loadData adds to what is already here.
   */
  private Map<String, Pair<String, Binding>> mBindingMap = new HashMap<>();
  private MultiLineTextView mMultiLineTextView;
  /**
   * Cleared on the first attach, so the render events go out once per view even if it is detached
   * and attached again.
   */
  private boolean mShouldFireRenderEvents = true;

  /**
   * Parses bindings separated by ';', each in the form type:id:name. For example,
   * "a:title:userName" becomes Binding.create("userName", "a", this), stored under "userName" with
   * field id "title". Entries with fewer than three parts throw IndexOutOfBoundsException and are
   * skipped, parts after the third are ignored, and a null Binding is not stored.
   */
  private void configureBinding(final String bindingsString) {
    if (bindingsString != null && !bindingsString.isEmpty()) {
      String[] bindings = bindingsString.split(";");
      for (String binding : bindings) {
        String type = null;
        String id = null;
        String name = null;
        try {
          String[] parts = binding.split(":");
          type = parts[0];
          id = parts[1];
          name = parts[2];
        } catch (PatternSyntaxException exc) {
          continue;
        } catch (IndexOutOfBoundsException exc) {
          continue;
        }
        Binding b = Binding.create(name, type, this);
        if (b != null) {
          mBindingMap.put(name, new Pair<>(id, b));
        }
      }
    }
  }

  /**
   * Creates an instance of TextComponentView.
   * @param context Standard context as defined by the Android framework
   * @param model TextComponent definition from the backend.
   */
  public TextComponentView(Context context, TextComponent model, EventTargetInterface parent) {
    super(context,model,parent);
  }

  /**
   * Create method.
   * Standard create method.
   */
  public static ComponentInterface create(String type, Map<String, Object> arguments, EventTargetInterface parent) {
    TextComponentView view = new TextComponentView(sComponentUtils.validateCreateParam(arguments.get("context"),Context.class),
            sComponentUtils.validateCreateParamNullable(arguments.get("model"), TextComponent.class), parent);
    // Inside a SelectionOptionView the text view is made non-clickable.
    if (parent instanceof SelectionOptionView) {
      view.setClickable(false);
    }
    return view;
  }

  /**
   * Rendered:Critical is fired only for components whose definition is critical, and always before
   * Rendered:Complete.
   */
  private void fireRenderedEvents() {
    if (getComponentDef() != null && getComponentDef().isCritical()) {
      fireEvent(Event.createEvent("Rendered:Critical", this, getMetricParams()));
    }
    fireEvent(Event.createEvent("Rendered:Complete", this, getMetricParams()));
  }

  /**
   * Applies bound values to their text fields and renders the fields
   * with the given horizontal and vertical justification.
   */
  private void getMultiLineTextView(MultiLineTextFields fields,
                                             Justification horizontalJustification,
                                             Justification verticalJustification) {

    // Each binding that reads a non-null value overwrites the value of the text field with the
    // binding's id before rendering. A null read leaves the field unchanged, and ids that don't
    // resolve to a TextField are skipped.
    if (getBindingMap() != null && !getBindingMap().isEmpty()) {
      for (Map.Entry<String, Pair<String,Binding>> entry : getBindingMap().entrySet()) {
        String id = entry.getValue().first;
        Binding binding = entry.getValue().second;
        if (binding != null) {
          Object contextValue = binding.read();
          if (contextValue != null) {
            Object field = getPresenter(TextComponentPresenter.class).getChild(id);
            if (field instanceof TextField) {
              ((TextField) field).setValue(contextValue.toString());
            }
          }
        }
      }
    }

    int gravity;

    if (horizontalJustification == null && verticalJustification == null) {
      // Without any justification, render with the view's own gravity
      mMultiLineTextView.renderText(fields);
      return;
    }

    // For example, RIGHT with no vertical justification gives END | CENTER_VERTICAL, and no
    // horizontal justification with TOP gives START | TOP. LEFT and other values map to START, so
    // the text follows the layout direction.
    if (horizontalJustification == null) {
      gravity = Gravity.START;
    }
    else {
      switch (horizontalJustification) {
        case CENTER:
          gravity = Gravity.CENTER_HORIZONTAL;
          break;
        case RIGHT:
          gravity = Gravity.END;
          break;
        case LEFT:
        default:
          gravity = Gravity.START;
          break;
      }
    }

    // No vertical justification, or a value other than TOP or BOTTOM, centers vertically.
    if (verticalJustification == null) {
      gravity |= Gravity.CENTER_VERTICAL;
    }
    else {
      switch (verticalJustification) {
        case TOP:
          gravity |= Gravity.TOP;
          break;
        case BOTTOM:
          gravity |= Gravity.BOTTOM;
          break;
        case CENTER:
        default:
          gravity |= Gravity.CENTER_VERTICAL;
          break;
      }
    }

    // The same gravity is applied to the text and to the view's placement inside this FrameLayout.
    mMultiLineTextView.renderText(fields, gravity, true);
    // The cast relies on createViewLayout having given this view FrameLayout.LayoutParams.
    FrameLayout.LayoutParams params =
      (FrameLayout.LayoutParams) mMultiLineTextView.getLayoutParams();
    params.gravity = gravity;

  }

  /**
   * Method createPresenter.
   * Standard create presenter method which returns TextComponentPresenter.
   * @return a new TextComponentPresenter.
   */
  @Override
  public BasePresenter createPresenter() {
    // The presenter holds the text-field index that getChildObject, getChildren and the binding
    // pass all read.
    return new TextComponentPresenter(getComponentDef());
  }

  /**
   * Method createViewLayout.
   * Standard create view layout method which creates a MultiLineTextView.
   *
   * @param context android context
   * @return the inflated MultiLineTextView.
   */
  @Override
  public View createViewLayout(Context context) {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    // Not attached here; the returned view is added by the caller. The inflated layout params are
    // replaced with full-width, wrap-height FrameLayout params, which getMultiLineTextView later
    // edits.
    mMultiLineTextView = (MultiLineTextView) inflater.inflate(R.layout.component_text_view, this, false);
    mMultiLineTextView.setLayoutParams(
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT));
    return mMultiLineTextView;
  }

  //region ComponentInterface
  /**
   * Get a child object by name.
   * @param name of the object to return.
   * @return the child object.
   */
  @Override
  public Object getChildObject(String name) {
    // Looks up a text field by id in the last received response; returns null when no field has
    // that id.
    return getPresenter(TextComponentPresenter.class).getChild(name);
  }

  /**
   * Standard getChildren method.
   * @return mutable map of children represented as an instance of TextField.
   */
  @Override
  public Map<String, Object> getChildren() {
    // The presenter returns a new map on each call, so adding or removing entries does not change
    // its index, though the TextField objects are shared.
    return getPresenter(TextComponentPresenter.class).getChildren();
  }

  /**
   * Text components show no progress indicator.
   */
  @Override
  public void progressStart() {
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mShouldFireRenderEvents) {
      mShouldFireRenderEvents = false;
      fireRenderedEvents();
    }
  }

  /**
   * Implementation of the EventTargetInterface;
   * Process any events that have contextual dependency binding.
   * @param event to perform.
   */
  @Override
  public void onEvent(final Event event) {

    // The key comes from "key" for onKeyValueChange and onRuntimePropertiesChange and from "name"
    // for propertyChanged; the value comes from "value" or "after" respectively. Any other event
    // leaves the key null and is ignored.
    String key = null;
    String name = event.getName();
    Object value = null;

    if (name != null) {
      switch (name) {
        case "onKeyValueChange":
        case "onRuntimePropertiesChange":
          key = (String) event.getProperty("key");
          value = event.getProperty("value");
          break;
        case "propertyChanged":
          key = (String) event.getProperty("name");
          value = event.getProperty("after");
          break;
      }
    }

    // Acts only when the key matches a binding name. The setText command targets just the bound
    // field id, and a null value is sent as an empty string because the presenter rejects a null
    // text.
    if (mBindingMap != null && key != null && mBindingMap.containsKey(key)) {
      String id = mBindingMap.get(key).first;
      List<String> list = new ArrayList<>();
      list.add(id);
      Command command = Command.create("setText", new HashMap());
      command.setParameter("ids", list);
      command.setParameter("text", value != null ? value.toString() : "");
      executeCommand(command);
      // The outbound ID joins the component id and the field id; for example, "card" and "title"
      // give "card.title".
      if (id != null) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("key", key);
        properties.put("ID", getComponentId().concat(".").concat(id));
        properties.put("after", value);
        Event outboundProperties = Event.createEvent("valueUpdatedByBinding", this, properties);
        fireEvent(outboundProperties);
      }
    }
  }

  //endregion

  public void updateBackgroundColor(final int color) {
    // Posted to the view's message queue, so the color change runs on the UI thread whatever
    // thread the command came from.
    post(() -> setBackgroundColor(color));
  }

  /**
   * @param model to load
   */
  @Override
  public void loadData(TextComponentResponse model) {
    // A response without multi-line fields is ignored completely: no metric, no bindings, no
    // render. Bindings are parsed before rendering so their values apply in the same pass.
    if (model != null && model.getMultiLineTextFields() != null) {
      fireEvent(Event.createEvent(DefaultMetricLogger.createResourceLoadedMetric(RESOURCE_DATA), this, getMetricParams()));
      configureBinding(model.getBindings());
      getMultiLineTextView(model.getMultiLineTextFields(), model.getGravity(),
          model.getVerticalGravity());
    }
  }

  /**
   * @return height of TextComponentView
   */
  @Override
  public int getComponentViewHeight() {
    // Returns the wrap-content marker rather than a measured pixel height.
    return FrameLayout.LayoutParams.WRAP_CONTENT;
  }

  //region Getters & Setters

  private Map<String, Pair<String, Binding>> getBindingMap() {
    return mBindingMap;
  }

  //endregion Getters & Setters
}
