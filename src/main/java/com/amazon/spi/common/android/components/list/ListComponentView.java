package com.amazon.spi.common.android.components.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.components.list.ListComponent;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse;
import com.amazon.spi.common.android.components.list.infra.ListPresenter;

/**
 * The view of the list component, driven by the {@link ListPresenter}.
 */
public class ListComponentView extends BaseComponentView<ListResponse, ListComponent> {

    public ProgressBar mProgressBar;
    public boolean mShouldLogEvents = true;

    public ListComponentView(Context context, ListComponent listComponent, EventTargetInterface etiParent) {
        super(context, listComponent, etiParent);
    }

    @Override
    public BasePresenter createPresenter() {
        return new ListPresenter(getComponentDef());
    }

    @Override
    public View createViewLayout(Context context) {
        FrameLayout container = new FrameLayout(context);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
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
    }

    @Override
    public void progressStart() {
        setProgressBarVisibility(true);
    }

    public void setShouldLogEvents(boolean shouldLogEvents) {
        mShouldLogEvents = shouldLogEvents;
    }

    public void setProgressBarVisibility(boolean visible) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
