/*
 * Wraps a SelectionOptionView as a RecyclerView row so SelectionView can reach the option view
 * from a view holder found by position.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selectionoption;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SelectionOptionViewHolder extends RecyclerView.ViewHolder {

  private SelectionOptionView selectionOptionView;

  public SelectionOptionViewHolder(View itemView) {
    super(itemView);

    // The item view must be a SelectionOptionView.
    selectionOptionView = (SelectionOptionView) itemView;
  }

  public SelectionOptionView getSelectionOptionView() {
    return selectionOptionView;
  }
}
