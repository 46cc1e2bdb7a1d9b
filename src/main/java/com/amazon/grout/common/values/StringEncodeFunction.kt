/*
 * Base64-encodes the UTF-8 bytes of the bound instance string, giving the input that the decode
 * function expects.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.nio.charset.StandardCharsets
import java.util.Base64

class StringEncodeFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.encode")

        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to encode")

        // The basic encoder pads and inserts no line breaks: "hi" is the bytes 0x68 0x69, which
        // encode to "aGk=".
        return Base64.getEncoder().encodeToString(instance.toByteArray(StandardCharsets.UTF_8))
    }
}
