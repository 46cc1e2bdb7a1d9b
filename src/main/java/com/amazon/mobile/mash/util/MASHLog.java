package com.amazon.mobile.mash.util;

/**
 * Debug logger that does not write anything.
 *
 */
public final class MASHLog {

	/**
	 * Does nothing, but callers still pay for building the message and args.
	 */
	public static void d(final String TAG, final String message, final Object... args) {
	}

}
