package com.amazon.mosaic.android.components.ui.infra;

import android.content.Context;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that notifies any number of scroll listeners (the child components of a
 * scrollable container) when it scrolls.
 */
public class NestedComponentScrollView extends NestedScrollView {

    private final List<NestedScrollView.OnScrollChangeListener> mScrollListeners = new ArrayList<>();

    public NestedComponentScrollView(Context context) {
        super(context);
    }

    public void addScrollListener(NestedScrollView.OnScrollChangeListener listener) {
        if (listener != null && !mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void removeScrollListener(NestedScrollView.OnScrollChangeListener listener) {
        mScrollListeners.remove(listener);
    }

    @Override
    public void onScrollChanged(int leftPosition, int topPosition, int oldLeft, int oldTop) {
        super.onScrollChanged(leftPosition, topPosition, oldLeft, oldTop);
        // iterate over a copy, a listener may remove itself while notified
        for (NestedScrollView.OnScrollChangeListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollChange(this, leftPosition, topPosition, oldLeft, oldTop);
        }
    }
}
