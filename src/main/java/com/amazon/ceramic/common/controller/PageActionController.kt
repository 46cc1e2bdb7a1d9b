/*
 * Handles a page by catching events fired to it and commands sent to it before handing them on to
 * the base delegate. Error events are turned into a type, a code and a message. The resumed event
 * registers the activeTemplates default value, and the paused event removes it again after
 * cancelling the entries of PageLevelFunctions.intervalMap. Commands are chosen by name: refresh
 * reads its soft flag and data list for executeRefreshCommand, and updateData finds a data source
 * of the page model and gives it to a handler that builds a script context through
 * toContextContainer.
 */
package com.amazon.ceramic.common.controller

import com.amazon.ceramic.common.Ceramic
import com.amazon.ceramic.common.components.IPageComponent
import com.amazon.ceramic.common.model.DataSourceConfig
import com.amazon.ceramic.common.model.Page
import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.reactive.pubsub.ISubscription
import com.amazon.grout.common.reactive.pubsub.Subscription
import com.amazon.grout.common.reactive.resolvers.DefaultValueRegistry
import com.amazon.mosaic.common.crossplatform.atomic.AtomicLong
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventTargetInterface

open class PageActionController : ComponentDelegate<Page>() {

    companion object {
        @JvmField
        val TAG = PageActionController::class.simpleName.toString()

        private val pollActionCounter = AtomicLong(0)

        /** Creator of the page controller (component type "CMCViewController") for the component factory */
        @JvmStatic
        fun create(componentId: String?, props: Map<String, Any?>?, parent: EventTargetInterface?): PageActionController =
            PageActionController().also { it.setTargetParent(parent) }
    }

    /** The context the page runs in; its host (the stack item) puts its own in with [InstanceContext.replace] */
    val instanceContext = InstanceContext()

    /** The page's state, published to its host */
    val state: ISubscription<PageState> = Subscription(PageState())

    /** A context for a script of the page: [map] over the page's own context */
    open fun toContextContainer(map: Map<String, Any?>, page: Page?): IContextContainer =
        ReactiveMap.asContext(map.toMutableMap(), page?.map?.context)

    /**
     * A null event is dropped without reaching the base delegate; resumed, paused and unmatched
     * names go on to super.fireEvent after the branches below.
     */
    override fun fireEvent(event: Event?) {
        if (event == null) return

        if (event.name == "error") {
            // The type property may be the enum value itself or its name as text; a missing type,
            // or a name that valueOf rejects, becomes uncategorized, so "data" maps to data and
            // "network" to uncategorized.
            val name = event.getProperty("name") as String?
            val errorType =
                event.getProperty<Any>("type")?.let {
                    when (it) {
                        is IPageComponent.ErrorEventTypeValues -> it
                        else -> try {
                            IPageComponent.ErrorEventTypeValues.valueOf(it.toString())
                        } catch (e: IllegalArgumentException) {
                            IPageComponent.ErrorEventTypeValues.uncategorized
                        }
                    }
                } ?: IPageComponent.ErrorEventTypeValues.uncategorized
            // A missing code reads as 0 and a missing description as "No message".
            val code = event.getProperty("code") as Int? ?: 0
            val message = event.getProperty("description") as String? ?: "No message"

            val fireErrorEvents = code != 600 && code != 0
                    && !(message.endsWith("No address associated with hostname")
                    || message.startsWith("Unable to resolve host"))

            val isTerminal = errorType == IPageComponent.ErrorEventTypeValues.definition
                    || errorType == IPageComponent.ErrorEventTypeValues.vitalData
                    || errorType == IPageComponent.ErrorEventTypeValues.import
            throw NullPointerException()
        } else if (event.name == "errorReloadClicked") {
            // Reload all data
            executeRefreshCommand(Command.create("refresh"), false, listOf())
            throw NullPointerException()
        } else if (event.name == "destroyed") {
            throw NullPointerException()
        } else if (event.name == "resumed") {
            // Registers activeTemplates with a null value while the page is resumed; the paused
            // branch removes it again.
            DefaultValueRegistry.add("activeTemplates", null)
        } else if (event.name == "paused") {
            // Calls cancel(null) on the first element of every entry in
            // PageLevelFunctions.intervalMap, but leaves the entries in the map.
            PageLevelFunctions.intervalMap.forEach { (key, value) -> value.first.cancel(null) }
            DefaultValueRegistry.remove("activeTemplates")
        }
        super.fireEvent(event)
    }

    open fun executeRefreshCommand(command: Command, soft: Boolean, dataToRefresh: List<String>): Boolean {
        if (soft) {
            val dataSources = dataToRefresh.toSet()
        }
        throw NullPointerException()
    }

    @JvmField
    var metricsLogged: Boolean = false

    /**
     * Chooses the branch by command name; any name not matched below falls through to
     * super.handleCommand.
     */
    override fun handleCommand(command: Command): Boolean {
        when (command.name) {
            "refresh" -> {
                // A missing soft flag reads as false and a missing list as empty; both are passed
                // on unchanged to executeRefreshCommand.
                val doSoft = command.getParameter("soft") as Boolean? ?: false
                val dataToRefresh = command.getParameter("dataToRefresh") as List<String>? ?: listOf()
                return executeRefreshCommand(command, doSoft, dataToRefresh)
            }

            "fetchDynamicData" -> {
                // Returns false directly, so this name never reaches the base class.
                val dataSource = command.getParameter("name") as? String
                return false
            }

            "updateData" -> {
                // The safe casts treat a parameter of the wrong type like a missing one, so a name
                // or update that is not a String ends the command with false; refresh defaults to
                // false.
                val dataSource = command.getParameter("name") as? String
                val bind = command.getParameter("update") as? String
                val silent = command.getParameter("refresh") as? Boolean ?: false

                if (dataSource == null || bind == null) {
                    return false
                }

                // Handle the result
                val handler: ExpressionEvaluator.Function =
                    object : ExpressionEvaluator.Function {
                        override fun invoke(vararg arguments: Any?): Any {
                            // The handler expects a DataSourceConfig as its first argument and
                            // puts it under dataSourceConfig in a context layered over the page's
                            // own context.
                            val config = arguments.first() as DataSourceConfig
                            val context: IContextContainer = toContextContainer(
                                mutableMapOf("dataSourceConfig" to config), componentDef
                            )
                            throw NullPointerException()
                        }
                    }

                // componentDef must be set at this point; the handler receives the first data
                // source of the page whose name value equals the requested name.
                handler.invoke(componentDef!!.dataSources.value.find { it.name.value == dataSource })
                throw NullPointerException()
            }

            "createView" -> {
                // Height and width are optional and stay null when they are not given as Int.
                val height = command.getParameter("height") as Int?
                val width = command.getParameter("width") as Int?
                val layoutEngine = Ceramic.layoutEngine
                throw UninitializedPropertyAccessException("lateinit property rootComp has not been initialized")
            }
        }

        return super.handleCommand(command)
    }
}
