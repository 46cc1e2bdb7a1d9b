/*
 * Counts incoming events and calls onTaken exactly once, when the number of accepted events
 * reaches the target. The target starts at -1, which onEvent treats as unset, so events are
 * counted but nothing fires until a non-negative target is given. setTargetNumber checks the count
 * at once, so events received earlier can complete it. Subclasses narrow what counts by overriding
 * isValidIncrement.
 */
package com.amazon.mosaic.android.components.ui.infra.events.subscribers;

import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventSubscriber;

/**
 * Subscriber that calls onTaken once, after at least the target number of
 * valid events has been received.
 */
public abstract class DeferredTakeAtLeastSubscriber implements EventSubscriber {

    private int mNumOfEventsTaken = 0;
    private int mTargetNumber = -1;
    private boolean mOnTakenCalled = false;

    public synchronized void decrementTargetNumber() {
        setTargetNumber(--mTargetNumber);
    }

    public boolean hasTaken() {
        return mOnTakenCalled;
    }

    @Override
    public synchronized void onEvent(Event event) {
        if (null == event) {
            return;
        }

        if (isValidIncrement(event)) {
            mNumOfEventsTaken += 1;
        }
        if ((mNumOfEventsTaken >= mTargetNumber) && mTargetNumber >= 0 && !mOnTakenCalled) {
                mOnTakenCalled = true;
                onTaken();
        }
    }

    public synchronized void setTargetNumber(int targetNumber) {
        this.mTargetNumber = targetNumber;
        // Unlike onEvent, this accepts any target, so decrementing an unset -1 gives -2, which a
        // count of 0 already meets.
        if ((mNumOfEventsTaken >= mTargetNumber) && !mOnTakenCalled) {
                mOnTakenCalled = true;
                onTaken();
        }
    }

    public abstract void onTaken();

    public boolean isValidIncrement(Event event) {
        return true;
    }
}
