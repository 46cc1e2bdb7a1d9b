/*
 * Decompresses the bound instance string through the shared CompressionUtils instance and returns
 * its result unchanged.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.mosaic.common.lib.utils.CompressionUtils

class StringDecompressFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.decompress")

        // Takes no arguments; any supplied ones raise an error before decompression is attempted.
        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to decompress")

        return CompressionUtils.getInstance().decompress(instance)
    }
}
