/*
 * Scheme names used to recognize URIs, with matching prefix constants built by appending "://" to
 * each scheme, plus a relative slash prefix and a visual-search value.
 */
package com.amazon.mosaic.common.constants.protocols

object Protocols {
    const val RELATIVE_URI_PREFIX = "/"
    const val HTTP = "http"
    const val HTTPS = "https"
    const val FILE = "file"
    const val EXTERNAL = "externalBrowser"
    const val LIST = "list"
    const val CERAMIC = "ceramic"
    const val PAGE_FRAMEWORK = "pf"
    const val WORKFLOW = "wf"
    const val MAIL_TO = "mailto"
    const val STYLE_DICTIONARY = "sd"
    const val SCANNER = "scanner"

    const val HTTP_URI_PREFIX = "$HTTP://"
    const val HTTPS_URI_PREFIX = "$HTTPS://"
    const val EXTERNAL_BROWSER_URI_PREFIX = "$EXTERNAL://"
    const val LIST_URI_PREFIX = "$LIST://"
    const val CERAMIC_URI_PREFIX = "$CERAMIC://"
    const val PAGE_FRAMEWORK_URI_PREFIX = "$PAGE_FRAMEWORK://"
    const val WORKFLOW_URI_PREFIX = "$WORKFLOW://"
    const val MAIL_TO_URI_PREFIX = "$MAIL_TO://"
    const val STYLE_DICTIONARY_URI_PREFIX = "$STYLE_DICTIONARY://"
    const val SCANNER_URI_PREFIX = "$SCANNER://"

    const val VISUAL_SEARCH = "vs"
}
