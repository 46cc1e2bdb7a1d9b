package com.amazon.mobile.mash.handlers;

/**
 * Generic over the result type R and the input type P, so one chain type can serve different kinds
 * of handling.
 */
public interface Handler<R, P> {
	/**
	 * Handles the given input.
	 *
	 * @param params the input to handle
	 * @return the handler's result
	 */
	R handle(P params);
}
