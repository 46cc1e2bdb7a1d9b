package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.zip.GZIPOutputStream

class StringBaseValuesMAPInvokeClosure22x1 : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.compress")

        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to compress")

        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(instance.toByteArray(StandardCharsets.UTF_8)) }
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }
}
