/*
 * Robolectric tests of the core and UI core components against a MockWebServer and a plain
 * WebView. execRequest is checked with both handler forms that CoreComp.runResultHandler accepts:
 * a map whose cmd list holds a command entry, and an app command result handler. The UI core
 * component is checked as the parent of root pages and as the runner of showBusyOverlay,
 * openFileChooser and fileUpload. In those tests each result comes back twice: as an AppCompCmd
 * success or failure event, and as a resolveCall script run in the WebView named by viewRef with
 * the callId from nativePayloadMap.
 */
package com.amazon.mosaic.android.components.ui.uicorecomp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.AppCompCmdError
import com.amazon.mosaic.android.components.base.lib.AppCompCmdResultHandler
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView
import com.amazon.mosaic.android.components.ui.uicorecomp.activities.OpenFileChooserActivity
import com.amazon.mosaic.common.lib.component.Command
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

@RunWith(RobolectricTestRunner::class)
class UICoreCompTest {
    private val server = MockWebServer()
    /**
     * Fetched again at each use; the handlers' setProperty commands go to ContextComp and are read
     * back through it.
     */
    private val context get() = MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Builds the handler map runResultHandler walks: a cmd list with one command entry for
     * ContextComp's setProperty. runResultHandler adds the request's results to the entry's
     * parameters. The command[...] placeholders in value are then filled from those results, as
     * the expected "200 {\"saved\":true}" shows.
     */
    private fun saveAs(name: String, value: String) = mapOf("cmd" to listOf(mutableMapOf("destination" to "ContextComp",
        "name" to "setProperty", "parameters" to mapOf("name" to name, "value" to value))))

    @Test
    fun execRequestRunsTheSuccessOrTheErrorHandler() {
        // Responses are served in queue order: the first request gets 200 with a JSON body, the
        // second 500 with a plain text body.
        server.enqueue(MockResponse().setBody("{\"saved\":true}"))
        server.enqueue(MockResponse().setResponseCode(500).setBody("no such form"))
        // The reqObject below is a map, which execRequest converts to a RequestObj before sending.
        val core = MosaicRobolectric.create("SMPCoreComp", mapOf())
        fun exec(path: String) = core.executeCommand(Command.create("execRequest", mapOf(
            "reqObject" to mutableMapOf("url" to server.url(path).toString(), "method" to "POST", "postBody" to "{\"a\":1}"),
            "successHandler" to saveAs("exec.ok$path", "command[statusCode] command[responseObject]"),
            "errorHandler" to saveAs("exec.error$path", "command[statusCode] command[errorObject]"))))

        assertTrue(exec("/form"))
        MosaicRobolectric.waitUntil("the success handler ran") { context.getProperty<Any>("exec.ok/form") != null }
        // statusCode and responseObject are the keys execRequest's success callback puts in the
        // results, here 200 and the raw body.
        assertEquals("200 {\"saved\":true}", context.getProperty<Any>("exec.ok/form"))
        val request = server.takeRequest()
        assertEquals("POST /form", request.method + " " + request.path)
        assertEquals("{\"a\":1}", request.body.readUtf8())

        assertTrue(exec("/missing"))
        MosaicRobolectric.waitUntil("the error handler ran") { context.getProperty<Any>("exec.error/missing") != null }
        // On failure the results hold statusCode, errorObject and errorMessage; errorObject here
        // is the 500 response's body.
        assertEquals("500 no such form", context.getProperty<Any>("exec.error/missing"))
        // Only one of the two handlers runs for a request.
        assertNull(context.getProperty<Any>("exec.ok/missing"))
    }

    @Test
    fun execRequestHandsItsResultToAnAppCommandResultHandler() {
        server.enqueue(MockResponse().setBody("saved"))
        server.enqueue(MockResponse().setResponseCode(404).setBody("no such form"))
        val results = LinkedBlockingQueue<Any>()
        // One object serves as both handlers; runResultHandler calls onSuccess or onError by the
        // request's outcome.
        val handler = object : AppCompCmdResultHandler {
            override fun onSuccess(result: Map<String, Any>?) { results.add(result!!) }
            override fun onError(error: AppCompCmdError?) { results.add(error!!) }
        }
        val core = MosaicRobolectric.create("SMPCoreComp", mapOf())
        fun exec(path: String) = core.executeCommand(Command.create("execRequest", mapOf("successHandler" to handler,
            "errorHandler" to handler, "reqObject" to mutableMapOf("url" to server.url(path).toString()))))

        assertTrue(exec("/form"))
        MosaicRobolectric.waitUntil("the success result came") { results.isNotEmpty() }
        // The handler gets a copy of the results map, with the body as a string because
        // execRequest asks the network for String responses.
        assertEquals(mapOf("statusCode" to 200, "responseObject" to "saved"), results.poll())
        assertTrue(exec("/missing"))
        MosaicRobolectric.waitUntil("the error came") { results.isNotEmpty() }
        val error = results.poll() as AppCompCmdError
        // Error results arrive as the error's payloads; runResultHandler types the error
        // UNKNOWN_ERROR whatever the status.
        assertEquals(404, error.errorPayload["statusCode"])
        assertEquals("no such form", error.errorPayload["errorObject"])
    }

