/*
 * Webview metric prefixes, all built by concatenation from WEBVIEW_PREFIX.
 */
package com.amazon.mosaic.common.constants.metrics

object WebviewMetrics {
    const val WEBVIEW_PREFIX = "Webview:"
    const val LOAD_FAILURE_PREFIX = WEBVIEW_PREFIX + "LoadFailed:"
    /**
     * "Webview:Failed:HTTP:" also starts with LOAD_OTHER_FAILURE_PREFIX, so a prefix match on that
     * one also matches HTTP failures.
     */
    const val LOAD_HTTP_FAILURE_PREFIX = WEBVIEW_PREFIX + "Failed:HTTP:"
    const val LOAD_OTHER_FAILURE_PREFIX = WEBVIEW_PREFIX + "Failed:"
}
