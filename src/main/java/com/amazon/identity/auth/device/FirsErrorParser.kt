/*
 * Sorts an XML response whose root element is "error" into a FIRS error type by checking which
 * child tags it contains, and reports each sorted error through ErrorReporter.
 */
package com.amazon.identity.auth.device

import com.amazon.identity.kcpsdk.common.FIRSErrorType
import org.w3c.dom.Document

object FirsErrorParser {

    /**
     * Maps an "error" document to its FIRS error type; returns null for any other document.
     */
    @JvmStatic
    fun parseFirsError(document: Document): FIRSErrorType? {
        // A document with no root element returns null, the same as a document whose root is not
        // "error".
        val documentElement = document.documentElement ?: return null
        if ("error" == documentElement.tagName) {
            // Tags are checked in a fixed order and the first match wins. A document with both
            // customer_not_found and message yields FIRSErrorTypeCustomerNotFound, and one with
            // none of the five tags yields FIRSErrorTypeUnrecognized.
            var result = FIRSErrorType.FIRSErrorTypeCustomerNotFound
            if (!CommonUtils.hasElementByTagName(documentElement, "customer_not_found")) {
                result = FIRSErrorType.FIRSErrorTypeDeviceAlreadyRegistered
                if (!CommonUtils.hasElementByTagName(documentElement, "device_already_registered")) {
                    result = FIRSErrorType.FIRSErrorTypeDuplicateAccountName
                    if (!CommonUtils.hasElementByTagName(documentElement, "duplicate_account_name")) {
                        // A message element is checked before invalid_account_found, so an error
                        // carrying both is reported as an internal error.
                        result = FIRSErrorType.FIRSErrorTypeInternalError
                        if (!CommonUtils.hasElementByTagName(documentElement, "message")) {
                            result = FIRSErrorType.FIRSErrorTypeInvalidAccountFound
                            if (!CommonUtils.hasElementByTagName(documentElement, "invalid_account_found")) {
                                result = FIRSErrorType.FIRSErrorTypeUnrecognized
                            }
                        }
                    }
                }
            }
            val sb = StringBuilder("FIRSError type=")
            sb.append(result)
            ErrorReporter.report("com.amazon.identity.auth.device.lx")
            return result
        }
        return null
    }
}
