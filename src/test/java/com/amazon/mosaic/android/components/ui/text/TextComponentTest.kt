/*
 * A Robolectric test of a text component with two rows, the first joining the fields "3" and "
 * units" and the second holding "Open". It runs setText and setTextColor, which address fields by
 * id, and then checks the rendered row text and the ForegroundColorSpan colors.
 */
package com.amazon.mosaic.android.components.ui.text

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.ui.views.MultiLineTextView
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.text.TextComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextComponentTest {
    private fun q(s: String) = s.replace('\'', '"')

    @Test
    fun rendersRowsAndSetsTextAndColorByFieldId() {
        MosaicRobolectric.init()
        val activity = MosaicRobolectric.activity()
        val data = q("{'type':'TextComponentResponse','multiLineTextFields':{'type':'MultiLineTextFields','textFieldRows':[" +
            "{'type':'SpannedTextField','textFields':[{'type':'TextField','id':'qty','value':'3'},{'type':'TextField','value':' units'}]}," +
            "{'type':'SpannedTextField','textFields':[{'type':'TextField','id':'state','value':'Open'}]}]}}")
        val view = MosaicRobolectric.create("TextComponent", mapOf("context" to activity,
            "model" to TextComponent().apply { componentId = "t"; inlineData = data })) as TextComponentView
        activity.setContentView(view)
        // The lambda reads the text views again on every call, so it sees updates. orEmpty covers
        // the time before they exist.
        val rows = { (view.getChildAt(0) as MultiLineTextView).textViews.orEmpty().map { it.text } }
        // The fields in a row are joined, so "3" and " units" show as "3 units".
        MosaicRobolectric.waitUntil("rows render") { rows().map { it.toString() } == listOf("3 units", "Open") }

        // Only the field with id qty changes, so the first row becomes "4 units".
        assertTrue(view.executeCommand(Command.create("setText", mapOf("ids" to listOf("qty"), "text" to "4"))))
        assertTrue(view.executeCommand(Command.create("setTextColor", mapOf("ids" to listOf("state"), "colorString" to "#CC0C39"))))
        // The span check on 0 to 4 covers the whole of "Open" in the second row.
        MosaicRobolectric.waitUntil("fields update " + rows()) { rows().map { it.toString() } == listOf("4 units", "Open") &&
            (rows()[1] as Spanned).getSpans(0, 4, ForegroundColorSpan::class.java).any { it.foregroundColor == Color.parseColor("#CC0C39") } }
        // A field given no color carries exactly one span, with color #1C2227, on its first
        // character.
        assertEquals(Color.parseColor("#1C2227"),
            (rows()[0] as Spanned).getSpans(0, 1, ForegroundColorSpan::class.java).single().foregroundColor)
    }
}
