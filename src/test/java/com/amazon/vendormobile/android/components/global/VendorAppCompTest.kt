/*
 * Checks two commands of the component the factory creates under "AppComp". setLanguage must save
 * the chosen locale in user preferences in two spellings, and an activity created afterwards must
 * start with that locale. openFeedbackMail must start a send-to intent whose mailto URI is built
 * from the command's subject, recipient and body. tearDown undoes the locale changes after each
 * test.
 */
package com.amazon.vendormobile.android.components.global

import android.content.Intent
import android.os.LocaleList
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.spi.common.android.util.locality.LocaleUtils
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.StartupActivity
import com.amazon.vendormobile.android.VendorApplication
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class VendorAppCompTest {
    /**
     * A getter, so each read asks the factory again. The second test relies on every read giving
     * the same object as UICoreComp.getInstance().
     */
    private val appComp get() = ComponentFactory.getInstance().create("AppComp", null, null)!!

    @After
    fun tearDown() {
        // the locale singleton and the default locale outlive the test
        LocaleUtils.getInstance().mAppliedLocale = null
        LocaleList.setDefault(LocaleList(Locale.US))
    }

    @Test
    fun setLanguageStoresTheLocaleAndActivitiesApplyIt() {
        assertTrue(appComp.executeCommand(Command.create("setLanguage", mapOf("lop" to "de_DE"))))
        val prefs = UserPreferences.getInstance().preferences
        // The language preference keeps a hyphen while LOCALE_CODE keeps the underscore form
        // passed in, so "de_DE" is stored both as "de-DE" and as "de_DE".
        assertEquals("de-DE", prefs.getString("LANGUAGE_OF_PREFERENCE", null))
        assertEquals("de_DE", prefs.getString("LOCALE_CODE", null))

        // The activity is built after the command, so its resources are expected to take the
        // stored locale when it is created; entry 0 of the locale list is the primary locale.
        val activity = Robolectric.buildActivity(StartupActivity::class.java).create().get()
        assertEquals(Locale.GERMANY, activity.resources.configuration.locales[0])
    }

    @Test
    fun openFeedbackMailStartsAMailtoIntentFromTheUICoreCompContext() {
        // one object for the app's core component names and the UI core component the factory initialised
        assertSame(UICoreComp.getInstance(), appComp)
        // The component's context is the application itself, and the intent checked below is read
        // from the application's started activities.
        assertSame(RuntimeEnvironment.getApplication(), (appComp as VendorAppComp).context)

        assertTrue(appComp.executeCommand(Command.create("openFeedbackMail", mapOf("feedbackSubjectTag" to "App feedback",
            "feedbackToRecipient" to "help@127.0.0.1", "feedbackBody" to "Hello & bye"))))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        // Spaces and the ampersand are percent-encoded, so "App feedback" becomes "App%20feedback"
        // and "Hello & bye" becomes "Hello%20%26%20bye"; a raw & would split the body into a
        // second query parameter.
        assertEquals("mailto:help@127.0.0.1?subject=App%20feedback&body=Hello%20%26%20bye", intent.dataString)
    }
}
