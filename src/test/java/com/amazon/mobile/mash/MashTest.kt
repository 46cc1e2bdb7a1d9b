package com.amazon.mobile.mash

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.database.MatrixCursor
import com.amazon.mobile.mash.handlers.StaticResourceURLHandler
import com.amazon.mobile.mash.handlers.UrlWebviewPackage
import com.amazon.mobile.mash.metrics.MetricSender
import com.amazon.mobile.mash.metrics.MetricSenderProvider
import com.amazon.mobile.mash.util.MASHFileUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MashTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Read straight from the source tree, so the test must run from the module directory; it is
     * the expected content for both the interface and the handler.
     */
    private val script = File("src/main/assets/mash-full.js").readText()

    /**
     * Only the constructor matters here: the provider test checks that the context it was built
     * with is the one passed in, and obtainEvent simply returns null.
     */
    class Sender(val context: Context) : MetricSender {
        override fun obtainEvent() = null
    }

    /**
     * Content provider registered under the authority mash.files in the getDataColumn test; query
     * adds one row only when the selection is exactly "_id=?", built from the first argument, so
     * any other selection gives an empty cursor with the caller's projection as columns.
     */
    class Files : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply { if (selection == "_id=?") addRow(arrayOf("/sdcard/Download/" + args!![0])) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun bootstrapperServesTheCachedAssetToTheSmashInterfaceAndInitializeEvaluatesIt() {
        val webView = MASHWebView(context)
        // Constructing the bootstrapper is what registers the "smash" interface on the WebView;
        // the object itself is not kept.
        SmashBootstrapper(webView, "mash-full.js")
        val smash = shadowOf(webView).getJavascriptInterface("smash") as SmashBootstrapper.JavaScriptInterface
        assertEquals(script, smash.asset("mash-full.js"))
        // Calling asset also fills the shared static cache, keyed by the asset name.
        assertEquals(script, SmashBootstrapper.ASSET_CACHE["mash-full.js"])

        smash.initialize()
        // Draining the main looper lets any load that initialize posted run before lastLoadedUrl
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:eval(smash.asset('mash-full.js'))", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun staticResourceHandlerAnswersOnlyTheMashScriptUrlFromTheAssets() {
        val uwp = UrlWebviewPackage().apply { mUrl = "res://local/assets/mash-full.js"; mWebView = MASHWebView(context) }
        val response = StaticResourceURLHandler().handle(uwp)
        assertEquals("application/javascript", response.mimeType)
        assertEquals(script, response.data.reader().readText())

        uwp.mUrl = "res://local/assets/other.js"
        // A different asset name under the same prefix yields null, so the handler does not serve
        // arbitrary assets.
        assertNull(StaticResourceURLHandler().handle(uwp))
    }

    @Test
    fun metricSenderProviderBuildsTheSenderNamedInTheManifestMetaData() {
        // Robolectric's mutable package info lets the test place the metadata key the provider
        // reads; the value is the nested Sender's binary class name, which the provider builds
        // with the given context.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("com.amazon.mobile.smash.metric-sender", Sender::class.java.name) }
        val sender = MetricSenderProvider().get(context) as Sender
        assertSame(context, sender.context)
    }

    @Test
    fun getDataColumnReadsTheDataColumnOfTheContentUri() {
        Robolectric.setupContentProvider(Files::class.java, "mash.files")
        val path = MASHFileUtil.getDataColumn(context, Uri.parse("content://mash.files/1"), "_id=?", arrayOf("a.pdf"))
        assertEquals("/sdcard/Download/a.pdf", path)
        // With no selection the provider returns no rows, and getDataColumn then gives null
        // instead of a path.
        assertNull(MASHFileUtil.getDataColumn(context, Uri.parse("content://mash.files/1"), null, null))
    }
}
