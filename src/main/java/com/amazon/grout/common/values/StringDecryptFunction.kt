/*
 * Decrypts the bound instance string through the shared CryptoUtils instance and returns its
 * result unchanged.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.mosaic.common.lib.utils.CryptoUtils

class StringDecryptFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.decrypt")

        // Takes no arguments; any supplied ones raise an error before decryption is attempted.
        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to decrypt")

        return CryptoUtils.getInstance().decryptString(instance)
    }
}
