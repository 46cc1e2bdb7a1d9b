/*
 * Metric names and error codes for UI components, grouped into nested objects per component.
 * Factory names are built by templates from their SOURCE, while the per-component Error objects
 * hold short unprefixed codes. The same code strings recur across components, so a value alone
 * does not show which component it belongs to.
 */
package com.amazon.mosaic.common.constants.metrics

object ComponentMetrics {
    // General errors
    const val INVALID_RP_NAME = "invalidRPName"
    const val LOAD_FAILED = "LoadFailed"
    const val CACHE_BUST_FAILED = "CacheBustFailed"

    /**
     * ComponentFactory
     */
    object Factory {
        const val SOURCE = "SMPComponentFactory"
        /**
         * Resolves to "SMPComponentFactory:ClassRegFailed"; the other two follow the same
         * SOURCE-prefixed form.
         */
        const val CLS_REG_FAIL = "$SOURCE:ClassRegFailed"
        const val CREATE_NOCLASS = "$SOURCE:NoClass"
        const val CREATE_FAIL = "$SOURCE:CreateFailed"
    }

    /**
     * EventTarget
     */
    object EventTarget {
        const val SOURCE = "SMPEventTarget"
        /**
         * Not prefixed with SOURCE, unlike the Factory names.
         */
        const val EVENT_FIRE_FAIL = "eventFiringCrashed"
    }

    /**
     * ERROR
     */
    const val META_ERROR_CODE = "ErrorCode"
    /**
     * Starts and ends with a colon, so it can sit between two other name parts.
     */
    const val ERROR_PREFIX = ":Error:"

    /**
     * List
     */
    object List {
        object Error {
            const val ASYNC_FAILED   = "AsyncFailed"
            const val ACTION_FAILED  = "ActionFailed"
            const val PAGINATE_FAILED = "PaginateFailed"
        }
    }

    /**
     * Web
     */
    object Web {
        object Error {
            /**
             * "HtmlFailed" also appears in Chart.Error.
             */
            const val HTML_FAILED   = "HtmlFailed"
            const val SSL_FAILED  = "SslFailed"
            const val INVALID_WEBVIEW_VERSION = "InvalidWebviewVersion"
            const val NO_INTERNET_CONNECTION = "NoInternetConnection"
            const val NON_ALLOWLISTED_URL = "NotAllowlistedUrl"
        }
    }

    /**
     * Image
     */
    object Image {
        object Error {
            /**
             * "DataFailed" is also Chart.Error.DATA_FAILED.
             */
            const val DATA_FAILED   = "DataFailed"
            const val URL_FAILED  = "UrlFailed"
        }
    }

    /**
     * Chart
     */
    object Chart {
        object Error {
            const val DATA_FAILED   = "DataFailed"
            const val DATA_SERVER_FAILED  = "DataServerFailed"
            const val HTML_FAILED  = "HtmlFailed"
            const val SPEC_FAILED = "SpecFailed"
        }
    }
}
