/*
 * Holds a list of handlers that share one result and input type; the list is created only when the
 * constructor argument is not 1.
 */
package com.amazon.mobile.mash.handlers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a chain of {@link Handler}s.
 */
public class HandlerChain<R, P> {

    /**
     * Stays null when the chain is built with 1.
     */
    public List<Handler<R, P>> mHandlers;

    public HandlerChain(int i) {
        if (i != 1) {
            mHandlers = new ArrayList<Handler<R, P>>();
        }
    }

}
