/*
 * Checks the script evaluators against a three-level component tree that buildTree rebuilds before
 * each test: SMPCoreComp, its child SMPUICoreComp, and that child's child "page". Command scripts
 * run through PFScriptEvaluator, while plain scripts and event scripts run through
 * Mosaic.evaluator. Each test then looks for the script's effects in the tree, in event
 * subscribers, or in the event object it was given. Scripts reach the page by the dotted id
 * 'SMPUICoreComp.page', so the tree and the factory registrations must exist before any script
 * runs.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.grout.common.MutableContextContainer
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.grout.PFScriptEvaluator
import com.amazon.sellermobile.models.pageframework.shared.CommandScript
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// a sandbox apart from the Android components' tests: the core comps it registers replace Mosaic Android's
@Config(instrumentedPackages = ["com.amazon.mosaic.common.lib.component"])
class ScriptEvaluatorTest {
    /**
     * This is the shared factory from the global Mosaic config, so registering here makes lookups
     * of the core ids return the delegates declared below.
     */
    private val factory = Mosaic.config.componentFactory
    private val core = ComponentDelegate<String>("SMPCoreComp")
    /**
     * The second argument names the parent delegate. This chain core → uiCore → page is what
     * buildFullyQualifiedId joins into "SMPCoreComp.SMPUICoreComp.page".
     */
    private val uiCore = ComponentDelegate<String>("SMPUICoreComp", core)
    private val page = ComponentDelegate<String>("page", uiCore)

    @Before
    fun buildTree() {
        // The factory lambdas ignore all three arguments and hand back the same instance every
        // time, so a script and the test touch one shared object.
        factory.register("SMPCoreComp", { _, _, _ -> core })
        factory.register("SMPUICoreComp", { _, _, _ -> uiCore })
        // The parent links alone are not enough: getChildObject and the dotted-id lookups need the
        // children added to each parent as well.
        core.addChild("SMPUICoreComp", uiCore)
        uiCore.addChild("page", page)
    }

    @Test
    fun aCommandScriptExecutesCommandsThroughTheComponentsScriptObjects() {
        val label = ComponentDelegate<String>("label")
        val script = CommandScript().apply {
            // The script fetches the page by dotted id and sends it an ADD_CHILD command. Its
            // childComponent is the Kotlin label object, which the script sees through the context
            // map under "label".
            script = "PF.getCompById('SMPUICoreComp.page').executeCommand({name: PF.Constants.Commands.ADD_CHILD, parameters: {childComponent: label}})"
        }
        // The call returns true once the command has run. assertSame then shows that the exact
        // object from the context became the page's child.
        assertEquals(true, PFScriptEvaluator.evaluateScript(script, MutableContextContainer(mutableMapOf("label" to label)), -1, emptySet()))
        assertSame(label, page.getChildObject("label"))
        assertEquals("SMPCoreComp.SMPUICoreComp.page", PFScriptEvaluator.buildFullyQualifiedId(page))
    }

    @Test
    fun scriptObjectsSubscribeToAndFireEvents() {
        val seen = mutableListOf<Any?>()
        // The subscriber is registered under the id 'watcher' and removed by that same id between
        // the two firings, so only the n=1 event reaches the callback. The script's value is its
        // last expression, page.getId().
        val script = """
            let page = Mosaic.getCompById('SMPUICoreComp.page');
            page.addEventSubscriber('tap', function(e) { seen.add(e.name + ':' + e.parameters.n); }, 'watcher');
            page.fireEvent({name: 'tap', parameters: {n: 1}});
            page.removeEventSubscriber('tap', 'watcher');
            page.fireEvent({name: 'tap', parameters: {n: 2}});
            page.getId()
        """
        // "seen" is a Kotlin MutableList that the script calls add on directly. After the run it
        // holds exactly one entry, "tap:1".
        assertEquals("page", Mosaic.evaluator.evaluateScript(script, MutableContextContainer(mutableMapOf("seen" to seen)), setOf("seen")))
        assertEquals(listOf("tap:1"), seen)
    }

    @Test
    fun anEventScriptSeesTheEventAndItsComponentAndWritesTheEventBack() {
        val event = Event.createEvent("tap", page, mapOf("count" to 1))
        // The script sets the stop-propagation flag, adds one to the count property and returns
        // cmcComponentId joined to event.targetPath. The evaluator binds these names for the
        // component passed last.
        val result = Mosaic.evaluator.evaluateScriptForEvent(
            "event.isStopPropagation = true; event.properties.count = event.properties.count + 1; cmcComponentId + ':' + event.targetPath",
            event, MutableContextContainer(), "onTap", page,
        )
        // The expected string shows that cmcComponentId is the short id "page" while targetPath is
        // the fully qualified path.
        assertEquals("page:SMPCoreComp.SMPUICoreComp.page", result)
        assertTrue(event.isStopPropagation)
        // The script's arithmetic can hand back a number of a different type than the Int stored,
        // so the value is read as Number and compared as a Long: 1 + 1 gives 2L.
        assertEquals(2L, (event.getProperty<Number>("count"))!!.toLong())
    }

    @Test
    fun scriptErrors() {
        // an event script that fails returns null and posts an "error" event on its component
        val errors = mutableListOf<Event>()
        // The latch lets the assertion wait up to five seconds for the error event, however it is
        // dispatched.
        val posted = CountDownLatch(1)
        val onError = object : EventSubscriber {
            override fun onEvent(event: Event?) { errors += event!!; posted.countDown() }
        }
        page.addEventSubscriber(onError, "error")
        // "1 +" cannot be parsed and the event argument is null. The error event carries type
        // "script" and the script name passed in, "broken".
        assertNull(Mosaic.evaluator.evaluateScriptForEvent("1 +", null, MutableContextContainer(), "broken", page))
        assertTrue(posted.await(5, TimeUnit.SECONDS))
        assertEquals("script", errors.single().getProperty<String>("type"))
        assertEquals("broken", errors.single().getProperty<String>("name"))

        // executeScript fills the error map instead of throwing
        val error = mutableMapOf<String, Any?>()
        // The call returns null and puts the failure into the supplied map under "type" and
        // "error".
        assertNull(Mosaic.evaluator.executeScript("nothing.here()", MutableContextContainer(), error))
        assertEquals("script", error["type"])
        assertTrue((error["error"] as String).startsWith("Grout script execution error"))

        // a command script's error reaches its caller
        assertThrows(Exception::class.java) {
            // Unlike the event and execute paths above, a failure inside a command script
            // propagates to the caller.
            PFScriptEvaluator.evaluateScript(CommandScript().apply { script = "PF.log(1, 2)" }, MutableContextContainer(), -1, emptySet())
        }
    }
}
