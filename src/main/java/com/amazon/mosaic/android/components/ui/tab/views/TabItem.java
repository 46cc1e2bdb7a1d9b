/*
 * A button that serves as one tab in a strip. It shows either a text label or an icon, and the
 * icon is set as its background drawable. It can also hold the Tab model it was built from. The
 * Tab-based factory uses the label when present and falls back to the icon otherwise. Selection is
 * kept in a flag of its own, and getStart gives the leading edge for the current layout direction.
 */
package com.amazon.mosaic.android.components.ui.tab.views;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.amazon.mosaic.android.components.ui.shared.ViewRTLHelpersKt;
import com.amazon.sellermobile.models.pageframework.components.tab.Tab;

/**
 * Class TabItem.
 * Represents a Tab in the strip
 */
public class TabItem extends AppCompatButton {

  private Tab mModel;

  private boolean bSelected;

  public TabItem(Context context) {
    super(context);
    setGravity(Gravity.CENTER_VERTICAL);
  }

  public static TabItem create(String label, Context context) {
    TabItem tabItem = new TabItem(context);
    tabItem.setText(label);
    return tabItem;
  }

  public static TabItem create(int icon, Context context) {
    TabItem tabItem = new TabItem(context);
    tabItem.setIcon(icon);
    return tabItem;
  }

  public static TabItem create(final Tab tab, Context context) {
    TabItem tabItem = new TabItem(context);
    tabItem.mModel = tab;
    if (tab.getLabel() != null) {
      tabItem.setText(tab.getLabel());
    } else {
      // Reached only when the label is null, so a tab with both a label and an icon shows just the
      // label.
      tabItem.setIcon(tab.getIcon());
    }
    return tabItem;
  }

  public Tab getModel() {
    return mModel;
  }

  /**
   * Gives the x position of the leading edge relative to the parent: the right edge in
   * right-to-left layouts, the left edge otherwise.
   */
  public final int getStart() {
    return ViewRTLHelpersKt.isRtl(this) ? getRight() : getLeft();
  }

  @Override
  public boolean isSelected() {
    return bSelected;
  }

  public void setIcon(int icon) {
    setBackgroundResource(icon);
  }

  public void setModel(final Tab tab) {
    mModel = tab;
  }

  /**
   * Only records the flag that isSelected reads; the superclass is not called, so the view's
   * built-in selected state stays as it was.
   */
  @Override
  public void setSelected(boolean selected) {
    bSelected = selected;
  }
}
