/*
 * Checks the CompressionUtils and CryptoUtils singletons. Compressed output is text that
 * decompress turns back into the input, and decompress also passes JSON through unchanged and
 * decodes Base64 of plain text. CryptoUtils needs Mosaic.initialize with the application first:
 * its key is kept in a file in the app's files directory, which lets a second instance decrypt
 * what the first one sealed.
 */
package com.amazon.mosaic.common.lib.utils

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.MutableContextContainer
import com.amazon.mosaic.common.lib.Mosaic
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CompressionAndCryptoTest {
    @Test
    fun compressAndDecompress() {
        val utils = CompressionUtils.getInstance()
        val packed = utils.compress("héllo wörld ".repeat(20))
        // 240 characters of repeated text must come out under 100, which shows the data was
        // actually compressed and not just encoded.
        assertTrue(packed.length < 100)
        assertEquals("héllo wörld ".repeat(20), utils.decompress(packed))
        // plain JSON passes through; Base64 of uncompressed text is decoded
        assertEquals("""{"a":1}""", utils.decompress("""{"a":1}"""))
        assertEquals("plain", utils.decompress("cGxhaW4="))
    }

    @Test
    fun lineBreaksSurviveTheRoundTripAndASingleByteDecodes() {
        val utils = CompressionUtils.getInstance()
        assertEquals("line 1\nline 2\n", utils.decompress(utils.compress("line 1\nline 2\n")))
        // Base64 of a single byte, with its padding, must also decode.
        assertEquals("A", utils.decompress("QQ=="))
    }

    @Test
    fun encryptAndDecryptWithTheKeyStoredInTheAppFiles() {
        val app = RuntimeEnvironment.getApplication()
        Mosaic.initialize(app)
        val crypto = CryptoUtils.getInstance()
        val sealed = crypto.encryptString("secret")
        // Encrypting the same text twice gives different output, since each result carries its own
        // initialization vector.
        assertNotEquals(sealed, crypto.encryptString("secret"))
        assertEquals("secret", crypto.decryptString(sealed))
        // The key file under this name must exist after the first use.
        assertTrue(File(app.filesDir, "MosaicAndroidCryptoUtils").exists())
        // another instance reads the same key from the key store file
        assertEquals("secret", CryptoUtils(null, null, null, null).decryptString(sealed))
        // text too short to hold an initialization vector, or not Base64, gives null
        assertNull(crypto.decryptString("AAAA"))
        assertNull(crypto.decryptString("%%%"))
        // Grout's String encrypt and decrypt use the same key
        val ctx = MutableContextContainer(mutableMapOf("s" to sealed))
        // Grout's String decrypt extension reads the sealed text bound as "s" in the context.
        assertEquals("secret", ExpressionEvaluator().evaluateScript("s.decrypt()", ctx))
        assertEquals("secret", crypto.decryptString(ExpressionEvaluator().evaluateScript("'secret'.encrypt()", ctx) as String))
    }
}
