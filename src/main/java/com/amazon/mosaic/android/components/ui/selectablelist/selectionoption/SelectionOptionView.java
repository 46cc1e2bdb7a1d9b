/*
 * Renders one option row of a selectable list: the option's compound content on the left, taking
 * the remaining width, and an icon-font check mark on the right that shows when the row is
 * selected. A click only works out the new state from the presenter and fires onOptionSelect or
 * onOptionDeselect with the row's group and row indices, found through the Locator. The check mark
 * and stored state change later, when a setSelected command reaches SelectionOptionPresenter.
 * createViewLayout builds the presenter that createPresenter returns. A click and a selected model
 * both look up positions through the Locator, so it must be set before either happens.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selectionoption;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.compound.CompoundComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.selectablelist.selection.Locator;
import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.utils.text.SharedAssets;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionOption;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionOptionResponse;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.ComponentMargins;
import com.amazon.sellermobile.models.pageframework.shared.ComponentPadding;

import java.util.Map;

/**
 * A {@code SelectionOptionView} is a {@code View} that represents a single option in a selectable
 * list. A {@code SelectionOptionView} is contained by a {@code SelectionView}, which represents a
 * set of options that the user can select.
 */
public class SelectionOptionView
    extends CompoundComponentView<SelectionOptionResponse, SelectionOption> {

  private static ComponentUtils componentUtils = ComponentUtils.getInstance();

  /**
   * Selection mode taken from the creating properties; only the value 1 lets a click deselect a
   * selected row.
   */
  private int selectionOptionType;
  private SelectionOption selectionOption;
  private SelectionOptionPresenter selectionOptionPresenter;
  private AppCompatTextView textViewCheckMark;
  private UiUtils mUiUtils;

  private Locator locator;

  private SelectionOptionView(
      Context context,
      SelectionOption selectionOption,
      EventTargetInterface parent) {
    super(context, selectionOption, parent);
  }

  public static ComponentInterface create(
      String tag,
      Map<String, Object> properties,
      EventTargetInterface parent) {

    SelectionOption selectionOption =
        componentUtils.validateCreateParamNullable(
            properties.get("model"), SelectionOption.class);

    if (selectionOption == null) {
      return null;
    }

    Context context =
        componentUtils.validateCreateParam(
            properties.get("context"), Context.class);

    SelectionOptionView view =
        new SelectionOptionView(
            context,
            selectionOption,
            parent);

    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    // The properties must hold an Integer under SelectionType, since it is unboxed straight into
    // an int.
    int selectionType = (Integer) properties.get("SelectionType");

    view.setSelectionOptionType(selectionType);

    return view;
  }

  private void applyMargins(View view, ComponentMargins margins) {
    if (null != margins) {
      // The cast holds for the outer row layout because createViewLayout gives it
      // LinearLayout.LayoutParams before calling this. Margin values are in dp and are converted
      // to pixels.
      LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) view.getLayoutParams();

      parms.leftMargin = mUiUtils.dpToPixels(getContext(), margins.getLeft());
      parms.topMargin = mUiUtils.dpToPixels(getContext(), margins.getTop());
      parms.rightMargin = mUiUtils.dpToPixels(getContext(), margins.getRight());
      parms.bottomMargin = mUiUtils.dpToPixels(getContext(), margins.getBottom());
      view.setLayoutParams(parms);
    }
  }

  private void applyPadding(View view, ComponentPadding padding) {
    // Padding values are in dp and are converted to pixels; a null padding leaves the view's
    // padding untouched.
    if (null != padding) {
      view.setPadding(
              mUiUtils.dpToPixels(getContext(), padding.getLeft()),
              mUiUtils.dpToPixels(getContext(), padding.getTop()),
              mUiUtils.dpToPixels(getContext(), padding.getRight()),
              mUiUtils.dpToPixels(getContext(), padding.getBottom()));
    }
  }

  public AppCompatTextView createCheckTextView(Context context) {

    // Create the check TextView
    Resources resources = context.getResources();
    textViewCheckMark = new AppCompatTextView(context, null);
    LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textViewCheckMark.setLayoutParams(layoutParams);

    int textPadding = (int)resources.getDimension(R.dimen.size_padding_small);
    textViewCheckMark.setPaddingRelative(textPadding, textPadding, textPadding, textPadding);

    Typeface typeface = SharedAssets.getIconTypeface(context);
    textViewCheckMark.setTypeface(typeface);

    int checkColor = ContextCompat.getColor(context, R.color.color_brand_primary_base);
    textViewCheckMark.setTextColor(checkColor);

    float sizeFont = resources.getDimension(R.dimen.size_icon_small);
    textViewCheckMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
    // INVISIBLE rather than GONE keeps the check mark's width reserved, so the option content does
    // not shift when the selection toggles.
    textViewCheckMark.setVisibility(View.INVISIBLE);

    String checkString = context.getString(R.string.content_icon_checkmark);
    textViewCheckMark.setText(checkString);

    return textViewCheckMark;
  }

  @Override
  public BasePresenter createPresenter() {
    // Returns the presenter built in createViewLayout, so this relies on createViewLayout having
    // run first.
    return selectionOptionPresenter;
  }

  @Override
  public View createViewLayout(Context context) {
    // The presenter is created and registered before super.createViewLayout builds the compound
    // content.
    SelectionOptionPresenter presenter = new SelectionOptionPresenter(getComponentDef());
    selectionOptionPresenter = presenter;
    setPresenter(selectionOptionPresenter);

    ViewGroup viewGroup = (ViewGroup)super.createViewLayout(context);

    final LinearLayout layout = new LinearLayout(context);

    // Invalid state
    if (null == viewGroup){
      return layout;
    }

    // Width 0 with weight 1 lets the content take all the horizontal space left after the
    // wrap-content check mark.
    viewGroup.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

    layout.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    layout.setOrientation(LinearLayout.HORIZONTAL);

    layout.addView(viewGroup);
    layout.addView(createCheckTextView(context));

    ComponentLayout componentLayout = selectionOption.getLayout();
    if (null != componentLayout){
      applyMargins(layout,componentLayout.getMargins());
      applyPadding(layout,componentLayout.getPadding());
    }

    // A background color from the view properties is resolved through ThemeManager and parsed with
    // Color.parseColor. Without one, the base background color resource is used.
    String backgroundColor = selectionOption.getViewProps().getBackgroundColor();
    if (backgroundColor != null) {
      layout.setBackgroundColor(Color.parseColor(ThemeManager.processColor(backgroundColor, context)));
    } else {
      int resolvedBackgroundColor = context.getResources().getColor(R.color.color_background_base);
      layout.setBackgroundColor(resolvedBackgroundColor);
    }
    return layout;
  }

  @Override
  public <Presenter extends BasePresenter> Presenter getPresenter(Class<Presenter> presenterClass) {
    return super.getPresenter(presenterClass);
  }

  @Override
  public void onClick(View v) {
    // The new state is the opposite of the presenter's current one. Example: with type 0, a
    // selected row gives isSelected false and the click is ignored; with type 1, the same click
    // fires onOptionDeselect.
    boolean isSelected = !selectionOptionPresenter.isRowSelected();
    
    // Deselection is only allowed when selectionOptionType is 1
    if (selectionOptionType != 1 && !isSelected) {
      return;
    }
    // whereAmI returns the group index first and the row index second.
    int[] location = locator.whereAmI(this.selectionOption);
    int gindex = location[0];
    int rindex = location[1];

    // The click itself changes neither the presenter's state nor the check mark; it only fires the
    // event.
    selectionOptionPresenter.fireRowSelectedEvent(isSelected, gindex, rindex, this);
  }

  /**
   * Sets the {@code Locator} for the calling {@code SelectionOptionView} . The {@code Locator} is
   * used to figure out where in the page hierarchy the {@code SelectionOptionView} lies
   *
   * @param locator The {@code Locator} for this {@code SelectionOptionView}.
   */
  public void setLocator(Locator locator) {
    this.locator = locator;
  }

  /**
   * Shows or hides the check mark of this row.
   *
   * @param isSelected new state of the row
   */
  public void setRowSelected(Boolean isSelected) {

    if (isSelected) {
      // Display Button-Tick
      textViewCheckMark.setVisibility(View.VISIBLE);
    } else {
      // Hide Button-Tick
      textViewCheckMark.setVisibility(View.INVISIBLE);
    }

  }

  /**
   * Sets the {@code SelectionOption} as the underlying data for the calling {@code
   * SelectionOptionView}.
   *
   * @param selectionOption the new underlying data
   */
  public void setSelectionOption(SelectionOption selectionOption) {
    this.selectionOption = selectionOption;

    updateComponentId(selectionOption.getComponentId());

    String id = selectionOption.getComponentId();

    if (id != null) {
      setTag(id);
    }

    // A model marked selected fires an onOptionSelect event, taking the same path as a click. A
    // group index of -1 from the Locator fires nothing, and neither does an unset or false flag.
    if (selectionOption.getIsSelected() != null) {
      if (selectionOption.getIsSelected()) {
        int[] location = locator.whereAmI(selectionOption);
        int gindex = location[0];
        int rindex = location[1];

        if (gindex == -1) {
          return;
        }

        selectionOptionPresenter.fireRowSelectedEvent(Boolean.TRUE, gindex, rindex, this);
      }
    }
  }

  /**
   * Sets the selection type
   *
   * @param selectionOptionType Sets the selectionOptionType to parameter selectionOptionType
   */
  public void setSelectionOptionType(int selectionOptionType) {
    this.selectionOptionType = selectionOptionType;
  }

  @Override
  public void init(SelectionOption selectionOption) {
    // selectionOption and mUiUtils are assigned before super.init. createViewLayout reads
    // selectionOption, and the margin and padding helpers read mUiUtils.
    this.selectionOption = selectionOption;
    mUiUtils = UiUtils.getInstance();
    super.init(selectionOption);
  }

  @Override
  public void progressStart() {
  }

  @Override
  public int getComponentViewHeight() {
    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }
}
