/*
 * A Robolectric test of the search bar with predictive suggestions. The model is built in code
 * with a suggestion request aimed at a MockWebServer and a JSON path parser, and the bar is added
 * to a StackControllerActivity's page stack. The test taps the field to show the overlay, sets a
 * search term, and checks the suggestion request and the two suggestions in the list. It then runs
 * executeSearch and checks the search event. The main looper is idled by hand after steps that
 * post work.
 */
package com.amazon.mosaic.android.components.ui.searchbar

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.navigation.StackControllerActivity
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.searchbar.SearchBarComponent
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText
import com.amazon.sellermobile.models.pageframework.shared.search.PredictiveSearchModel
import com.amazon.sellermobile.models.pageframework.shared.search.SuggestionAPIParsingStrategy
import com.amazon.sellermobile.models.pageframework.shared.search.SuggestionsAPIResponseProcessor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SearchBarComponentTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun searchBarSearchesAndShowsPredictedSuggestions() {
        // The parser reads this body at $.suggestions, which yields the two suggestions shoes and
        // shorts.
        server.enqueue(MockResponse().setBody("{\"suggestions\":[\"shoes\",\"shorts\"]}"))
        // The activity is taken through setup, so its layout and page stack exist before the bar
        // is added.
        val activity = Robolectric.buildActivity(StackControllerActivity::class.java).setup().get()
        val model = SearchBarComponent().apply {
            componentId = "search"
            inputField = InputText().apply { inputHint = "Search" }
            // The request URL starts with an empty prefix, and after the term is set the request
            // goes out with prefix=sho.
            predictiveSearchModel = PredictiveSearchModel(listOf("Type a product name"), 3, 10,
                RequestObj().apply { url = server.url("/suggest?prefix=&limit=10").toString() },
                SuggestionsAPIResponseProcessor(SuggestionAPIParsingStrategy.SUGGESTIONS_API_SIMPLE_JSON_PARSER,
                    "$.suggestions"))
        }
        val bar = MosaicRobolectric.create("SearchBarComponent", mapOf("context" to activity, "model" to model))
            as SearchBarView
        val events = MosaicRobolectric.recordEvents(bar, "search", "onTextChanged")
        // the overlay goes into the page stack of StackControllerActivity's layout
        val stack = activity.getPageStack().apply { addView(bar) }
        // Idling runs the posted main thread work, so the bar is laid out before the touch.
        shadowOf(Looper.getMainLooper()).idle()

        // a tap on the field shows the suggestions overlay
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same time and point form a tap. The arguments are down time,
        // event time, action, x, y and meta state.
        bar.mInputField.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        bar.mInputField.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, bar.searchBarOverlay.visibility)
        // The overlay is attached to the page stack, not to the bar itself.
        assertEquals(stack, bar.searchBarOverlay.parent)

        // The term sho is expected to raise onTextChanged and send a suggestion request.
        bar.executeCommand(Command.create("setSearchTerm", mapOf("text" to "sho")))
        MosaicRobolectric.waitUntil("onTextChanged fires") { events.any { it.name == "onTextChanged" } }
        assertEquals("sho", bar.searchTerm)
        // takeRequest waits at most 5 seconds and returns null if nothing came, which the !! turns
        // into a failure.
        assertEquals("/suggest?prefix=sho&limit=10", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        val list = bar.searchBarOverlay.findViewById<ListView>(R.id.suggestions_list)!!
        // The list is ready only when both suggestions are in the adapter and it is visible.
        MosaicRobolectric.waitUntil("the suggestions show") { list.adapter.count == 2 && list.visibility == View.VISIBLE }
        assertEquals(listOf("shoes", "shorts"), (0 until 2).map { list.adapter.getItem(it) })

        // The search event is read right after the call without waiting, so it is expected during
        // executeCommand.
        bar.executeCommand(Command.create("executeSearch"))
        assertEquals("search", events.last().name)
        // The event carries the same model object the bar was created with.
        assertEquals(model, events.last().getProperty<Any>("model"))
    }
}