    @Test
    fun rootPagesAreChildrenThatShowTheBusyOverlay() {
        val activity = MosaicRobolectric.activity()
        // The page is built from inlineData: one div container holding one OK button.
        val page = MosaicRobolectric.create("PageFrameworkLayoutComponent", mapOf("componentId" to "returns",
            "context" to activity, "url" to "setInlineData", "isRootLayout" to true,
            "inlineData" to "{\"type\":\"PageFrameworkLayoutResponse\",\"containers\":[{\"type\":\"DivContainer\"," +
                "\"components\":[{\"type\":\"Button\",\"componentId\":\"ok\",\"label\":\"OK\"}]}]}")) as PageComponentView
        val events = MosaicRobolectric.recordEvents(page, "Page:Complete")
        activity.setContentView(page)
        MosaicRobolectric.waitUntil("the page completes") { events.isNotEmpty() }

        val ui = MosaicRobolectric.create("SMPUICoreComp", mapOf())
        // The tag names the controller adding the page, while the child is then found by its
        // componentId, not by the tag.
        assertTrue(ui.executeCommand(Command.create("addChild", mapOf("childComponent" to page, "tag" to "first"))))
        assertSame(page, ui.getChildObject("returns"))

        // The overlay is looked up in the page's own view tree, so showing and hiding it on the UI
        // core reaches the child page.
        assertTrue(ui.executeCommand(Command.create("showBusyOverlay", mapOf("showLoadingIndicator" to true))))
        MosaicRobolectric.waitUntil("the overlay shows") { page.findViewById<android.view.View>(R.id.pf_overlay_view_id) != null }
        assertTrue(ui.executeCommand(Command.create("hideBusyOverlay")))
        MosaicRobolectric.waitUntil("the overlay hides") { page.findViewById<android.view.View>(R.id.pf_overlay_view_id) == null }

        // a controller that added the page under another tag does not remove it
        assertFalse(ui.executeCommand(Command.create("removeChild", mapOf("childComponent" to page, "tag" to "second"))))
        // The page stays after the failed removal; only removal under the tag it was added with
        // succeeds.
        assertSame(page, ui.getChildObject("returns"))
        assertTrue(ui.executeCommand(Command.create("removeChild", mapOf("childComponent" to page, "tag" to "first"))))
        assertNull(ui.getChildObject("returns"))
    }

    @Test
    fun openFileChooserReturnsThePickedFileToTheEventAndToTheWebPage() {
        val activity = MosaicRobolectric.activity()
        val webView = WebView(activity)
        val ui = MosaicRobolectric.create("SMPUICoreComp", mapOf())
        val events = MosaicRobolectric.recordEvents(ui, "openFileChooserAppCompCmdSuccess", "openFileChooserAppCompCmdFailure")
        // A real file in the cache directory, so the path and file URI in the result can be
        // compared exactly.
        val picked = File(activity.cacheDir, "invoice.pdf").apply { writeText("%PDF-1.4") }

        // viewRef names the WebView to call back, and nativePayloadMap carries the callId that the
        // resolveCall script must echo.
        assertTrue(ui.executeCommand(Command.create("openFileChooser", mapOf("mimeType" to "application/pdf",
            "viewRef" to WeakReference(webView),
            "nativePayloadMap" to mutableMapOf<String, Any>("methodName" to "openFileChooser", "callId" to "call-7")))))
        // openFileChooser starts OpenFileChooserActivity for a result and passes the requested
        // MIME types as a string list extra.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OpenFileChooserActivity::class.java.name, started.intent.component!!.className)
        assertEquals(arrayListOf("application/pdf"), started.intent.getStringArrayListExtra("mimeTypes"))

        // the chooser activity asks the system for a document and hands back the picked file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA)
        // The chooser runs on the exact intent the UI core sent, after the media and camera
        // permissions were granted above.
        val chooserController = Robolectric.buildActivity(OpenFileChooserActivity::class.java, started.intent).setup()
        val chooser = chooserController.get()
        val documentRequest = shadowOf(chooser).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, documentRequest.intent.action)
        // The document request is answered with a file URI; the chooser then finishes with
        // RESULT_OK and its own result intent.
        shadowOf(chooser).receiveResult(documentRequest.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        assertTrue(chooser.isFinishing)
        val result = shadowOf(chooser).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)

