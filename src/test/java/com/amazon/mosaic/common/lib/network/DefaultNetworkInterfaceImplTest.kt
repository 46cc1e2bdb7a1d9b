/*
 * Drives DefaultNetworkInterfaceImpl against a local MockWebServer and checks which
 * ResponseHandler callback each kind of server answer reaches. Each case first queues a canned
 * response. It then calls execute, which builds a RequestObj, starts the request and blocks on the
 * Outcome latch until one callback fires. Finally it inspects both the handler's result and the
 * request the server recorded. The server is started before and shut down after every test, so
 * queued responses and recorded requests from one test are not seen by the next.
 */
package com.amazon.mosaic.common.lib.network

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultNetworkInterfaceImplTest {
    private val server = MockWebServer()

    /**
     * Stores whichever callback fires in result and releases the latch. A redirect becomes the
     * string "redirect <url>" so it can be compared with a plain equals, a success becomes the
     * parsed body, and a failure becomes the ResponseError itself.
     */
    private class Outcome : ResponseHandler<Map<*, *>> {
        val done = CountDownLatch(1)
        var result: Any? = null
        override fun onRedirect(url: String) { result = "redirect $url"; done.countDown() }
        override fun onSuccess(response: Response<Map<*, *>>) { result = response.body; done.countDown() }
        override fun onFailure(error: ResponseError) { result = error; done.countDown() }
    }

    @Before
    fun start() {
        MosaicRobolectric.init() // Mosaic as the app starts it, with the parser ComponentFactory hands out
        server.start()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Runs one request to completion. The wait on the latch is what makes result safe to read
     * here, and the assertion fails the test if no callback arrives within 20 seconds. The body
     * defaults to none and the method to POST, and every call sends the JSON content type.
     */
    private fun execute(url: String?, postBody: String? = null, method: String = "POST"): Any? {
        val outcome = Outcome()
        val request = RequestObj().apply { this.url = url; this.postBody = postBody; this.method = method; headers = mapOf("Content-Type" to "application/json") }
        // The unchecked cast gives the raw Map class the generic type the handler declares, so the
        // body is parsed as an untyped map.
        DefaultNetworkInterfaceImpl().execute(request, outcome, Map::class.java as Class<Map<*, *>>)
        assertTrue(outcome.done.await(20, TimeUnit.SECONDS))
        return outcome.result
    }

    @Test
    fun aRequestIsSentAndItsParsedResponseHandedToTheHandler() {
        server.enqueue(MockResponse().setBody("""{"greeting":"hello"}"""))
        assertEquals(mapOf("greeting" to "hello"), execute(server.url("/greet").toString(), """{"name":"ann"}"""))
        // takeRequest returns requests in the order the server received them, so this is the POST
        // just made.
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        assertEquals("""{"name":"ann"}""", sent.body.readUtf8())
        assertTrue(sent.getHeader("Content-Type")!!.startsWith("application/json"))

        // a method that needs no body keeps its name without one
        server.enqueue(MockResponse().setBody("{}"))
        execute(server.url("/greet/1").toString(), method = "DELETE")
        assertEquals("DELETE", server.takeRequest().method)
    }

    @Test
    fun errorsAndRedirects() {
        // a request without a body is a GET
        server.enqueue(MockResponse().setResponseCode(500).setBody("broken"))
        // A 500 reaches onFailure carrying both the status and the raw body text.
        val serverError = execute(server.url("/fail").toString()) as ResponseError
        assertEquals(listOf(500, "broken"), listOf(serverError.code, serverError.errorResponse))
        assertEquals("GET", server.takeRequest().method)

        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "/elsewhere"))
        assertEquals("redirect /elsewhere", execute(server.url("/moved").toString()))

        server.enqueue(MockResponse().setBody("not json")) // the app's DefaultJsonParser makes nothing of it
        // onFailure's argument cannot be null and onRedirect stores a string, so a null result
        // means the unparseable body reached onSuccess as a null body.
        assertNull(execute(server.url("/garbled").toString()))

        // a URL that cannot be parsed fails without a request
        assertEquals(0, (execute("http://") as ResponseError).code)

        // a server that cannot be reached fails after the configured retries
        val unreachable = server.url("/gone").toString()
        // The URL is taken before shutdown, so the request targets a port nothing listens on. Like
        // the unparseable URL, this failure without an HTTP answer reports code 0.
        server.shutdown()
        assertEquals(0, (execute(unreachable) as ResponseError).code)
    }
}
