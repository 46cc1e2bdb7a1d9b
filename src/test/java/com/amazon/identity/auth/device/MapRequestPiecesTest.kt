/*
 * Checks the pieces of sign-in requests: the code challenge, the refresh-token exchange payload,
 * the signed registration payload, the custom tab launcher and the XML builders. Robolectric
 * supplies the application, package manager and activities these classes read.
 * CustomTabsHelper.cachedPackageName is static, so the tab test clears it first.
 */
package com.amazon.identity.auth.device

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.util.Base64
import java.security.MessageDigest
import java.security.Signature
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapRequestPiecesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun codeChallengeIsTheUrlSafeSha256OfAFreshVerifier() {
        val challenge = CodeChallenge().apply { generate() }
        assertEquals("SHA-256", challenge.challengeMethod)
        // The verifier is 43 characters long. The challenge is its SHA-256 digest in URL-safe
        // Base64 with no padding or line breaks, and a second generate gives a different verifier.
        assertEquals(43, challenge.codeVerifier.length)
        val digest = MessageDigest.getInstance("SHA-256").digest(challenge.codeVerifier.toByteArray())
        assertEquals(Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), challenge.codeChallenge)
        assertFalse(challenge.codeVerifier == CodeChallenge().apply { generate() }.codeVerifier)
    }

    @Test
    fun tokenRequestTradesTheRefreshTokenForScopedAccessToken() {
        // With a null scope list the payload asks for the single scope profile:user_id; the
        // explicit list below replaces it.
        val request = AccessTokenRequest(app, "Atzr|refresh", "secret1", "client1", null)
        val payload = request.buildPayload(null)
        assertEquals("/auth/token", request.endpointPath)
        assertEquals(app.packageName, payload.getString("app_name"))
        assertEquals("refresh_token", payload.getString("source_token_type"))
        assertEquals("Atzr|refresh", payload.getString("source_token"))
        assertEquals("scope_access_token", payload.getString("requested_token_type"))
        assertEquals("[\"profile:user_id\"]", payload.getJSONArray("scope_list").toString())
        assertEquals(Build.MODEL, payload.getJSONObject("device_metadata").getString("device_name"))
        assertEquals("client1", payload.getJSONObject("client_auth_data").getString("client_id"))
        assertEquals("secret1", payload.getJSONObject("client_auth_data").getString("client_secret"))
        val scoped = AccessTokenRequest(app, "r", "s", "c", listOf("a:b", "c:d")).buildPayload(null)
        assertEquals("[\"a:b\",\"c:d\"]", scoped.getJSONArray("scope_list").toString())
    }

    @Test
    fun registrationPayloadIsSignedWithTheDeviceKeyAfterCredentialsAreChecked() {
        val request = object : BaseRegistrationRequest() {
            // The abstract credential store is stubbed to null.
            override fun getCredentialStore(): HttpRequest? = null
        }
        // Setters report rejected input by returning false: a client id with hyphens and a
        // 52-character secret fail, while the three valid values are accepted.
        assertFalse(request.setClientId("not-alphanumeric"))
        assertFalse(request.setClientSecret("x".repeat(52)))
        assertTrue(request.setClientId("client1") && request.setClientSecret("Secret42") && request.setAccountId("acct1"))
        // The fingerprint is characters 23 to 30 of the uppercase hex SHA-256 of the secret, eight
        // characters in all.
        val hex = MessageDigest.getInstance("SHA-256").digest("Secret42".toByteArray()).joinToString("") { "%02X".format(it) }
        assertEquals(hex.substring(23, 31), request.fingerprint)
        // Without a session id and a signer, no signature is made and null comes back.
        assertNull(request.signPayload())

        var signed: JSONObject? = null
        request.sessionId = "session1"
        // The signer subclass records the payload it was given while still producing the real
        // signature.
        request.tokenSigner = object : RequestSigner() {
            override fun sign(type: String, payload: JSONObject): String = super.sign(type, payload).also { signed = payload }
        }
        val signature = request.signPayload()
        assertEquals("session1", signed!!.getString("session_id"))
        assertEquals("acct1", signed!!.getJSONObject("credentials").getString("account_id"))
        // The signature is drvV1: followed by the Base64 SHA256withRSA signature of the payload's
        // JSON text. It verifies against the public half of RequestSigner.deviceKey().
        assertTrue(signature.startsWith("drvV1:"))
        val verifier = Signature.getInstance("SHA256withRSA").apply {
            initVerify(RequestSigner.deviceKey().public)
            update(signed.toString().toByteArray())
        }
        assertTrue(verifier.verify(Base64.decode(signature.removePrefix("drvV1:"), Base64.NO_WRAP)))
    }

    @Test
    fun customTabGoesToTheCustomTabsBrowserElseToAnExternalBrowser() {
        val uri = Uri.parse("https://www.amazon.com/ap/signin")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Clearing the cached package forces a new search. With no custom tabs service installed,
        // the launcher falls back to a plain view intent with no target package.
        CustomTabsHelper.cachedPackageName = null
        CustomTabLauncher.launchCustomTab(activity, uri, "#112233")
        val external = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals(uri, external.data)
        assertNull(external.`package`)

        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.chrome"; name = "Main" } }
        val packages = shadowOf(app.packageManager)
        // A browser that answers a probe view intent and offers a service for the custom tabs
        // action lets the search find its package.
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tabprobe.example")), browser)
        val tabsService = ComponentName("com.android.chrome", "TabsService")
        packages.addServiceIfNotPresent(tabsService)
        packages.addIntentFilterForService(tabsService, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        CustomTabLauncher.launchCustomTab(activity, uri, "#112233")
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals("com.android.chrome", tab.`package`)
        assertEquals(uri, tab.data)
        // The color string #112233 arrives as the opaque int 0xFF112233, and the intent carries a
        // session extra.
        assertEquals(0xFF112233.toInt(), tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0))
        assertTrue(tab.extras!!.containsKey("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun xmlBuildersWriteElementsAttributesAndCData() {
        val xml = XmlElement(
            "request",
            XmlAttribute("version", "2"),
            XmlElement("name", "a<b"),
            XmlCData("x&y"),
        ).addChild("empty", null).toXmlString()
        // The attribute lands on the root tag, < in text is escaped, CDATA content stays raw, and
        // a child with null content closes itself. Everything up to ?>, the XML declaration, is
        // dropped before comparing.
        assertEquals("<request version=\"2\"><name>a&lt;b</name><![CDATA[x&y]]><empty/></request>", xml.substringAfter("?>"))
    }
}
