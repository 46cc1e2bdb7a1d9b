package com.amazon.mosaic.android.components.utils

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    @Test
    fun theFileNameOfAContentUriWhoseProviderGivesNoMimeTypeIsItsLastSegment() {
        // no provider answers for this authority, so the resolver reports no MIME type
        val uri = Uri.parse("content://com.example.files/shared/report.pdf")
        // Without a MIME type the name falls back to the last path segment.
        assertEquals("report.pdf", FileUtils.getFileName(RuntimeEnvironment.getApplication(), uri))
    }
}
