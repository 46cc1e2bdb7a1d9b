package com.amazon.mosaic.android

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatActivity
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.SettingsComp
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts Mosaic on the test application as an app does, and drives the main looper for the tests. */
object MosaicRobolectric {
    fun init(): ComponentFactory {
        // Routes Robolectric's Log output to stdout so component logging shows up in the test
        // output.
        org.robolectric.shadows.ShadowLog.stream = System.out
        // SettingsComp keeps the first context it saw, which may be an earlier test's application until a GC clears it
        SettingsComp.getInstance().setContext(RuntimeEnvironment.getApplication())
        // The factory is started only after SettingsComp has been pointed at this test's
        // application.
        return ComponentFactory.getInstance().init(RuntimeEnvironment.getApplication())
    }

    /**
     * setup() drives the activity through create, start and resume, so a view set as its content
     * is attached and visible.
     */
    fun activity(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * The factory takes a MutableMap<String, Any>, so the params are copied into one. The !! fails
     * the test at once if no component is made for the type.
     */
    fun create(type: String, params: Map<String, Any?>, parent: EventTargetInterface? = null): ComponentInterface<*> =
        ComponentFactory.getInstance().create(type, params.toMutableMap() as MutableMap<String, Any>, parent)!!

    /** Runs the main looper until [done] holds, letting background threads finish their work. */
    fun waitUntil(what: String, done: () -> Boolean) {
        // Ten-second deadline; if it passes, the loop stops and the assert below fails with the
        // message [what].
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // idle() runs only tasks already posted, so the sleep gives background threads time to
            // post more.
            Thread.sleep(10)
        }
        assertTrue(what, done())
    }

    // event targets hold their subscribers weakly
    private val subscribers = mutableListOf<EventSubscriber>()

    /** Records the events fired on [target]. */
    fun recordEvents(target: EventTargetInterface, vararg names: String): MutableList<Event> {
        val seen = mutableListOf<Event>()
        val subscriber = object : EventSubscriber {
            // Adds are synchronized because subscribers may be called from a thread other than the
            // test's.
            override fun onEvent(event: Event?) { synchronized(seen) { seen.add(event!!) } }
        }
        // Keeping the subscriber in this list stops the weakly held object from being collected.
        // The list is never cleared, so subscribers stay for the whole run.
        subscribers.add(subscriber)
        names.forEach { target.addEventSubscriber(subscriber, it) }
        return seen
    }

    /** A main-frame GET request for the URL, as a WebView hands it to its client. */
    fun webRequest(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    }
}
