/*
 * Checks the shared component model without Android views. The factory creates components and
 * attaches each under its parent or, without one, under the single SMPUICoreComp delegate. Events
 * bubble from child to parent unless stopped. addChild and removeChild are bracketed by
 * willExecuteCommand and didExecuteCommand events. Commands reach a delegating runner before the
 * built-in handler. registerTypes runs before each test, and results are checked through the seen
 * list that recorder subscribers append to.
 */
package com.amazon.mosaic.common.lib.component

import com.amazon.mosaic.common.lib.Mosaic
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// a sandbox apart from the Android components' tests: the core comps it registers replace Mosaic Android's
@Config(instrumentedPackages = ["com.amazon.mosaic.common.lib.component"])
class ComponentModelTest {
    /**
     * The factory belongs to the global Mosaic config, so these registrations replace earlier ones
     * under the same names.
     */
    private val factory = Mosaic.config.componentFactory
    /**
     * Every SMPUICoreComp creation returns this one delegate, so parentless components can be
     * found under it.
     */
    private val uiCore = ComponentDelegate<String>("SMPUICoreComp")
    private val seen = mutableListOf<String>()

    // EventTarget holds subscribers weakly, so each test keeps its own
    private fun recorder(tag: String, stop: Boolean = false, cancel: Boolean = false) = object : EventSubscriber {
        override fun onEvent(event: Event?) {
            // Records "tag:event", plus ":command:success" when the event carries a cmd, for
            // example "page:didExecuteCommand:addChild:true".
            seen += "$tag:${event!!.name}" + (event.getProperty<Command>("cmd")?.let { ":${it.name}:${event.getProperty<Boolean>("success")}" } ?: "")
            // The flags are set after recording, so a stopping subscriber still lists itself.
            event.isStopPropagation = stop
            event.isCancelAction = cancel
        }
    }

    @Before
    fun registerTypes() {
        factory.register("SMPUICoreComp", { _, _, _ -> uiCore })
        // The "id" property becomes the component's name, and the parent argument is passed on.
        factory.register("Widget", { props, _, parent -> ComponentDelegate<String>(props?.get("id") as String?, parent) })
    }

    @Test
    fun aCreatedComponentIsAttachedUnderItsParentOrUnderTheUICore() {
        // No parent is given, so the page is attached under the UI core.
        val page = factory.create("Widget", mapOf("id" to "page"))!!
        val button = factory.create("Widget", mapOf("id" to "button"), page)!!
        assertSame(page, uiCore.getChildObject("page"))
        assertSame(uiCore, page.getTargetParent())
        assertSame(button, page.getChildObject("button"))
        assertSame(page, button.getTargetParent())
        // The button is attached only under its direct parent.
        assertNull(uiCore.getChildObject("button"))
        assertTrue(factory.isRegistered("Widget"))
        // An unregistered type yields null.
        assertNull(factory.create("Unregistered"))
    }

