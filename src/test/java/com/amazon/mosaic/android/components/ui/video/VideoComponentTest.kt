/*
 * Plays a generated WAV, served by MockWebServer, through VideoComponentView's player. It checks
 * that setSource, play, pause, seekTo and mute change the player's state. The root container is
 * the current activity. The main looper's paused clock must be advanced by hand for the player to
 * reach the ready state.
 */
package com.amazon.mosaic.android.components.ui.video

import com.amazon.mosaic.android.Lifecycle
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.video.VideoComponent
import com.google.android.exoplayer2.Player
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class VideoComponentTest {
    private val server = MockWebServer()

    /** Two seconds of silence as 8 kHz 16-bit mono WAV, a stream ExoPlayer's extractors read. */
    private fun wav(): Buffer {
        // Bytes of audio: 2 seconds × 8000 samples per second × 2 bytes per 16-bit sample = 32000.
        val samples = 2 * 8000 * 2
        // WAV headers are little-endian; 44 bytes covers the RIFF header plus the fmt and data
        // chunk headers.
        val b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        // Fields in order: the RIFF size (36 + 32000, which is the file length minus 8), fmt chunk
        // length 16, PCM format 1, one channel, 8000 Hz, byte rate 16000 (8000 × 2), block align 2
        // and 16 bits, then the data chunk length. The sample bytes stay zero, which is silence.
        b.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples)
        return Buffer().write(b.array())
    }

    @Before
    fun setUp() {
        // Components that ask for their root container get the activity currently shown.
        MosaicRobolectric.init().setRootContainerInterface { Lifecycle.getCurrentActivity() }
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun setSourcePlayPauseSeekToAndMuteDriveThePlayer() {
        // One response serves the model's videoUrl and the other serves the later setSource.
        repeat(2) { server.enqueue(MockResponse().setBody(wav())) }
        val activity = MosaicRobolectric.activity()
        val view = MosaicRobolectric.create("VideoComponent", mapOf("context" to activity, "model" to VideoComponent().apply {
            componentId = "tour"; inlineData = "{\"type\":\"VideoComponentResponse\",\"videoUrl\":\"${server.url("/intro.wav")}\"}" }))
            as VideoComponentView
        activity.setContentView(view)
        // the player's thread schedules its work by the (paused) clock of the main looper
        val readyWith = { path: String -> MosaicRobolectric.waitUntil("$path is ready") {
            // Each poll moves the paused clock 10 ms, so work the player scheduled on it can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // Being ready is not enough on its own: the current item's path tells the first source
            // from the second.
            view.player?.playbackState == Player.STATE_READY && view.player.currentMediaItem?.localConfiguration?.uri?.path == path } }
        readyWith("/intro.wav")

        assertTrue(view.executeCommand(Command.create("setSource", mapOf("videoUri" to server.url("/tour.wav").toString()))))
        readyWith("/tour.wav")
        assertEquals(listOf("/intro.wav", "/tour.wav"), List(2) { server.takeRequest().path })
        // 2000 ms matches the two-second WAV.
        assertEquals(2000L, view.player.duration)

        assertTrue(view.executeCommand(Command.create("play")))
        assertTrue(view.player.playWhenReady)
        assertTrue(view.executeCommand(Command.create("pause")))
        assertFalse(view.player.playWhenReady)
        assertTrue(view.executeCommand(Command.create("seekTo", mapOf("seconds" to 1))))
        // The seconds value is applied in milliseconds: 1 becomes 1000.
        assertEquals(1000L, view.player.currentPosition)
        assertTrue(view.executeCommand(Command.create("mute", mapOf("mode" to 0))))
        // Mode 0 mutes (volume 0) and mode 1 restores full volume.
        assertEquals(0f, view.player.volume)
        assertTrue(view.executeCommand(Command.create("mute", mapOf("mode" to 1))))
        assertEquals(1f, view.player.volume)
    }
}
