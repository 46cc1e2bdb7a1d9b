/*
 * Feeds a RecyclerView from a list of ListRow models, showing each position as either a RowView
 * data row or a loading row. getItemViewType picks the type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills data rows with their model and the shared delegate.
 * The public fields mListComponent, mDelegate and mHasMoreRows are read during create and bind
 * calls, so changing them affects only holders created or bound afterwards.
 */
package com.amazon.spi.common.android.components.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mosaic.android.components.ui.buttons.ButtonView;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.LogHandler;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.amazon.spi.common.android.components.list.views.RowView;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.vendormobile.android.R;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MonaListaAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    // Only rows below this position get view ids assigned
    private static final int DEBUGGER_LIST_SIZE_LIMIT = 20;

    public List<ListRow> mListRows;

    public RowView.RowViewDelegate mDelegate;

    public boolean mHasMoreRows = false;

    public EventTargetInterface mListComponent;

    public MonaListaAdapter(final List<ListRow> schemaResourceModels) {
        mListRows = schemaResourceModels;
    }

    @Override
    public int getItemViewType(int position) {
        // Return a VIEW_TYPE_LOADING.
        if (mHasMoreRows && position >= mListRows.size() - 1) {
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_DATA) {
            final RowView rowView = new RowView(parent.getContext());
            // Takes mListComponent as it is when this view is created; a later change to the field
            // does not reach views that already exist.
            rowView.setParent(mListComponent);
            holder = new RowViewHolder(rowView);
        } else {
            // attachToRoot is false because RecyclerView attaches holder views itself.
            final View loadingView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pf_list_view_loading, parent, false);
            holder = new LoadingViewHolder(loadingView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RowViewHolder) {
            final RowView rowView = ((RowViewHolder) holder).rowView;
            // Listener and row model are set again on every bind because holders are recycled
            // across positions.
            rowView.setListener(mDelegate);
            rowView.bindRowObject(mListRows.get(position));
            // Positions 20 and above skip these setters, so a view recycled from a lower position
            // keeps whatever ids they gave it earlier.
            if (position < DEBUGGER_LIST_SIZE_LIMIT) {
                rowView.setBodyNavArrowId(position);
                rowView.setTappableAreaId(position);
                rowView.setStatusIconId(position);
                final LinearLayout buttonHolder = rowView.getFooterButtons();
                // Only visible footers are walked, and children that are not ButtonView are
                // skipped.
                if (buttonHolder != null && buttonHolder.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < buttonHolder.getChildCount(); i++) {
                        if (buttonHolder.getChildAt(i) instanceof ButtonView) {
                            final ButtonView button = (ButtonView) buttonHolder.getChildAt(i);
                            button.setButtonLabelId(position);
                        }
                    }
                }
            }
        } else {
            ConcurrentLinkedQueue<LogHandler> mHandlers = Slog.mHandlers;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the loading slot because that slot reuses the last list index instead
        // of adding one.
        return this.mListRows.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it moves with the row when rows are inserted or
        // removed.
        return i;
    }

    /**
     * ViewHolder for loading indicator - used when paginating
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * View holder for row view - used for each row in list.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public RowView rowView;

        public RowViewHolder(final RowView view) {
            super(view);
            // Kept as a typed reference so onBindViewHolder needs no cast of itemView.
            rowView = view;
        }
    }
}
