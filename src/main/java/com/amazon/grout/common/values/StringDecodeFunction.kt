/*
 * Decodes the bound instance string from Base64 and reads the decoded bytes as UTF-8 text.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.nio.charset.StandardCharsets
import java.util.Base64

class StringDecodeFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.decode")

        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to decode")

        // The MIME decoder skips line separators and other characters outside the Base64 alphabet,
        // so wrapped input such as output split across lines still decodes.
        return String(Base64.getMimeDecoder().decode(instance), StandardCharsets.UTF_8)
    }
}
