/*
 * Runs the vendor app's VendorStackControllerActivity under Robolectric and drives its bottom
 * sheet. launchBottomSheet opens the sheet at its launch height with the page in the sheet's
 * PageStack, setSheetHeight moves it to the max or fullscreen height and rejects unknown names,
 * and closeSheet hides it. Heights are given as screen percentages and read back through
 * BottomSheetBehavior's half-expanded ratio and state.
 */
package com.amazon.mosaic.android.components.ui.bottomsheet

import android.os.Looper
import android.view.View
import com.amazon.mosaic.android.navigation.PageStack
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.vendormobile.android.R
import com.amazon.vendormobile.android.VendorApplication
import com.amazon.vendormobile.android.stack.VendorStackControllerActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// the app's sandbox: VendorStackControllerActivity supplies the sheet's views from its layout
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class BottomSheetTest {
    /**
     * The sheet's page URL points at this server; nothing is queued, since only the stack history
     * is checked.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun sheetLaunchesItsPageAndChangesHeight() {
        val activity = Robolectric.buildActivity(VendorStackControllerActivity::class.java).setup().get()
        // Lets work the activity posted during setup finish before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheetView = activity.findViewById<View>(R.id.sheet_parent)!!
        val behavior = BottomSheetBehavior.from(sheetView)
        val stack = activity.findViewById<PageStack>(R.id.sheet_page_stack)!!
        val sheet = activity.bottomSheetComponent!!

        assertTrue(activity.executeCommand(Command.create("launchBottomSheet", mapOf(
            "model" to mutableMapOf("minHeight" to "20%", "launchHeight" to "50%", "maxHeight" to "90%"),
            "uri" to server.url("/sheet").toString()))))
        // The sheet appears only after POP_UP_DELAY_MS, so the clock is advanced by exactly that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NativeBottomSheetView.POP_UP_DELAY_MS))
        assertEquals(View.VISIBLE, sheetView.visibility)
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, behavior.state)
        assertEquals(0.5f, behavior.halfExpandedRatio, 0.001f)
        // The launched page is the single entry in the sheet's stack.
        assertEquals(1, stack.getHistory().size)

        assertTrue(sheet.executeCommand(Command.create("setSheetHeight", mapOf("height" to "max_height"))))
        // max_height changes the half-expanded ratio to 0.9 rather than the sheet's state.
        assertEquals(0.9f, behavior.halfExpandedRatio, 0.001f)
        assertTrue(sheet.executeCommand(Command.create("setSheetHeight", mapOf("height" to "fullscreen"))))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the sheet settles
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        // An unknown height name makes the command return false.
        assertFalse(sheet.executeCommand(Command.create("setSheetHeight", mapOf("height" to "tall"))))

        assertTrue(sheet.executeCommand(Command.create("closeSheet")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After closing, the behavior is hidden and the sheet's parent view is GONE.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.state)
        assertEquals(View.GONE, sheetView.visibility)
    }
}
