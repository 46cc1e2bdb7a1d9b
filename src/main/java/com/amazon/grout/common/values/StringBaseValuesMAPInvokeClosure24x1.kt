package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StringBaseValuesMAPInvokeClosure24x1 : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.encrypt")

        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to encrypt")

        val key = arguments[0]

        if (key !is String) throw IllegalArgumentException("Expecting key provided to encrypt to be a string but was: $key")

        // AES/CBC/PKCS5Padding; the result is the Base64 of the random initialization vector followed by the cipher text
        val initVector = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES"), IvParameterSpec(initVector))
        return Base64.getEncoder().encodeToString(initVector + cipher.doFinal(instance.toByteArray(StandardCharsets.UTF_8)))
    }
}
