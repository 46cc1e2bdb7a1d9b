/*
 * Checks that ImageComponentView chooses urlSmall or urlLarge by screen density and loads the
 * chosen one into a NetworkImageView. A MockWebServer dispatcher records every requested path and
 * serves a PNG whose width shows which URL was fetched. The test loads once at the default
 * density, then switches the qualifiers to xhdpi and loads again.
 */
package com.amazon.mosaic.android.components.ui.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.sellermobile.models.pageframework.components.image.ImageComponent
import com.android.volley.toolbox.NetworkImageView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageComponentTest {
    private val server = MockWebServer()
    /**
     * Written from the server's threads and read by the test, so every access is synchronized on
     * the set.
     */
    private val paths = mutableSetOf<String>()

    /** A PNG as wide as [width]: /small.png is 3 pixels wide, /large.png 6. */
    private fun png(width: Int): Buffer {
        val out = ByteArrayOutputStream()
        // Two pixels high; PNG is lossless, so the quality argument has no effect on the width
        // that is read back.
        Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return Buffer().write(out.toByteArray())
    }

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        // Any path other than /small.png gets the 6-pixel image.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(paths) { paths.add(request.path!!) }
                return MockResponse().setBody(png(if (request.path == "/small.png") 3 else 6))
            }
        }
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /** Shows an image component fed urlSmall and urlLarge, and returns the width of the bitmap it shows. */
    private fun shownWidth(): Int {
        val data = "{\"type\":\"ImageComponentResponse\",\"urlSmall\":\"${server.url("/small.png")}\"," +
            "\"urlLarge\":\"${server.url("/large.png")}\"}"
        val activity = MosaicRobolectric.activity()
        val view = MosaicRobolectric.create("ImageComponent", mapOf("context" to activity,
            "model" to ImageComponent().apply { componentId = "logo"; inlineData = data })) as ImageComponentView
        activity.setContentView(view)
        // The component's first child is expected to be the NetworkImageView.
        val image = view.getChildAt(0) as NetworkImageView
        // Volley's ImageLoader hands out responses 100 ms after they come, by the (paused) clock of the main looper
        MosaicRobolectric.waitUntil("the image shows") {
            // Each poll moves the paused clock 10 ms forward, so the 100 ms delay passes after
            // about ten polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            (image.drawable as? BitmapDrawable)?.bitmap != null }
        return (image.drawable as BitmapDrawable).bitmap.width
    }

    @Test
    fun loadsTheUrlForTheScreenDensityIntoTheNetworkImageView() {
        // The default density picks the small URL, so the image is 3 wide and only /small.png was
        // requested.
        assertEquals(3, shownWidth())
        assertEquals(setOf("/small.png"), synchronized(paths) { paths.toSet() })

        // At xhdpi the large URL is used, giving width 6; paths accumulates across both loads, so
        // it then holds both.
        RuntimeEnvironment.setQualifiers("xhdpi")
        assertEquals(6, shownWidth())
        assertEquals(setOf("/small.png", "/large.png"), synchronized(paths) { paths.toSet() })
    }
}
