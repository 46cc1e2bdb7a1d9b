package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.zip.GZIPInputStream

class StringBaseValuesMAPInvokeClosure23x1 : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.decompress")

        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to decompress")

        val buffer = Base64.getMimeDecoder().decode(instance)
        return GZIPInputStream(ByteArrayInputStream(buffer)).use { String(it.readBytes(), StandardCharsets.UTF_8) }
    }
}
