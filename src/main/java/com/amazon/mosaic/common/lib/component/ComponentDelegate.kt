/*
 * A generic component base that keeps a map of children, runs named commands between two events,
 * and has built-in handling for adding and removing children. Event handling is delegated to an
 * EventTarget created from the parent. executeCommand fires "willExecuteCommand"; unless a
 * listener cancels it, a command named in supportedCommands goes first to delegatingComp and then,
 * if that fails, to handleCommand, and "didExecuteCommand" reports the outcome. cancel works
 * bottom-up: it cancels child delegates, asks the parent component to remove this one, then
 * empties the map. Id and type come from the definition through the fetchers, or from the class
 * name when there is no definition.
 */
package com.amazon.mosaic.common.lib.component

import com.amazon.mosaic.common.annotations.MosaicExperimentalApi as InternalMosaicApi

import com.amazon.mosaic.common.crossplatform.atomic.AtomicLong
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.tools.DbgConsole

/**
 * The base component implementation for all components that conforms to the
 * [ComponentInterface] protocol and delegates its event handling to an [EventTarget].
 *
 * @property parent The parent component in the hierarchy.
 * @property delegatingComp An object that will have the capability to run commands
 * on this [ComponentDelegate].
 * @property idFetcher Lambda to fetch the ID of the component based on its definition.
 * @property typeFetcher Lambda to fetch the type of the component based on its definition.
 */
@OptIn(InternalMosaicApi::class)
public open class ComponentDelegate<DefType>(
    private var _componentDef: DefType? = null,
    public val parent: EventTargetInterface? = null,
    public var delegatingComp: CommandRunner? = null,
    private val idFetcher: ((DefType) -> String?)? = null,
    private val typeFetcher: ((DefType) -> String?)?  = null,
) : ComponentInterface<DefType>, EventTargetInterface by EventTarget.create(parent) {

    /**
     * canExecuteCommand admits only names in this set, so a subclass must add its own command
     * names here before executeCommand will route them to delegatingComp or handleCommand.
     */
    public val supportedCommands: MutableSet<String> = mutableSetOf("addChild", "removeChild")

    /**
     * Supplies ids for children without a usable componentId; the first generated id is "1".
     */
    public val uniqueChildCountId: AtomicLong = AtomicLong(0L)
    public val childMap: MutableMap<String, Any> = mutableMapOf()

    private val logger by lazy { Mosaic.logger }

    public fun addChild(id: String, child: Any) {
        childMap[id] = child
    }

    override fun canExecuteCommand(command: Command): Boolean {
        return command.name in supportedCommands
    }

    public open fun cancel() {
        // Loops over a snapshot, so removals made while children cancel do not alter the map being
        // iterated.
        for ((_, ci) in childMap.toMap()) {
            var childComponent : ComponentDelegate<*>? = null
            if (ci is ComponentDelegate<*>) {
                childComponent = ci
            }
            if (childComponent != null) {
                childComponent.cancel()
            }
        }
        var ci : ComponentInterface<*>? = null
        val targetParent: EventTargetInterface? = this.getTargetParent()
        if (targetParent is ComponentInterface<*>) {
            ci = targetParent
        }
        logger.i("ComponentDelegate", "ATTEMP: $ci call REMOVE_CHILD" + " with $this")
        if (ci != null) {
            logger.i("ComponentDelegate", "DOING: $ci calling REMOVE_CHILD" + " with $this")
            // Goes through the parent's executeCommand, so the removal fires the parent's events
            // and a listener can cancel it; the parent removes this entry under this component's
            // componentId.
            ci.executeCommand(Command.create("removeChild", mutableMapOf("childComponent" to this)))
        }
        logger.i("ComponentDelegate", "childMap count: ${childMap.count()}")
        childMap.clear()
    }

    override fun executeCommand(command: Command): Boolean {
        var success = DEFAULT_COMMAND_FAILED
        val cancelTestEventProps = mutableMapOf<String, Any>("cmd" to command)
        val cancelTest = Event.createEvent("willExecuteCommand", this, cancelTestEventProps)

        this.fireEvent(cancelTest)

        if (!cancelTest.isCancelAction) {
            if (canExecuteCommand(command)) {
                // The || short-circuits, so handleCommand runs only when there is no
                // delegatingComp or its runCommand returns false.
                success = (delegatingComp?.runCommand(command) ?: DEFAULT_COMMAND_FAILED) || handleCommand(command)
            }

            // The same map is reused, so "didExecuteCommand" carries both "cmd" and "success"; a
            // cancelled command fires no second event and returns false.
            cancelTestEventProps["success"] = success
            val evtExecuted = Event.createEvent("didExecuteCommand", this, cancelTestEventProps)
            this.fireEvent(evtExecuted)
        }

        return success
    }

    override val children: MutableMap<String, Any>
        get() = childMap

    override fun getChildObject(objectId: String): Any? {
        return children[objectId]
    }

    override var componentDef: DefType?
        get() = _componentDef
        set(value) {
            _componentDef = value
        }

    override val componentId: String?
        get() {
            val def = _componentDef
                ?: return if (delegatingComp != null) delegatingComp!!::class.simpleName else this::class.simpleName
            // Without an idFetcher, the definition serves as the id only when it is a String;
            // otherwise the id is null.
            return if (idFetcher != null) idFetcher.invoke(def) else def as? String
        }

    override val componentType: String?
        get() {
            val def = _componentDef
                ?: return if (delegatingComp != null) delegatingComp!!::class.simpleName else this::class.simpleName
            return if (typeFetcher != null) typeFetcher.invoke(def) else def as? String
        }

    public open fun handleCommand(command: Command): Boolean {
        var commandHandled = DEFAULT_COMMAND_FAILED
        when (command.name) {
            "addChild" -> {
                val childComp = command.getParameter<ComponentInterface<*>>("childComponent")
                // The counter advances even when no child component is passed, and then nothing is
                // stored; a child whose id is the literal string "null" also gets a counter value
                // instead.
                var id = childComp?.componentId ?: uniqueChildCountId.incrementAndGet().toInt().toString()
                if (id == "null") {
                    id = uniqueChildCountId.incrementAndGet().toInt().toString()
                }
                id?.let {
                    if (childComp != null) {
                        childMap[id] = childComp
                        commandHandled = true
                    }
                }
            }
            "removeChild" -> {
                // An explicit "componentId" wins over the child's own id; when both are missing,
                // the id is null, nothing is removed, and the command still reports success.
                val id = command.getParameter<String>("componentId") ?: command.getParameter<ComponentInterface<*>>("childComponent")?.componentId
                childMap.remove(id)
                commandHandled = true
            }
            else -> {
                // Names outside addChild and removeChild are logged and reported as not handled,
                // so a subclass that adds commands must override this method.
                DbgConsole.e("Component with id $componentId doesn't implement command ${command.name}")
            }
        }

        return commandHandled
    }

    public fun removeChild(id: String) {
        childMap.remove(id)
    }


    public companion object {
        private const val DEFAULT_COMMAND_FAILED = false
    }
}
