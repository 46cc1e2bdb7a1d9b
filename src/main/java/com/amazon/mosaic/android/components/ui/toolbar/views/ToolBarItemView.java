/*
 * Shows one toolbar entry as a button bound to a ToolBarItem model, and sizes its label, icon,
 * padding and layout params by whether the view is laid out horizontally. A caller binds a model
 * and its position in the row through bindItem. That call passes the model to the base button
 * binding, takes the enabled state from the model and gives the view a fresh id; getIndex and
 * getModel return what was bound. An empty background color is replaced by a top-border drawable
 * instead of going through the base parsing.
 */
package com.amazon.mosaic.android.components.ui.toolbar.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.ui.buttons.BaseButtonView;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarItem;

public class ToolBarItemView extends BaseButtonView<ToolBarItem> {

  private static final String TAG = ToolBarItemView.class.getSimpleName();

  /**
   * ToolbarItem's model and index in the ToolbarRow
   */
  private ToolBarItem mItemModel;
  /**
   * Position in the row as passed to bindItem; it stays 0 until bindItem runs.
   */
  private int mIndex;

  /**
   * Alpha that setEnabled applies when disabled; FULL_OPACITY restores the normal look.
   */
  private static final float HALF_OPACITY = 0.5f;
  private static final float FULL_OPACITY = 1f;

  public ToolBarItemView(final Context context) {
    this(context, null);
  }

  public ToolBarItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 1);
  }

  public ToolBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void createViewLayout() {
    // When horizontal, the item spans the full parent width at toolbar height and uses the larger
    // label size; otherwise a width of 0 with weight 1f gives each item an equal share of a
    // LinearLayout parent's free space.
    if (getOrientation() == HORIZONTAL) {
      setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.toolbar_row_horizontal_padding),
              0,
              getResources().getDimensionPixelSize(R.dimen.toolbar_row_horizontal_padding),
              0);
      getLabel().setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.toolbar_label_left_padding_base),
              0,
              0,
              0);
      getIcon().setPaddingRelative(0, 0, 0, 0);

      // The sizes come from getDimensionPixelSize, so they are applied in px units; passing them
      // as sp would scale them a second time.
      getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.toolbar_label_large));
      getIcon().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.toolbar_icon_size));

      setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.toolbar_height_base)));
    } else {
      getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.toolbar_label_base));
      getIcon().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.toolbar_icon_size));
      setLayoutParams(new LinearLayout.LayoutParams(0, (int) getResources().getDimension(R.dimen.toolbar_height_base), 1f));
    }
  }

  public int getIndex() {
    return mIndex;
  }

  public void bindItem(final ToolBarItem item, final int index) {
    mItemModel = item;
    mIndex = index;
    // The base binding runs first, then the enabled state and alpha are taken from the model; a
    // null item cannot be bound because isEnabled is called on it.
    bindButton(item);
    setEnabled(mItemModel.isEnabled());
    // A new id is generated on every call, so rebinding the same view changes its id.
    setId(View.generateViewId());
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Alpha follows the enabled state, 0.5 when disabled and 1 when enabled, so a direct
    // setEnabled call also updates the look.
    super.setEnabled(enabled);
    if (!enabled) {
      setAlpha(HALF_OPACITY);
    } else {
      setAlpha(FULL_OPACITY);
    }
  }

  public ToolBarItem getModel() {
    return mItemModel;
  }

  @Override
  public void setParsedBackgroundColor(String colorString) {
    // override default behaviour of bindBackground() with no backgroundColor specified
    // required to remove the previous selected border
    if (TextUtils.isEmpty(colorString)) {
      setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.toolbar_item_top_border));
    } else {
      // Non-empty color strings keep the base class parsing.
      super.setParsedBackgroundColor(colorString);
    }
  }

}
