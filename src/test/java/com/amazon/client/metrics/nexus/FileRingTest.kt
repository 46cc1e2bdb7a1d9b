/*
 * Checks that FileRing names its files with ASCII digits while the default locale writes numbers
 * in Arabic-Indic digits. One write through openForWriting must leave the current file named file.
 * followed by nineteen digits ending in 1.
 */
package com.amazon.client.metrics.nexus

import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileRingTest {
    @Test
    fun aRingFileIsNamedWithAsciiDigitsWhereTheLocaleWritesOtherDigits() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("ar-EG-u-nu-arab"))
        try {
            val app = RuntimeEnvironment.getApplication()
            File(app.filesDir, "ring").mkdirs() // as NexusEventStorageDAL makes it
            val ring = FileRing(app, null, "ring")
            ring.openForWriting().write("{}".toByteArray())
            assertEquals("file.0000000000000000001", ring.currentFile.name)
        } finally {
            // The default locale is JVM-wide, so it is put back even when the assertion fails.
            Locale.setDefault(locale)
        }
    }
}
