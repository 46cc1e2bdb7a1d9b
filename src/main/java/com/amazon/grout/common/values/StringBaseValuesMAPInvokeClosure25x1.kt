package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.nio.charset.StandardCharsets
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StringBaseValuesMAPInvokeClosure25x1 : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.decrypt")

        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to decrypt")

        val key = arguments[0]

        if (key !is String) throw IllegalArgumentException("Expecting key provided to decrypt to be a string but was: $key")

        val decoded = Base64.getMimeDecoder().decode(instance)
        if (decoded.size < 16) throw IllegalArgumentException("Encrypted string is too short to hold an initialization vector")

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES"), IvParameterSpec(decoded, 0, 16))
        return String(cipher.doFinal(decoded, 16, decoded.size - 16), StandardCharsets.UTF_8)
    }
}
