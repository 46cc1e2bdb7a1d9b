/*
 * Task names for requests and file uploads, with parameter keys for file and Content-Type.
 */
package com.amazon.mosaic.common.constants.protocols

object RequestTask {
    const val REQUEST = "request"
    const val FILEUPLOAD = "fileUpload"

    object TaskParams {
        const val FILE = "file"
        const val CONTENT_TYPE = "Content-Type"
    }
}