    @Test
    fun firedAndPostedEventsBubbleToParents() {
        val page = factory.create("Widget", mapOf("id" to "page"))!!
        val button = factory.create("Widget", mapOf("id" to "button"), page)!!
        // This list keeps the subscribers strongly referenced for the whole test.
        val subscribers = listOf(recorder("button"), recorder("page"), recorder("core"))
        button.addEventSubscriber(subscribers[0], "tap")
        page.addEventSubscriber(subscribers[1], "tap")
        uiCore.addEventSubscriber(subscribers[2], "tap")
        // "parameters" become the event's properties, their {tags} replaced
        val tap = Event.createEvent("tap", button, mapOf("parameters" to mapOf("at" to "{timeStamp}", "what" to "{unknown}")))
        button.fireEvent(tap)
        // The order is the target's own subscriber, then its parent, then the UI core.
        assertEquals(listOf("button:tap", "page:tap", "core:tap"), seen)
        // The parameters entry is removed once applied, and an unknown tag stays literal.
        assertEquals(listOf(null, "{unknown}"), listOf(tap.getProperty<Any>("parameters"), tap.getProperty<String>("what")))
        // {timeStamp} is replaced by a positive number.
        assertTrue(tap.getProperty<String>("at")!!.toLong() > 0)

        // postEvent delivers later, so the test waits on a latch for up to five seconds.
        val arrived = CountDownLatch(1)
        val late = object : EventSubscriber {
            override fun onEvent(event: Event?) = arrived.countDown()
        }
        uiCore.addEventSubscriber(late, "later")
        button.postEvent(Event.createEvent("later", button))
        assertTrue(arrived.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun stoppingAnEventKeepsItFromLaterSubscribersAndParents() {
        val page = factory.create("Widget", mapOf("id" to "page"))!!
        val subscribers = listOf(recorder("stopper", stop = true), recorder("page"), recorder("core"))
        page.addEventSubscriber(subscribers[1], "tap")
        // Registered with true, the stopper runs before the page recorder added earlier. Stopping
        // then keeps the event from that recorder and from the UI core.
        page.addEventSubscriber(subscribers[0], "tap", true)
        uiCore.addEventSubscriber(subscribers[2], "tap")
        page.fireEvent(Event.createEvent("tap", page))
        assertEquals(listOf("stopper:tap"), seen)

        // removing a subscriber without an event name drops it from every event
        val target = EventTarget()
        val both = recorder("both")
        target.addEventSubscriber(both, "a")
        target.addEventSubscriber(both, "b")
        // Returns true once the subscriber is dropped.
        assertTrue(target.removeEventSubscriber(both))
        seen.clear()
        target.fireEvent(Event.createEvent("a"))
        target.fireEvent(Event.createEvent("b"))
        assertEquals(emptyList<String>(), seen)
    }

    @Test
    fun addChildAndRemoveChildRunBetweenWillAndDidExecuteCommand() {
        val page = ComponentDelegate<String>("page")
        val child = ComponentDelegate<String>("child")
        val watcher = recorder("page")
        page.addEventSubscriber(watcher, "willExecuteCommand")
        page.addEventSubscriber(watcher, "didExecuteCommand")
        // willExecuteCommand carries no success value (null), while didExecuteCommand carries the
        // result.
        assertTrue(page.executeCommand(Command.create("addChild", mapOf("childComponent" to child))))
        assertSame(child, page.getChildObject("child"))
        assertTrue(page.executeCommand(Command.create("removeChild", mapOf("childComponent" to child))))
        assertNull(page.getChildObject("child"))
        assertEquals(
            listOf(
                "page:willExecuteCommand:addChild:null", "page:didExecuteCommand:addChild:true",
                "page:willExecuteCommand:removeChild:null", "page:didExecuteCommand:removeChild:true",
            ),
            seen,
        )
    }

    @Test
    fun commandRouting() {
        val ran = mutableListOf<String>()
        val page = ComponentDelegate<String>("page", delegatingComp = object : CommandRunner {
            // Records every command but claims only refresh, so all others fall to the built-in
            // handler.
            override fun runCommand(command: Command) = ran.add(command.name) && command.name == "refresh"
        })
        page.supportedCommands += "refresh"
        val child = ComponentDelegate<String>("child", page)
        // the delegating runner goes first; the built-in handler takes what it declines
        assertTrue(page.executeCommand(Command.create("refresh")))
        assertTrue(page.executeCommand(Command.create("addChild", mapOf("childComponent" to child))))
        // addChild reaches the runner first and, once declined, is handled by the built-in code.
        assertEquals(listOf("refresh", "addChild"), ran)
        // unsupported commands fail; removeChild also takes a componentId
        assertFalse(page.executeCommand(Command.create("explode")))
        // removeChild finds the child by its componentId.
        assertTrue(page.executeCommand(Command.create("removeChild", mapOf("componentId" to "child"))))
        assertNull(page.getChildObject("child"))
        // a cancelled command does not run
        val veto = recorder("veto", cancel = true)
        page.addEventSubscriber(veto, "willExecuteCommand")
        // The veto cancels on willExecuteCommand, so the command returns false and the child stays
        // out.
        assertFalse(page.executeCommand(Command.create("addChild", mapOf("childComponent" to child))))
        assertNull(page.getChildObject("child"))
        page.removeEventSubscriber(veto)
        // a cancelled component removes itself from its parent
        page.executeCommand(Command.create("addChild", mapOf("childComponent" to child)))
        // Cancelling the child detaches it from the page without any removeChild command.
        child.cancel()
        assertNull(page.getChildObject("child"))
    }
}
