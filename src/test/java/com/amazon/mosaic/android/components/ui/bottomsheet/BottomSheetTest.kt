package com.amazon.mosaic.android.components.ui.bottomsheet

import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.navigation.PageStack
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.ui.bottomsheet.BottomSheetComponent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BottomSheetTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /** The sheet views a StackControllerActivity subclass supplies by resource id, built here in code. */
    @Test
    fun sheetLaunchesItsPageAndChangesHeight() {
        val activity = MosaicRobolectric.activity()
        val canvas = CoordinatorLayout(activity)
        val sheetView = ConstraintLayout(activity).apply { visibility = View.GONE }
        val behavior = BottomSheetCompBehavior<ConstraintLayout>(activity).apply { isHideable = true }
        val handle = View(activity)
        val stack = PageStack(activity, null).apply { id = View.generateViewId() }
        sheetView.addView(handle)
        sheetView.addView(stack)
        canvas.addView(sheetView, CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply { this.behavior = behavior })
        activity.setContentView(canvas)
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = MosaicRobolectric.create("BottomSheet", mapOf("ParentView" to sheetView, "HandleView" to handle,
            "PageStack" to stack, "CanvasHeight" to canvas.height.toFloat())) as BottomSheetComponent
        assertTrue(sheet.executeCommand(Command.create("launchBottomSheet", mapOf(
            "model" to mutableMapOf("minHeight" to "20%", "launchHeight" to "50%", "maxHeight" to "90%"),
            "uri" to server.url("/sheet").toString()))))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NativeBottomSheetView.POP_UP_DELAY_MS))
        assertEquals(View.VISIBLE, sheetView.visibility)
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, behavior.state)
        assertEquals(0.5f, behavior.halfExpandedRatio, 0.001f)
        assertEquals(1, stack.getHistory().size)

        assertTrue(sheet.executeCommand(Command.create("setSheetHeight", mapOf("height" to "max_height"))))
        assertEquals(0.9f, behavior.halfExpandedRatio, 0.001f)
        assertTrue(sheet.executeCommand(Command.create("setSheetHeight", mapOf("height" to "fullscreen"))))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the sheet settles
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        assertFalse(sheet.executeCommand(Command.create("setSheetHeight", mapOf("height" to "tall"))))

        assertTrue(sheet.executeCommand(Command.create("closeSheet")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.state)
        assertEquals(View.GONE, sheetView.visibility)
    }
}
