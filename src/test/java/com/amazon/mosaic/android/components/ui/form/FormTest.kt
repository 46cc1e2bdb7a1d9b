/*
 * Tests a FormComponentView whose fields come from inline JSON. validate runs each field's rules
 * and reports both a per-field and a form-wide result. submit posts the values with the form's
 * metadata to a MockWebServer and then runs the success handler's commands, while setSubmitFields
 * limits the collected fields and skips names with no child. Each test waits for Rendered:Complete
 * and the name child before touching any field.
 */
package com.amazon.mosaic.android.components.ui.form

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.android.components.ui.controls.InputTextCtl
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.form.FormComponent
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormTest {
    private fun q(s: String) = s.replace('\'', '"')
    /**
     * JUnit builds a new instance per test, so each test starts and shuts down its own server.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    // a name of at least three characters: NotEmpty AND MinLength 3
    private val fields = q("{'type':'CompoundComponentResponse','containers':[{'type':'DivContainer','components':[" +
        "{'type':'InputText','componentId':'name','validations':[{'type':'ValidationGroup','groupOpType':'AND','rules':[" +
        "  {'type':'ValidationItem','rule':{'type':'NotEmpty'}},{'type':'ValidationItem','rule':{'type':'MinLength','minLength':3}}]}]}," +
        "{'type':'InputText','componentId':'note','inputValue':'gift'}]}]}")

    @Test
    fun formValidatesItsFieldsAndSubmitsTheirValues() {
        val activity = MosaicRobolectric.activity()
        // The target points at the mock server's /m/submit; metaData page=orders is expected in
        // the posted properties.
        val form = MosaicRobolectric.create("Form", mapOf("context" to activity, "model" to JsonUtils.getInstance()
            .jsonDeserialize(q("{'type':'FormComponent','componentId':'order','target':'${server.url("/m/submit")}'," +
                "'metaData':{'page':'orders'},'inlineData':") + JSONObject.quote(fields) + "}", FormComponent::class.java)))
            as FormComponentView
        val rendered = MosaicRobolectric.recordEvents(form, "Rendered:Complete")
        val results = MosaicRobolectric.recordEvents(form, "validationSucceeded", "validationFailed")
        activity.setContentView(form)
        // Rendered:Complete alone is not enough here; the name child must also be findable.
        MosaicRobolectric.waitUntil("the form renders its fields") { rendered.isNotEmpty() && form.getChildObject("name") != null }

        val name = form.getChildObject("name") as InputTextCtl
        // "ab" passes NotEmpty but fails MinLength 3, and the AND group needs both rules to pass.
        name.executeCommand(Command.create("setText", mapOf("text" to "ab")))
        // validate returns false when any rule fails.
        assertFalse(form.executeCommand(Command.create("validate")))
        // one event for the field with validations, one for the form; the presenter fires both on the form
        assertEquals(listOf("validationFailed", "validationFailed"), results.map { it.name })
        // The first event, the field's, carries the value it checked.
        assertEquals("ab", results[0].getProperty("value"))

        results.clear()
        // "Abe" has three characters, which meets MinLength 3.
        name.executeCommand(Command.create("setText", mapOf("text" to "Abe")))
        assertTrue(form.executeCommand(Command.create("validate")))
        assertEquals(listOf("validationSucceeded", "validationSucceeded"), results.map { it.name })
        // The form-wide event maps each field's componentId to its value; note keeps its
        // inputValue gift and has no rules.
        assertEquals(mapOf("name" to "Abe", "note" to "gift"), results.last().getProperty("values"))

        // The response is queued before submit so the form's request gets an answer.
        server.enqueue(MockResponse().setBody("{}"))
        // successHandler uses the same command-entry shape as model commands and runs only after
        // the request completes.
        assertTrue(form.executeCommand(Command.create("submit", mapOf("properties" to mapOf("via" to "test"),
            "successHandler" to mapOf("cmd" to listOf(mapOf("type" to "CommandEntry", "destination" to "ContextComp",
                "name" to "setProperty", "parameters" to mapOf("name" to "submitted", "value" to "yes"))))))))
        // Blocks up to 10 seconds; a null result fails the !! when no request arrived.
        val request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/m/submit", request.path)
        // The body holds formId from the componentId, values, properties that merge metaData with
        // the submit properties, and a positive timeStamp.
        val body = JSONObject(request.body.readUtf8())
        assertEquals("order", body.getString("formId"))
        assertEquals("Abe", body.getJSONObject("values").getString("name"))
        assertEquals("orders", body.getJSONObject("properties").getString("page"))
        assertEquals("test", body.getJSONObject("properties").getString("via"))
        assertTrue(body.getLong("timeStamp") > 0)
        MosaicRobolectric.waitUntil("the success handler ran") {
            (MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp).getProperty<Any>("submitted") == "yes"
        }
    }

    @Test
    fun submitFieldsWithoutAChildAreSkipped() {
        val activity = MosaicRobolectric.activity()
        // No target is set; this test only validates and never submits.
        val form = MosaicRobolectric.create("Form", mapOf("context" to activity, "model" to JsonUtils.getInstance()
            .jsonDeserialize(q("{'type':'FormComponent','componentId':'order','inlineData':") + JSONObject.quote(fields) + "}",
                FormComponent::class.java))) as FormComponentView
        val rendered = MosaicRobolectric.recordEvents(form, "Rendered:Complete")
        val results = MosaicRobolectric.recordEvents(form, "validationSucceeded", "validationFailed")
        activity.setContentView(form)
        MosaicRobolectric.waitUntil("the form renders its fields") { rendered.isNotEmpty() && form.getChildObject("name") != null }

        (form.getChildObject("name") as InputTextCtl).executeCommand(Command.create("setText", mapOf("text" to "Abe")))
        // gone names no child and is skipped, leaving only name and note in the collected values.
        assertTrue(form.executeCommand(Command.create("setSubmitFields", mapOf("values" to listOf("name", "gone", "note")))))
        assertTrue(form.executeCommand(Command.create("validate")))
        // The last event is the form-wide one, which holds the collected values.
        assertEquals(mapOf("name" to "Abe", "note" to "gift"), results.last().getProperty("values"))
    }
}
