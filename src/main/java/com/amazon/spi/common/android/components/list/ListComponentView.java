/*
 * Shows a paged list: createViewLayout builds the view and adapter, and each loadData from the
 * presenter replaces all of the adapter's rows. When a response has a next request, loadData
 * appends a placeholder; attaching that placeholder's view calls the presenter for more rows,
 * which arrive through a later loadData. A progress bar overlays the list from progressStart until
 * the next loadData.
 */
package com.amazon.spi.common.android.components.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.components.list.ListComponent;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.amazon.spi.common.android.components.list.adapters.MonaListaAdapter;
import com.amazon.spi.common.android.components.list.infra.ListPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view of the list component ("ListComponent"), driven by the {@link ListPresenter}: its rows are
 * {@link com.amazon.spi.common.android.components.list.views.RowView}s in a RecyclerView fed by a
 * {@link MonaListaAdapter}. While the list has a next page, the adapter's last position is the loading row, and
 * showing it asks the presenter for more rows.
 */
public class ListComponentView extends BaseComponentView<ListResponse, ListComponent> {

    public ProgressBar mProgressBar;
    public RecyclerView mRecyclerView;
    public MonaListaAdapter mAdapter;
    public boolean mShouldLogEvents = true;

    public ListComponentView(Context context, ListComponent listComponent, EventTargetInterface etiParent) {
        super(context, listComponent, etiParent);
    }

    /**
     * Reads "context" through validateCreateParam and "model" through validateCreateParamNullable;
     * the model may be null, which loadData allows for by checking getComponentDef().
     */
    public static ComponentInterface create(String type, Map<String, Object> arguments, EventTargetInterface parent) {
        final ComponentUtils componentUtils = ComponentUtils.getInstance();
        return new ListComponentView(componentUtils.validateCreateParam(arguments.get("context"), Context.class),
                componentUtils.validateCreateParamNullable(arguments.get("model"), ListComponent.class), parent);
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter gets the same component definition as the view.
        return new ListPresenter(getComponentDef());
    }

    @Override
    public View createViewLayout(Context context) {
        // The adapter starts with an empty list and a back-reference to this view; rows reach it
        // only through loadData.
        FrameLayout container = new FrameLayout(context);
        mAdapter = new MonaListaAdapter(new ArrayList<>());
        mAdapter.mListComponent = this;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        // Paging trigger: each attached child is checked, and only the loading row's holder calls
        // maybeGetMoreRows, so scrolling it into view requests the next page.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (mRecyclerView.getChildViewHolder(view) instanceof MonaListaAdapter.LoadingViewHolder) {
                    getPresenter(ListPresenter.class).maybeGetMoreRows();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        // The list fills the width but wraps its height, matching getComponentViewHeight.
        container.addView(mRecyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        // Added after the list, so the FrameLayout draws the bar on top of it, centered.
        container.addView(mProgressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return container;
    }

    @Override
    public int getComponentViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void loadData(ListResponse response) {
        setProgressBarVisibility(false);
        // Copies the rows so appending the placeholder leaves the response list unchanged;
        // getListRows() must not be null, since the copy constructor throws on null.
        final List<ListRow> rows = new ArrayList<>(response.getListRows());
        // True only for a non-null, non-empty next request, so an empty next request adds no
        // loading row.
        mAdapter.mHasMoreRows = response.getNextRequest() != null && !response.getNextRequest().isEmpty();
        // For example, 20 rows with a next request give 21 items, and position 20 holds null.
        if (mAdapter.mHasMoreRows) {
            // the position of the loading row
            rows.add(null);
        }
        // The delegate is set on every load, before the rows are replaced.
        mAdapter.mDelegate = getPresenter(ListPresenter.class);
        mAdapter.mListRows = rows;
        // Rebinds the whole list, because the row set may differ completely from the previous
        // load.
        mAdapter.notifyDataSetChanged();
        // Rendered:Critical fires only for a critical component and always before
        // Rendered:Complete, which fires on every load.
        if (getComponentDef() != null && getComponentDef().isCritical()) {
            fireEvent(Event.createEvent("Rendered:Critical", this, getMetricParams()));
        }
        fireEvent(Event.createEvent("Rendered:Complete", this, getMetricParams()));
    }

    @Override
    public void progressStart() {
        // loadData hides the bar again once the rows arrive.
        setProgressBarVisibility(true);
    }

    public void setShouldLogEvents(boolean shouldLogEvents) {
        mShouldLogEvents = shouldLogEvents;
    }

    public void setProgressBarVisibility(boolean visible) {
        // Before createViewLayout runs, mProgressBar is null, so the call does nothing.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
