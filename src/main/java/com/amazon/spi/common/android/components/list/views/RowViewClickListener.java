/*
 * A single click handler serving two target kinds, chosen by classId in the constructor: 0 for a
 * RowView and 1 for a DebugConsoleActivity. A row click can navigate to the row's click URL and
 * then fires an onClick event through the row's presenter. A debug console click is handed to
 * DebugConsoleActivity.handleClick.
 */
package com.amazon.spi.common.android.components.list.views;

import android.view.View;

import com.amazon.mosaic.android.components.ui.dbgconsole.DebugConsoleActivity;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.LogHandler;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.amazon.spi.common.android.components.list.infra.ListPresenter;
import com.amazon.spi.common.android.util.logging.Slog;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;

/**
 * Click listener shared by RowView (row clicks) and DebugConsoleActivity.
 */
public final class RowViewClickListener implements View.OnClickListener {
    /**
     * 0 pairs with a RowView target and any other value with a DebugConsoleActivity, so the
     * default case depends on the constructors keeping this pairing.
     */
    public final int classId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0: {
                RowView rowView = (RowView) this.target;
                Objects.toString(rowView.mRow);
                ConcurrentLinkedQueue<LogHandler> mHandlers = Slog.mHandlers;
                RowView.RowViewDelegate delegate = rowView.mDelegate;
                if (delegate != null) {
                    ListRow row = rowView.mRow;
                    // The delegate is cast to ListPresenter, so any other delegate type throws
                    // ClassCastException here.
                    ListPresenter presenter = (ListPresenter) delegate;
                    if (row != null) {
                        String clickUrl = row.getClickUrl();
                        // The presenter's view is held weakly. Once it is gone, get() returns null
                        // and navigation is skipped, but the event below still fires.
                        View presenterView = (View) presenter.getWeakReferenceView().get();
                        if (!StringUtils.isEmpty(clickUrl) && presenterView != null) {
                            CommandUtils.navigateTo(row.getClickUrl());
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("rowID", row.getRowId());
                        // indexOf matches by equals in the presenter's current list and gives -1
                        // if the row is no longer there.
                        params.put("rowIndex", presenter.mListResponse.getListRows().indexOf(row));
                        presenter.fireEvent(Event.createEvent("onClick", presenter, params));
                    }
                }
                return;
            }
            default:
                DebugConsoleActivity.handleClick((DebugConsoleActivity) this.target, view);
                return;
        }
    }

    public RowViewClickListener(DebugConsoleActivity activity) {
        this.classId = 1;
        this.target = activity;
    }

    public RowViewClickListener(RowView view) {
        this.classId = 0;
        this.target = view;
    }
}
