/*
 * Exercises the text-input controls (plain text, currency, date-time, picker and multiline) by
 * creating each from a JSON model with the activity as its context and attaching it. Each is then
 * driven by commands or by direct setText calls, which play the part of a user typing. Values are
 * read through the getValue command, whose result comes back in that command's parameters.
 */
package com.amazon.mosaic.android.components.ui.controls

import android.content.DialogInterface
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class InputControlsTest {
    private fun q(s: String) = s.replace('\'', '"')
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity, created on
     * first use after setUp has run init.
     */
    private val activity by lazy { MosaicRobolectric.activity() }

    /**
     * Every model is read as InputText and the factory type stays "InputText"; only the JSON type
     * field changes between tests, and the casts expect it to pick CurrencyFieldCtl or
     * DateTimeCtl.
     */
    private fun create(type: String, json: String) = MosaicRobolectric.create(type, mapOf("context" to activity,
        "model" to JsonUtils.getInstance().jsonDeserialize(q(json), InputText::class.java)))

    /**
     * Returns the executed command so callers can read value, and for currency also code, from its
     * parameters.
     */
    private fun value(ctl: InputTextCtl) = Command.create("getValue").also { ctl.executeCommand(it) }

    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun inputTextSetTextAndTypingFireChangeEvents() {
        // The initial inputValue old is expected to come back as prevValue on the first change
        // event.
        val ctl = create("InputText", "{'type':'InputText','componentId':'name','inputValue':'old'}") as InputTextCtl
        val events = MosaicRobolectric.recordEvents(ctl, "onValueChanged", "onTextChanged")
        activity.setContentView(ctl)

        assertTrue(ctl.executeCommand(Command.create("setText", mapOf("text" to "Widget"))))
        MosaicRobolectric.waitUntil("the field shows the text") { ctl.text.toString() == "Widget" }
        // One setText command must fire exactly these two events, onValueChanged first.
        assertEquals(listOf("onValueChanged", "onTextChanged"), events.map { it.name })
        assertEquals("old", events[0].getProperty("prevValue"))
        assertEquals("Widget", value(ctl).getParameter("value"))

        events.clear()
        // Calls the EditText's own setText, bypassing the command, so only the text-watcher path
        // reacts.
        ctl.setText("Gadget") // the user types
        // onTextChanged reports the new text under after.
        assertEquals("Gadget", events.first { it.name == "onTextChanged" }.getProperty("after"))
        assertEquals("Gadget", value(ctl).getParameter("value"))
    }

    @Test
    fun typingReplacesANumericValue() {
        // The initial value is the JSON number 5, not a string; the field must still show "5".
        val ctl = create("InputText", "{'type':'InputText','componentId':'qty','inputValue':5}") as InputTextCtl
        activity.setContentView(ctl)
        MosaicRobolectric.waitUntil("the field shows the value") { ctl.text.toString() == "5" }

        ctl.setText("12") // the user types
        // After typing, getValue returns the typed string "12" rather than the number.
        assertEquals("12", value(ctl).getParameter("value"))
    }

    @Test
    fun currencyFieldFormatsForItsLocale() {
        val ctl = create("InputText", "{'type':'CurrencyField','componentId':'price','currencyLocale':'de_DE'," +
            "'currencyCode':'EUR'}") as CurrencyFieldCtl
        activity.setContentView(ctl)

        // Four typed digits 1234 end up as 12,34 €: the assertion expects the last two digits to
        // be the fraction, with the de_DE comma and a trailing euro sign.
        ctl.setText("1234")
        // The locale's format may put a no-break space before the euro sign; it is turned into a
        // plain space so the comparison does not depend on which space is used.
        assertEquals("12,34 €", ctl.text.toString().replace('\u00a0', ' '))
        val get = value(ctl)
        // getValue returns the amount as the number 12.34 and the ISO code from currencyCode.
        assertEquals(12.34, get.getParameter("value"))
        assertEquals("EUR", get.getParameter("code"))
    }

    @Test
    fun dateTimeOpensADialogPickerAndTakesItsDate() {
        // The input value carries a time and a zone offset; the field is expected to show only the
        // date part in the yyyy-MM-dd format.
        val ctl = create("InputText", "{'type':'DateTimeText','componentId':'ship','inputType':'date'," +
            "'format':'yyyy-MM-dd','inputValue':'2024-03-05T10:00:00+0000'}") as DateTimeCtl
        val events = MosaicRobolectric.recordEvents(ctl, "didOpen", "onValueChanged")
        activity.setContentView(ctl)
        MosaicRobolectric.waitUntil("the field shows the date") { ctl.text.toString() == "2024-03-05" }

        // open shows an AlertDialog, and ShadowAlertDialog.getLatestAlertDialog returns the most
        // recent one shown.
        assertTrue(ctl.executeCommand(Command.create("open")))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // Opening fires only didOpen; no value change happens until a date is confirmed.
        assertEquals(listOf("didOpen"), events.map { it.name })

        // DatePicker months are zero-based, so month 0 is January; the date takes effect only once
        // the positive button is pressed.
        findDatePicker(dialog.window!!.decorView)!!.updateDate(2025, 0, 31)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MosaicRobolectric.waitUntil("the picked date is the value") { ctl.text.toString() == "2025-01-31" }
        // The last onValueChanged carries the same value the control now holds.
        assertEquals(ctl.value, events.last { it.name == "onValueChanged" }.getProperty("value"))
    }

    /**
     * Searches depth-first and returns the first DatePicker in the view tree, or null if there is
     * none.
     */
    private fun findDatePicker(v: android.view.View): android.widget.DatePicker? = v as? android.widget.DatePicker
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findDatePicker(g.getChildAt(it)) } }

    @Test
    fun pickerOpensSelectsAndReportsItsValue() {
        // A read-only picker with two items, each with a display value and a rowId.
        val picker = MosaicRobolectric.create("Picker", mapOf("context" to activity, "model" to JsonUtils.getInstance()
            .jsonDeserialize(q("{'type':'Picker','componentId':'size','readOnly':true,'selected':-1,'items':[" +
                "{'type':'PickerItem','value':'S','rowId':'s'},{'type':'PickerItem','value':'M','rowId':'m'}]}"),
                com.amazon.sellermobile.models.pageframework.shared.fields.Picker::class.java))) as PickerCtl
        val events = MosaicRobolectric.recordEvents(picker, "willOpen", "didOpen", "onSelect")
        activity.setContentView(picker)

        // Opening is synchronous: willOpen then didOpen are fired and isOpen is set before
        // executeCommand returns.
        assertTrue(picker.executeCommand(Command.create("open")))
        assertTrue(picker.isOpen)
        assertEquals(listOf("willOpen", "didOpen"), events.map { it.name })

        // itemAt is a zero-based index, so 1 selects the second item; onSelect reports its value M
        // and rowId m.
        assertTrue(picker.executeCommand(Command.create("setSelected", mapOf("itemAt" to 1))))
        val select = events.last()
        assertEquals("onSelect", select.name)
        assertEquals("M", select.getProperty("selectedValue"))
        assertEquals("m", select.getProperty("selectedId"))
        assertEquals("M", value(picker).getParameter("value"))
        // Unlike the event, the shown text may update later, hence the poll.
        MosaicRobolectric.waitUntil("the field shows the item") { picker.text.toString() == "M" }
    }

    @Test
    fun multilineTextInputTakesSeveralLines() {
        val ctl = MosaicRobolectric.create("MultilineTextInput", mapOf("context" to activity, "model" to
            JsonUtils.getInstance().jsonDeserialize(q("{'type':'MultilineTextInput','componentId':'note','lines':4}"),
                com.amazon.sellermobile.models.pageframework.shared.fields.MultilineTextInput::class.java)))
            as MultilineInputTextCtl
        activity.setContentView(ctl)
        // The model's lines value of 4 becomes the view's minLines.
        assertEquals(4, ctl.minLines)

        // The newline survives into the value unchanged.
        ctl.setText("one\ntwo")
        assertEquals("one\ntwo", value(ctl).getParameter("value"))
    }
}