        // That result intent is handed back to the calling activity, which is how the UI core
        // learns of the picked file.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        MosaicRobolectric.waitUntil("the success event fires") { events.isNotEmpty() }
        assertEquals("openFileChooserAppCompCmdSuccess", events.single().name)
        assertEquals(mapOf("filePath" to picked.absolutePath, "contentUri" to Uri.fromFile(picked).toString()),
            events.single().getProperty("appCompCmdResult"))
        // The web page gets the same result through a resolveCall script holding the callId, the
        // file path and the payload's methodName.
        val js = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(js, js.contains("resolveCall(\"call-7\", {"))
        assertTrue(js, js.contains("\"filePath\":\"" + picked.absolutePath + "\"") && js.contains("\"methodName\":\"openFileChooser\""))
    }

    @Test
    fun fileUploadSendsTheFileAsMultipartAndReportsTheResponse() {
        server.enqueue(MockResponse().setBody("{\"uploadId\":\"u-1\"}"))
        val activity = MosaicRobolectric.activity()
        val webView = WebView(activity)
        val ui = MosaicRobolectric.create("SMPUICoreComp", mapOf())
        val events = MosaicRobolectric.recordEvents(ui, "fileUploadAppCompCmdSuccess", "fileUploadAppCompCmdFailure")
        // Each repeat is 24 characters, so the file holds 24,000 bytes, all of which must appear
        // between the part headers and the closing boundary below.
        val file = File(activity.cacheDir, "catalog.csv").apply { writeText("asin,price\nB000123,9.99\n".repeat(1000)) }

        assertTrue(ui.executeCommand(Command.create("fileUpload", mapOf("filePath" to file.absolutePath,
            "url" to server.url("/upload").toString(), "fileKey" to "catalog", "fileName" to "catalog.csv",
            "mimeType" to "text/csv", "parameters" to mapOf("marketplace" to "US"),
            "viewRef" to WeakReference(webView),
            "nativePayloadMap" to mutableMapOf<String, Any>("methodName" to "fileUpload", "callId" to "call-9")))))
        // The event list is read under its own lock while the upload finishes off the test thread.
        MosaicRobolectric.waitUntil("the upload ends") { synchronized(events) { events.isNotEmpty() } }

        val request = server.takeRequest()
        assertEquals("POST /upload", request.method + " " + request.path)
        // The part boundary is the fixed string +++++, and the body must close with --+++++--.
        assertEquals("multipart/form-data; boundary=+++++", request.getHeader("Content-Type"))
        val body = request.body.readUtf8()
        // Each entry of parameters becomes its own form-data part.
        assertTrue(body.contains("Content-Disposition: form-data; name=\"marketplace\"\r\n\r\nUS\r\n"))
        // fileKey names the file part, fileName becomes its filename and mimeType its
        // Content-Type.
        assertTrue(body.contains("Content-Disposition: form-data; name=\"catalog\"; filename=\"catalog.csv\"\r\n" +
            "Content-Type: text/csv\r\n\r\n" + file.readText() + "\r\n--+++++--\r\n"))
        // A Content-Length equal to the received size shows the whole body length was declared up
        // front, not sent in chunks.
        assertEquals(request.bodySize, request.getHeader("Content-Length")!!.toLong())

        assertEquals("fileUploadAppCompCmdSuccess", events.single().name)
        assertEquals(mapOf("statusCode" to 200, "responseObject" to "{\"uploadId\":\"u-1\"}"),
            events.single().getProperty("appCompCmdResult"))
        // The web page callback arrives after the event, so it is waited for on its own.
        MosaicRobolectric.waitUntil("the web page is called back") { shadowOf(webView).lastEvaluatedJavascript != null }
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("resolveCall(\"call-9\", {"))
    }

    @Test
    fun fileUploadRejectedByTheServerCallsTheWebPageBack() {
        server.enqueue(MockResponse().setResponseCode(403).setBody("denied"))
        val activity = MosaicRobolectric.activity()
        val webView = WebView(activity)
        val ui = MosaicRobolectric.create("SMPUICoreComp", mapOf())
        val events = MosaicRobolectric.recordEvents(ui, "fileUploadAppCompCmdSuccess", "fileUploadAppCompCmdFailure")
        val file = File(activity.cacheDir, "catalog.csv").apply { writeText("asin,price\n") }

        assertTrue(ui.executeCommand(Command.create("fileUpload", mapOf("filePath" to file.absolutePath,
            "url" to server.url("/upload").toString(), "viewRef" to WeakReference(webView),
            "nativePayloadMap" to mutableMapOf<String, Any>("methodName" to "fileUpload", "callId" to "call-4")))))
        MosaicRobolectric.waitUntil("the upload ends") { synchronized(events) { events.isNotEmpty() } }

        assertEquals("fileUploadAppCompCmdFailure", events.single().name)
        MosaicRobolectric.waitUntil("the web page is called back") { shadowOf(webView).lastEvaluatedJavascript != null }
        // A rejected upload resolves the web call with null instead of a result object.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("resolveCall(\"call-4\", null"))

        // an error without a body fails the same way
        server.enqueue(MockResponse().setResponseCode(500))
        synchronized(events) { events.clear() }
        // This call has no viewRef or nativePayloadMap, so only the failure event is checked.
        assertTrue(ui.executeCommand(Command.create("fileUpload", mapOf("filePath" to file.absolutePath,
            "url" to server.url("/upload").toString()))))
        MosaicRobolectric.waitUntil("the second upload ends") { synchronized(events) { events.isNotEmpty() } }
        assertEquals("fileUploadAppCompCmdFailure", events.single().name)
    }
}
