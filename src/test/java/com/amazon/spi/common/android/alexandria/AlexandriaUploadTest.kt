/*
 * Runs startAlexandriaUpload on the app's AppComp against a local backend served from
 * stubs/backend. It checks what the server receives and which handler script runs. upload builds
 * the command as a page would, with form fields in paramMap and success and error handlers whose
 * CommandScripts write the document id or the error message into SMPSettingsComp. setting reads
 * those values back with getKeyValue, so outcomes are observed through settings. setUp turns on
 * debug, installs VendorNetworkImpl as the network interface and starts the backend, and tearDown
 * stops it.
 */
package com.amazon.spi.common.android.alexandria

import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import androidx.core.content.FileProvider
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.SettingsComp
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.vendormobile.android.VendorApplication
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.backend.BackendStandIn
import java.io.File
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class AlexandriaUploadTest {
    private val backend = BackendStandIn(File("stubs/backend"))
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access asks the factory again, after setUp has configured it.
     */
    private val settings get() = ComponentFactory.getInstance().create("SMPSettingsComp", null, null)!!

    @Before
    fun setUp() {
        EnvironmentState.getInstance().debug = true
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())
        SettingsComp.getInstance().setContext(app) // it keeps the first context it saw, maybe an earlier test's app
        backend.start()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * getKeyValue writes its answer into the command's "value" parameter. This reads null until
     * the matching handler script has run.
     */
    private fun setting(key: String): Any? =
        Command.create("getKeyValue", mutableMapOf<String, Any>("key" to key)).also { settings.executeCommand(it) }.getParameter("value")

    // startAlexandriaUpload as a page sends it: the form fields, the handlers' scripts record the outcome in settings
    private fun upload(document: String, async: Boolean) = ComponentFactory.getInstance().create("AppComp", null, null)!!
        .executeCommand(Command.create("startAlexandriaUpload", mutableMapOf<String, Any>(
            "metricPrefix" to "Invoice:", "documentUri" to document, "async" to async,
            "paramMap" to hashMapOf("AX-SessionID" to "s-1", "AX-Destination" to "vendor/invoices",
                "AX-DocumentDisposition" to "file=invoice", "AX-Signature" to "signed"),
            "successHandler" to mapOf("cmd" to listOf(mapOf("type" to "CommandScript", "script" to "PF.getCompById('SMPSettingsComp')" +
                ".executeCommand({name: 'setKeyValue', parameters: {key: 'uploaded', value: triggeringCommand.parameters.documentId}})"))),
            "errorHandler" to mapOf("cmd" to listOf(mapOf("type" to "CommandScript", "script" to "PF.getCompById('SMPSettingsComp')" +
                ".executeCommand({name: 'setKeyValue', parameters: {key: 'uploadError', value: triggeringCommand.parameters.errorMessage}})"))))))

    @Test
    fun aContentUriIsUploadedAsMultipartItsDocumentIdGoesToTheSuccessScriptUnderTheBusyOverlay() {
        val activity = MosaicRobolectric.activity()
        // The page is built from minimal inline data with one empty DivContainer. It is then shown
        // in the activity and added under SMPUICoreComp, and the overlay checks look for
        // R.id.pf_overlay_view_id inside it.
        val page = MosaicRobolectric.create("PageFrameworkLayoutComponent", mapOf("componentId" to "invoices",
            "context" to activity, "url" to "setInlineData", "isRootLayout" to true, "inlineData" to
                "{\"type\":\"PageFrameworkLayoutResponse\",\"containers\":[{\"type\":\"DivContainer\",\"components\":[]}]}")) as PageComponentView
        activity.setContentView(page)
        val ui = ComponentFactory.getInstance().create("SMPUICoreComp", null, null)!!
        ui.executeCommand(Command.create("addChild", mapOf("childComponent" to page)))
        // This session-id cookie matches the form's AX-SessionID "s-1". The second test leaves it
        // out.
        CookieManager.getInstance().setCookie("http://127.0.0.1:${BackendStandIn.PORT}", "session-id=s-1")
        val file = File(app.cacheDir, "documents/invoice.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        // The file is exposed through the app's FileProvider, so the upload receives a content URI
        // rather than a file path.
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file).toString()
        // Pending main-thread work finishes before the upload starts.
        shadowOf(Looper.getMainLooper()).idle()

        upload(uri, async = false)
        // A single main-thread task is run, so the overlay can be seen before the later work that
        // hides it.
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertNotNull("the overlay shows", page.findViewById<View>(R.id.pf_overlay_view_id))
        // waitUntil polls until its condition holds, which here means the success script has run.
        MosaicRobolectric.waitUntil("the success script ran") { setting("uploaded") != null }
        MosaicRobolectric.waitUntil("the overlay hides") { page.findViewById<View>(R.id.pf_overlay_view_id) == null }

        val sent = backend.requests.single()
        assertEquals("POST /documents/upload/", sent.method + " " + sent.path)
        // The multipart body must carry the form fields and the file part, with its file name and
        // content type.
        listOf("name=\"AX-SessionID\"", "name=\"AX-Destination\"", "name=\"AX-Signature\"", "name=\"file\"; filename=\"invoice.png\"",
            "Content-Type: image/png").forEach { assertEquals(it, true, sent.body.contains(it)) }
        // The expected id is "urn:alx:doc:" followed by the name-based UUID of the file's bytes, a
        // colon, and the name-based UUID of "vendor/invoices/invoice.png", the destination joined
        // to the file name.
        assertEquals("urn:alx:doc:" + UUID.nameUUIDFromBytes(file.readBytes()) + ":" +
            UUID.nameUUIDFromBytes("vendor/invoices/invoice.png".toByteArray()), setting("uploaded"))
    }

    @Test
    fun error204RefreshesTheIdentityCookiesAndRetriesTwiceThenTheErrorScriptRuns() {
        // no session-id cookie for the form's session: the service answers ERROR204 each time
        val file = File(app.filesDir, "scan.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        upload("file://" + file.absolutePath, async = true)
        MosaicRobolectric.waitUntil("the error script ran") { setting("uploadError") != null }
        assertEquals("Document upload failed even after retry", setting("uploadError"))
        // Three uploads are made: the first attempt plus two retries, before the error handler
        // gets its message.
        assertEquals(3, backend.requests.count { it.path == "/documents/upload/" })
    }
}
