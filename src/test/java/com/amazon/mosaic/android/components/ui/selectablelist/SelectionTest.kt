/*
 * A Robolectric test of a selection list with one group holding two options, each built from
 * nested JSON. The list is rendered, the test checks that each row shows its own option, and then
 * it taps the second option. It then checks the onOptionSelect event and the getValue result, and
 * finally selects the first option with setSelected. Helpers value() and texts() read the current
 * value and the texts shown in a row.
 */
package com.amazon.mosaic.android.components.ui.selectablelist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.ui.selectablelist.selection.SelectionView
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionView
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.selection.Selection
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectionTest {
    private fun q(s: String) = s.replace('\'', '"')

    /**
     * The JSON is quoted three levels deep: text response, then option body, then option
     * component, each level in inlineData.
     */
    private fun option(id: String, value: String): String {
        val data = q("{'type':'TextComponentResponse','multiLineTextFields':{'type':'MultiLineTextFields'," +
            "'textFieldRows':[{'type':'SpannedTextField','textFields':[{'type':'TextField','value':'$value'}]}]}}")
        val body = q("{'type':'SelectionOptionResponse','containers':[{'type':'DivContainer','components':[" +
            "{'type':'TextComponent','componentId':'$id-text','inlineData':") + JSONObject.quote(data) + "}]}]}"
        return q("{'type':'SelectionOption','componentId':'$id','inlineData':") + JSONObject.quote(body) + "}"
    }

    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun selectionSelectsOneOptionAndReportsIt() {
        // With this response the test expects at most one option to stay selected in the group.
        val data = q("{'type':'SelectionResponse','selectionType':0,'groups':[{'type':'SelectionGroup'," +
            "'groupLabel':'Ship by','options':[") + option("ground", "Ground") + "," + option("air", "Air") + "]}]}"
        val activity = MosaicRobolectric.activity()
        // The model is deserialized with JsonUtils into a Selection before the view is created.
        val selection = MosaicRobolectric.create("Selection", mapOf("context" to activity, "model" to JsonUtils.getInstance()
            .jsonDeserialize(q("{'type':'Selection','componentId':'ship','inlineData':") + JSONObject.quote(data) + "}",
                Selection::class.java))) as SelectionView
        val events = MosaicRobolectric.recordEvents(selection, "Rendered:Complete", "onOptionSelect")
        activity.setContentView(selection)
        MosaicRobolectric.waitUntil("the list renders") { events.any { it.name == "Rendered:Complete" } }
        // value() runs getValue, asserts that the command was handled, and returns the value
        // parameter the command was filled with.
        fun value() = Command.create("getValue").also { assertTrue(selection.executeCommand(it)) }.getParameter<Any>("value")

        // The RecyclerView is either the first child or the first child of a wrapping ViewGroup.
        // Any other layout fails the cast.
        val list = selection.getChildAt(0).let { it as? androidx.recyclerview.widget.RecyclerView
            ?: (it as android.view.ViewGroup).getChildAt(0) as androidx.recyclerview.widget.RecyclerView }
        // Adapter positions 1 and 2 hold the two options, so position 0 holds some other row.
        MosaicRobolectric.waitUntil("both options show") { list.findViewHolderForAdapterPosition(2) != null }
        // This gathers the text of every TextView under a view, depth first. Any view that is not
        // a TextView must be a ViewGroup.
        fun texts(view: View): List<String> = (view as? TextView)?.let { listOf(it.text.toString()) }
            ?: (view as ViewGroup).let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        // Ground must be in position 1 and Air in position 2, which also catches swapped rows.
        MosaicRobolectric.waitUntil("each row shows its own option") {
            listOf(1, 2).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }.let { "Ground" in it[0] && "Air" in it[1] }
        }
        (list.findViewHolderForAdapterPosition(2)!!.itemView as SelectionOptionView).performClick() // the user taps "Air"
        MosaicRobolectric.waitUntil("the selection reports it") { events.any { it.name == "onOptionSelect" } }
        val select = events.last { it.name == "onOptionSelect" }
        // Air is group 0 and row 1 within that group, even though its adapter position is 2.
        assertEquals(listOf(0, 1, "air"), listOf(select.getProperty<Any>("groupIndex"), select.getProperty<Any>("rowIndex"),
            select.getProperty<Any>("componentId")))
        // The value is keyed by the group index as the string "0" and lists the selected option
        // ids.
        assertEquals(mapOf("0" to listOf("air")), value())

        assertTrue(selection.executeCommand(Command.create("setSelected", mapOf("groupIndex" to 0, "rowIndex" to 0, "selected" to 1))))
        // Selecting row 0 must leave ground as the only selected option, so air is dropped.
        MosaicRobolectric.waitUntil("a single selection keeps one option") { value() == mapOf("0" to listOf("ground")) }
    }
}
