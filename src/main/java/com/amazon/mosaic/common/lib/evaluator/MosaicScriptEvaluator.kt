/*
 * Adds script globals and event handling on top of the expression evaluator. Each new instance
 * registers a console object for logging and a MOSAIC_NAME object for printing the component tree
 * and looking up components. A component found by lookup reaches scripts as a map of Function
 * objects built by generateScriptObjectForComponent; its executeCommand entry forwards a command
 * to that component and copies the resulting parameters back into the script's map.
 * evaluateScriptForEvent runs a script in a child context: it writes the event and calling
 * component in first, evaluates, then reads event changes back, and on failure logs and posts an
 * "error" event to the component. executeScript is a simpler entry that reports failures through a
 * map the caller supplies.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.ExpressionEvaluator.Function
import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.MutableContextContainer
import com.amazon.mosaic.common.crossplatform.weak.WeakReference
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.ComponentUtils
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.factory.IComponentFactory
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.parser.ParserInterface
import com.amazon.mosaic.common.lib.tools.DbgConsole
import com.amazon.mosaic.common.lib.utils.CommandUtils

/**
 * Globals are registered in init, so every instance gets its own console and MOSAIC_NAME objects
 * when constructed.
 */
open class MosaicScriptEvaluator : ExpressionEvaluator() {
    companion object {
        private const val TAG: String = "MosaicScriptEvaluator"
        /**
         * Passed as the timeout argument to both evaluateScript calls in this class.
         */
        private const val SCRIPT_TIMEOUT = -1L
        /**
         * Lives in the companion object, so one map is shared by every evaluator instance.
         */
        val subscriberMap: MutableMap<String, EventSubscriber> = mutableMapOf()

        const val CONSOLE_NAME: String = "console"
        private const val CONSOLE_DEBUG_COMMAND = "debug"
        private const val CONSOLE_ERROR_COMMAND = "error"

        const val MOSAIC_NAME: String = "Mosaic"
        private const val MOSAIC_EXECUTE_COMMAND = "executeCommand"
        private const val MOSAIC_PRINT_COMPONENT_TREE = "printComponentTree"
        private const val MOSAIC_GET_COMPONENT_BY_ID = "getCompById"
        private const val MOSAIC_GET_ID = "getId"
        private const val MOSAIC_ADD_EVENT_SUBSCRIBER = "addEventSubscriber"
        private const val MOSAIC_REMOVE_EVENT_SUBSCRIBER = "removeEventSubscriber"
        private const val MOSAIC_FIRE_EVENT = "fireEvent"

        private const val CERAMIC_COMPONENT = "cmcComponent"
        private const val CERAMIC_COMPONENT_ID = "cmcComponentId"

        private const val EVENT_OBJECT = "event"
        private const val EVENT_IS_STOP_PROPAGATION = "isStopPropagation"
        private const val EVENT_IS_CANCEL_ACTION = "isCancelAction"
        private const val EVENT_TARGET_ID = "targetId"
        private const val EVENT_TARGET_PATH = "targetPath"
        private const val EVENT_TARGET_TYPE = "targetType"
        private const val EVENT_PROPERTIES = "properties"
        private const val EVENT_NAME = "name"

        /**
         * Each call builds fresh Function objects bound to comp, keyed by the names scripts call:
         * getId, executeCommand and the three event-subscriber and fire-event functions.
         */
        fun generateScriptObjectForComponent(comp: ComponentInterface<*>): Map<String, Any> {
            return mapOf(
                MOSAIC_GET_ID to object : Function {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return comp.componentId
                    }

                    override fun setParentContext(ctx: IContextContainer) {
                    }
                },
                MOSAIC_EXECUTE_COMMAND to object : Function {
                    // Stays null until the evaluator calls setParentContext, and in that case the
                    // command carries a null cmcContext.
                    var pContext: IContextContainer? = null
                    override fun invoke(vararg arguments: Any?): Any? {
                        // Checks run in order: argument count, then map shape, then a String name,
                        // then a map of parameters. The first failure throws
                        // IllegalArgumentException. For example, {name: "x", parameters: {a: 1}}
                        // passes every check and becomes Command.create("x", {a: 1}).
                        if (arguments.size != 1) {
                            throw IllegalArgumentException("Expecting 1 argument in call to $MOSAIC_EXECUTE_COMMAND")
                        }

                        val commandDef = arguments[0]
                        if (commandDef !is Map<*,*>) {
                            throw IllegalArgumentException("First argument in call to $MOSAIC_EXECUTE_COMMAND expected to be map but was: $commandDef")
                        }

                        val commandName = commandDef["name"]
                        if (commandName !is String) {
                            throw IllegalArgumentException("commandName in call to $MOSAIC_EXECUTE_COMMAND expected to be String but was: $commandName")
                        }

                        val commandParams = commandDef["parameters"]
                        if (commandParams !is Map<*,*>) {
                            throw IllegalArgumentException("commandParams in call to $MOSAIC_EXECUTE_COMMAND expected to be map but was: $commandParams")
                        }

                        val commandObj = Command.create(commandName, commandParams as Map<String, Any?>)
                        // Set after the command is built, so the component can reach the calling
                        // script's context through the command.
                        commandObj.setParameter("cmcContext", pContext)
                        // Whatever the component returns is handed straight back to the script.
                        val ret = comp.executeCommand(commandObj)

                        // Copy the command's resulting parameters back into the script's map
                        for ((k,v) in commandObj.parameters) {
                            (commandParams as MutableMap<String, Any?>)[k] = v
                        }

                        return ret
                    }

                    override fun setParentContext(ctx: IContextContainer) {
                        pContext = ctx
                    }
                },
                MOSAIC_REMOVE_EVENT_SUBSCRIBER to RemoveEventSubscriberFunction(comp),
                MOSAIC_FIRE_EVENT to FireEventFunction(comp),
                MOSAIC_ADD_EVENT_SUBSCRIBER to AddEventSubscriberFunction(comp))
        }
    }

    /**
     * Resolved on first use through its provider, so constructing an evaluator does not build it;
     * only printComponentTree uses it.
     */
    private val componentFactory: IComponentFactory by lazy(MosaicScriptEvaluatorComponentFactoryProvider)

    /**
     * Used only by getCompById for path resolution.
     */
    private val componentUtils: ComponentUtils by lazy(MosaicScriptEvaluatorComponentUtilsProvider)

    /**
     * Used only to serialize the printed component tree.
     */
    private val parser: ParserInterface by lazy(MosaicScriptEvaluatorParserProvider)

    /**
     * Used by printComponentTree and by the failure path of evaluateScriptForEvent.
     */
    private val logger: Logger by lazy(MosaicScriptEvaluatorLoggerProvider)

    init {
        // The two console functions differ only in the level passed to sendDebugMessage: 2 for
        // debug and 0 for error. A non-String argument is turned into text with toString, and only
        // null is rejected.
        val console = mapOf<String, Function>(
            CONSOLE_DEBUG_COMMAND to object : Function {
                override fun invoke(vararg arguments: Any?): Any? {
                    // Same as requiring exactly one argument.
                    if (arguments.isEmpty() || arguments.size > 1) {
                        throw IllegalArgumentException("Expecting 1 argument when calling to $CONSOLE_DEBUG_COMMAND")
                    }

                    val message = arguments[0]
                    val messageStr: String? = if (message is String) {
                        message
                    } else {
                        message?.toString()
                    }

                    if (messageStr == null) {
                        throw IllegalArgumentException("Argument in call $CONSOLE_DEBUG_COMMAND expected to be String, but was null")
                    }

                    CommandUtils.sendDebugMessage(
                        messageStr,
                        2,
                        MosaicScriptEvaluator::class.toString()
                    )
                    return null
                }
                override fun setParentContext(ctx: IContextContainer) {
                }
            },
            CONSOLE_ERROR_COMMAND to object : Function {
                override fun invoke(vararg arguments: Any?): Any? {
                    if (arguments.isEmpty() || arguments.size > 1) {
                        throw IllegalArgumentException("Expecting 1 argument when calling to $CONSOLE_ERROR_COMMAND")
                    }

                    val message = arguments[0]
                    val messageStr: String? = if (message is String) {
                        message
                    } else {
                        message?.toString()
                    }

                    if (messageStr == null) {
                        throw IllegalArgumentException("Argument in call $CONSOLE_ERROR_COMMAND expected to be String, but was null")
                    }

                    CommandUtils.sendDebugMessage(
                        messageStr,
                        0,
                        MosaicScriptEvaluator::class.toString()
                    )

                    return null
                }
                override fun setParentContext(ctx: IContextContainer) {
                }
            }
        )

        // Scripts reach these functions as console.debug(x) and console.error(x).
        this.registerGlobal(CONSOLE_NAME, console)

        val mosaicExtensions = mapOf<String, Function>(
            MOSAIC_PRINT_COMPONENT_TREE to object : Function {
                override fun invoke(vararg arguments: Any?): Any? {
                    if (arguments.isNotEmpty()) {
                        throw IllegalArgumentException("Expecting 0 arguments in call to $MOSAIC_PRINT_COMPONENT_TREE")
                    }

                    // The component the factory returns for SMPCoreComp is the root of the printed
                    // tree. If the factory returns null, genComponentTree yields an empty map.
                    val ci = componentFactory.create("SMPCoreComp", null, null)
                    val fullTree: MutableMap<String, Any?> = genComponentTree(ci)
                    val serializedTree: String? = parser.serialize(fullTree)
                    logger.d(TAG, serializedTree)
                    return null
                }
                override fun setParentContext(ctx: IContextContainer) {
                }
            },
            MOSAIC_GET_COMPONENT_BY_ID to object : Function {
                override fun invoke(vararg arguments: Any?): Any? {
                    // Accepts an id alone, or an id plus a starting point given as a path String
                    // or as a component.
                    if ((arguments.isEmpty() || arguments.size > 2)) {
                        throw IllegalArgumentException("Expecting 1 or 2 arguments in call to $MOSAIC_GET_COMPONENT_BY_ID")
                    }

                    val componentId = arguments[0]
                    if (componentId !is String) {
                        throw IllegalArgumentException("First argument in call to $MOSAIC_GET_COMPONENT_BY_ID expected to be String but was: $componentId")
                    }

                    // With only the id given, the starting point is an empty path resolved from no
                    // context.
                    val searchFrom = if (arguments.size == 2) arguments[1] else ""
                    if (searchFrom !is String && searchFrom !is ComponentInterface<*>) {
                        throw IllegalArgumentException("Second argument in call to $MOSAIC_GET_COMPONENT_BY_ID expected to be String or Component but was: $searchFrom")
                    }

                    // Passing a component skips the first resolution. For example,
                    // getCompById("btn", "a.b") first resolves "a.b", then searches for "btn" from
                    // the result.
                    val fromContext = if (searchFrom is ComponentInterface<*>) { searchFrom } else {
                        componentUtils.resolveComponentByPath(searchFrom as? String, null)
                    }

                    val comp: ComponentInterface<*>? = componentUtils.resolveComponentByPath(
                        componentId,
                        fromContext
                    )
                    // A missing component gives the script null, not an exception.
                    return if (comp == null) { null } else { generateScriptObjectForComponent(comp) }
                }
                override fun setParentContext(ctx: IContextContainer) {
                }
            })
        this.registerGlobal(MOSAIC_NAME, mosaicExtensions)
    }

    /**
     * Recursively turns a component's children into nested maps whose keys read "childKey
     * [DefClassName]". WeakReference children are unwrapped first. A cleared reference or a null
     * child gets "[NullDef]" and an empty map, and a child that is not a component becomes an
     * empty leaf under its own class name. For example, child "header" whose componentDef is of
     * class Foo becomes "header [Foo]" mapped to its own subtree.
     */
    private fun genComponentTree(ci: ComponentInterface<*>?): MutableMap<String, Any?> {
        val map: MutableMap<String, Any?> = mutableMapOf()
        if (ci == null) { return map }

        val children: Map<String, Any?>? = ci.children
        children?.entries?.forEach { child ->
            val childVal = if (child.value is WeakReference<*>) (child.value as WeakReference<*>).get() else child.value
            if (childVal is ComponentInterface<*>) {
                val cl = childVal.componentDef
                if (cl !== null) {
                    map[child.key + " [${cl!!::class.simpleName.toString()}]"] = genComponentTree(childVal)
                } else {
                    map[child.key + " [NullDef]"] = genComponentTree(childVal)
                }
            } else if (childVal != null) {
                map[child.key + " [${childVal!!::class.simpleName.toString()}]"] = mutableMapOf<String, Any>()
            } else {
                map[child.key + " [NullDef]"] = mutableMapOf<String, Any>()
            }
        }
        return map
    }

    /**
     * For a component, walks getTargetParent upward and puts each ancestor's id in front. For
     * example, "btn" under "panel" under "page" gives "page.panel.btn". The walk stops at the
     * first parent that is not a component. Any other non-null value uses its toString.
     */
    internal fun resolveTargetToString(target: Any?): String {
        if (target == null) {
            return "null"
        }

        var ret: String?
        when (target) {
            is ComponentInterface<*> -> {
                ret = target.componentId
                var currentComponent = target.getTargetParent()
                while (currentComponent is ComponentInterface<*>) {
                    ret = currentComponent.componentId + "." + ret
                    currentComponent = currentComponent.getTargetParent()
                }
            }
            else -> {
                ret = target.toString()
            }
        }
        return ret.toString()
    }

    private fun serializeEventIntoScriptContext(container: IContextContainer, event: Event) {
        // The writer receives this evaluator together with the event, and writes through
        // accessContext.
        container.accessContext(EventToScriptContextWriter(event, this))
    }

    private fun deserializeEventFromScriptContext(container: IContextContainer, event: Event?) {
        if (event != null) {
            // Copies any changes the script made in the context back onto the same Event object.
            container.accessContext(EventFromScriptContextReader(event))
        }
    }


    fun evaluateScriptForEvent(
        script: String,
        event: Event?,
        ctxContainer: IContextContainer?,
        actionName: String? = null,
        componentInterface: ComponentInterface<*>? = null,
        eventTargetId: String? = null,
        mutableVariables: MutableSet<String> = mutableSetOf()
    ): Any? {
        // A filter: if the event's target is a component and eventTargetId is given but does not
        // match, the script is not run. For example, eventTargetId "save" with target id "cancel"
        // returns null, which callers cannot tell apart from a script that returned null.
        if (event != null && event.target is ComponentInterface<*> && eventTargetId != null) {
            if ((event.target as ComponentInterface<*>).componentId != eventTargetId) {
                return null
            }
        }
        return try {
            // A new container per call keeps this run's event and component values out of
            // ctxContainer, which is linked only as the parent.
            val scriptCtx = MutableContextContainer()
            scriptCtx.parent = ctxContainer
            if (event != null) {
                serializeEventIntoScriptContext(scriptCtx, event)
            }

            // Runs after the event is written, so both are in place before evaluation.
            componentInterface?.let {
                scriptCtx.accessContext(CallingComponentToScriptContextWriter(it))
            }

            // mutableVariables is passed through unchanged; when the caller omits it, a new empty
            // set is used.
            val res = this.evaluateScript(
                script,
                scriptCtx,
                SCRIPT_TIMEOUT,
                mutableVariables)

            // Write back any changes the script made to the event
            deserializeEventFromScriptContext(scriptCtx, event)
            // Reached only if both evaluation and the read-back succeed. An exception in either
            // jumps to the catch, so no script changes reach the event.
            res
        } catch (e: Exception) {
            // Catches Exception only and logs the failure twice, once to the debug console and
            // once to the logger.
            DbgConsole.e("Failed to execute script($actionName): ${e.message}")
            logger.e(TAG, "Failed to execute script($actionName): ${e.message}", e)
            // With no component given, the failure is only logged. Otherwise an "error" event is
            // posted to it, where actionName and the exception message become the text "null" when
            // absent.
            componentInterface?.let {
                it.postEvent(
                    Event.createEvent(
                        "error",
                        it,
                        mutableMapOf<String, Any>(
                            "type" to "script",
                            "name" to actionName.toString(),
                            "error" to e.message.toString()
                        )
                    )
                )
            }

            null
        }
    }

    /**
     * Evaluates against the given context directly, with no child container, no event handling and
     * an empty mutable-variable set.
     */
    fun executeScript(
        script: String,
        context: IContextContainer,
        error: MutableMap<String, Any?>
    ): Any? {
        return try {
            this.evaluateScript(script, context, SCRIPT_TIMEOUT, emptySet())
        } catch (ex: Exception) {
            // Overwrites any existing type and error entries in the caller's map, logs only to the
            // debug console, and returns null.
            error["type"] = "script"
            val message = "Grout script execution error:\n ${ex.message}"
            error["error"] = message
            DbgConsole.e(message)
            null
        }
    }
}
