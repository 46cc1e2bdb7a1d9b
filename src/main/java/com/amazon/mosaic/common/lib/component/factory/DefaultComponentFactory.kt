/*
 * Keeps a registry that maps component type strings to a component creator and an optional view
 * creator, and builds components from it. create looks up the pair for a type, calls the component
 * creator with the props (an empty map when none are given), the view creator and the parent, then
 * attaches the result to a parent and warns when it has no usable id. A type with no entry returns
 * null after a metric and a debug message. An exception from a creator is logged, recorded and
 * rethrown. register merges with an existing entry, so either creator can be replaced on its own.
 */
package com.amazon.mosaic.common.lib.component.factory

import com.amazon.mosaic.common.crossplatform.atomic.AtomicMutableMap
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.ComponentUtils
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.console.ConsoleMessagesFormats
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.utils.CommandUtils

internal object DefaultComponentFactory : IComponentFactory {

    /**
     * Used as the logger tag when creation fails.
     */
    private val tag = DefaultComponentFactory::class.simpleName.toString()

    /**
     * Registered component and view creators, keyed by component type.
     * */
    private val componentCreatorMap: AtomicMutableMap<String, Pair<IComponentCreator, IViewCreator?>> by lazy { AtomicMutableMap() }

    override fun create(
        type: String,
        map: Map<String, Any?>?,
        eti: EventTargetInterface?
    ): ComponentInterface<*>? {
        // An empty type returns null at once, with no metric or debug message, unlike an
        // unregistered type.
        if(type.isEmpty()) {
            return null
        }

        // retrieve the creators for a component
        val creators = getCreatorForType(type) ?: return null

        // call the creator function
        val component: ComponentInterface<*>? = createComponent(type, creators, map ?: emptyMap(), eti)

        // A creator may return null; then no parent is attached, no id check runs, and null is
        // returned.
        if(component != null) {
            // attach the component to its parent if one is present
            attachComponentToParent(type, component, eti)
            // check that the component id is present only on base view components
            verifyCompIdAvailable(type, component)
        }
        return component
    }

    private fun createComponent(
        type: String,
        creator: Pair<IComponentCreator, IViewCreator?>,
        map: Map<String, Any?>,
        eti: EventTargetInterface?,
    ): ComponentInterface<*>? {
        try {
            return creator.first.create(map, creator.second, eti)
        } catch (e: Exception) {
            // This formatted message goes into both the metric metadata and the debug message.
            val errorMessage = ConsoleMessagesFormats.COMPONENT_CREATION_FAILED(type, e.message.toString())
            Mosaic.logger.critical(tag, "Unable to create component: $type", e)
            val metric = BasicMetric("SMPComponentFactory:CreateFailed", 1).apply {
                metadata()["source"] = "SMPComponentFactory"
                metadata()["metaData"] = errorMessage
            }
            Mosaic.metrics.record(metric)
            // Failures of the DebugConsole type are recorded but not sent as debug messages.
            if (type != "DebugConsole") {
                CommandUtils.sendDebugMessage(errorMessage, 0, DefaultComponentFactory::class.toString())
            }
            // The exception is rethrown after reporting, so callers of create still see it.
            throw e
        }
    }


    private fun attachComponentToParent(type: String, component: ComponentInterface<*>, eti: EventTargetInterface?) {
        // A parent that is itself a component gets an addChild command, and is then set as the new
        // component's target parent.
        if (eti is ComponentInterface<*>) {
            eti.executeCommand(Command.create("addChild", mapOf("childComponent" to component)))
            component.setTargetParent(eti)
        } else {
            // unless this is a core component, automatically add the new component to the core component
            val coreComponents = listOf("AppComp", "SMPCoreComp", "SMPUICoreComp", "SPICoreComp")
            // Only a missing parent triggers the fallback; a non-null parent that is not a
            // component leaves the new component unattached. For example, a "Button" with no
            // parent goes to whatever create("SMPUICoreComp") returns, and that call does not fall
            // back again because its type is in the core list. If that create returns null, no
            // addChild is sent and the target parent is set to null.
            if (eti == null && type !in coreComponents) {
                val smpUICoreComp = create("SMPUICoreComp")
                smpUICoreComp?.executeCommand(Command.create("addChild", mapOf("childComponent" to component)))
                component.setTargetParent(smpUICoreComp)
            }
        }
    }

    private fun getCreatorForType(type: String): Pair<IComponentCreator, IViewCreator?>? {
        val creatorTypePair = componentCreatorMap[type]
        if (creatorTypePair == null) {
            val errorMessage = "Unable to create an object for type: $type"
            val metric = BasicMetric("SMPComponentFactory:NoClass", 1).apply {
                metadata()["source"] = "SMPComponentFactory"
                metadata()["metaData"] = errorMessage
            }
            Mosaic.metrics.record(metric)
            if (type != "DebugConsole") {
                CommandUtils.sendDebugMessage(
                    ConsoleMessagesFormats.INVALID_CLASS_TYPE(type),
                    0,
                    DefaultComponentFactory::class.toString()
                )
            }
            return null
        }

        return creatorTypePair
    }

    private fun verifyCompIdAvailable(type: String, component: ComponentInterface<*>) {
        val componentId: CharSequence? = component.componentId
        val componentType: String? = component.componentType
        // Example: an id of null or "null" with type "Button" sends a warning at level 1; a null
        // id with a null type sends nothing.
        if (type != "DebugConsole" &&
            (componentId == null || componentId.isEmpty() || componentId == "null")
            &&
            (componentType != null && componentType != componentId)
        ) {

            CommandUtils.sendDebugMessage(
                ConsoleMessagesFormats.COMPONENT_NULL(
                    ComponentUtils.getFullyQualifiedComponentPath(
                        component
                    ),
                    type
                ), 1,
                DefaultComponentFactory::class.toString()
            )
        }
    }

    override fun isRegistered(type: String): Boolean {
        return componentCreatorMap.containsKey(type) && componentCreatorMap[type]?.first != null
    }

    override fun register(type: String, creator: IComponentCreator?, viewCreator: IViewCreator?) {
        // Calling with both creators null always throws.
        if (creator == null && viewCreator == null) { throw IllegalArgumentException("Both creator parameters may not be null") }

        val oldValue = componentCreatorMap[type]
        val newValue = if (oldValue != null) {
            // Example: an entry (A, V1) updated with register(type, null, V2) becomes (A, V2).
            Pair(creator ?: oldValue.first, viewCreator ?: oldValue.second)
        } else {
            // A type with no entry needs a component creator, so a view creator alone cannot start
            // an entry.
            if (creator == null) { throw IllegalArgumentException("Component creator cannot be null when registering a new comp") }
            Pair(creator, viewCreator)
        }
        componentCreatorMap.put(type, newValue)
    }

    override fun unregister(type: String) {
        // After this, create for the type takes the unregistered path and returns null.
        componentCreatorMap.remove(type)
    }
}
