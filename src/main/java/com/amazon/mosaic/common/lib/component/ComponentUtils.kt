package com.amazon.mosaic.common.lib.component

import com.amazon.mosaic.common.annotations.MosaicExperimentalApi as InternalMosaicApi

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.factory.IComponentFactory
import com.amazon.mosaic.common.lib.tags.TagReplacementInterface

@OptIn(InternalMosaicApi::class)
internal object ComponentUtils {
    /**
     * Refers to this object itself.
     */
    val instance = this

    // Local constant for our object path component separator
    private const val sPathComponentSeparator = "."

    /**
     * Read on first use; later changes to Mosaic.config do not reach this object.
     */
    private val compFactory: IComponentFactory? by lazy { Mosaic.config.componentFactory }
    private val tagReplacer: TagReplacementInterface by lazy { Mosaic.tagReplacer }

    /**
     * Retrieves a child object from a given path within a component.
     * This method attempts to resolve a path to a child object, which can be a component or a simple object,
     * within the context of a given component. It traverses the component hierarchy if necessary.
     *
     * @param path The path to the child object, which can be a simple identifier or a dot-delimited string.
     * @param component The context in which the child object is to be resolved.
     * @return The resolved child object, which can be a component, a simple object, or null if not found.
     */
    public fun getChildFromPath(path: String?, component: ComponentInterface<*>?): Any? {
        if (path == null || component == null) return null

        // Simple case: try to get a direct child with the given path.
        val directChild = component.getChildObject(path)
        // Lookup order: direct child, the component itself, a factory-registered name, then dotted
        // traversal. A child id containing dots is therefore found before the path is split.
        if (directChild != null) return directChild

        // Handle case where the path refers to the component itself.
        if (path == component.componentId) return component

        // Attempt to create a component from the factory if registered.
        compFactory?.let {
            if (it.isRegistered(path)) {
                // A registered name shadows a dotted path with the same text.
                val registeredComp = it.create(path, null, null)
                if (registeredComp != null) return registeredComp
            }
        }

        // Dot-delimited case: navigate through the path components.
        if (path.indexOf(sPathComponentSeparator) <= 0) return null // No need to parse if no separator.

        // Stops at the first path component that is not itself a component.
        var current: ComponentInterface<*> = component
        var child: Any? = null
        // For "a.b.c", if "b" is not a component, "b" is returned and "c" is ignored; a missing
        // segment yields null.
        for (pathComp in path.split(sPathComponentSeparator)) {
            child = current.getChildObject(pathComp)
            current = child as? ComponentInterface<*> ?: break
        }
        return child
    }

    /**
     * Constructs a fully-qualified path for a component by aggregating ids up the parent chain.
     * This method traverses from the current component up to the root component, building a string
     * that represents the hierarchical path of component IDs.
     *
     * @param component The component for which the fully-qualified path is to be constructed.
     * @return The fully-qualified path of the component, or an empty string if the component ID is not available.
     */
    public fun getFullyQualifiedComponentPath(component: ComponentInterface<*>): String {
        // Without an id there is no path, so the parent chain is not walked.
        val ci = component.componentId ?: return ""

        var path = ci
        var parent = component.getTargetParent()
        // Non-component parents add no segment but the walk continues, e.g. "app" > "list" > "row"
        // gives "app.list.row"; a parent with a null id adds "null".
        while (parent != null) {
            if (parent is ComponentInterface<*>) {
                path = "${parent.componentId}$sPathComponentSeparator$path"
            }
            parent = parent.getTargetParent()
        }
        return path
    }

    public fun processTokenStringWithParams(input: String, tagReplacer: TagReplacementInterface): String  {
        // Uses the parameter, not the field of the same name.
        return tagReplacer.replace(input)
    }


    /**
     * Resolves a component based on its hierarchical path within a component tree.
     * This method navigates through the component hierarchy using a dot-separated path
     * to find and return the corresponding component. If the path is not valid or the
     * component is not found, it returns null.
     *
     * @param path A dot-separated string representing the hierarchical path of the component.
     * @param component An optional starting component for the search. If null, the search starts
     *                  at the top of the core component's parent chain.
     * @return The resolved component, or null if not found or the path is invalid.
     */
    public fun resolveComponentByPath(path: String?, component: ComponentInterface<*>?): ComponentInterface<*>? {

        // Return early if the path is blank.
        if (path == null || path.trim { it <= ' ' }.isEmpty()) return null

        // Start at the core app component.
        var eventTargetComponent: EventTargetInterface? = component ?: compFactory?.let {
            // With no start component, the factory's "SMPCoreComp" is created and the search
            // starts from its topmost component ancestor.
            it.create("SMPCoreComp", null, null)?.let { coreComp ->
                // We now traverse the chain so that we start at the top
                // of the parent "line"... we need to do this as the coreComp may
                // not be the first one in the parent hierarchy...
                var top: ComponentInterface<*> = coreComp
                var parent = coreComp.getTargetParent()
                // The climb stops at the first parent that is not a component.
                while (parent != null && parent is ComponentInterface<*>) {
                    top = parent
                    parent = parent.getTargetParent()
                }
                top
            }
        }

        // Resolve the component, traversing the parent hierarchy if necessary.
        while (eventTargetComponent != null) {
            (eventTargetComponent as? ComponentInterface<*>)?.let { ci ->
                val foundChild = getChildFromPath(path, ci) as? ComponentInterface<*>
                if (foundChild != null) return foundChild
            }
            // Each ancestor is tried in turn as the lookup context; the first result that is a
            // component wins.
            eventTargetComponent = eventTargetComponent?.getTargetParent()
        }

        return null
    }

    /**
     * Translates event parameters from input directly into the properties of a given Event object.
     * This method also handles dynamic parameters that might be encoded in the input values.
     *
     * @param event The Event object into which properties will be set.
     * @param inParams A map containing input parameters to be translated into event properties.
     */
    public fun translateEventParams(event: Event, inParams: Map<String, Any>) {
        // Only String values go through tag replacement; other values are copied unchanged.
        inParams.forEach { (key, value) ->
            val newValue = when (value) {
                is String -> processTokenStringWithParams(value, tagReplacer)
                else -> value
            }
            event.setProperty(key, newValue)
        }
        // Runs after the copy, so a "parameters" key from inParams never stays on the event.
        event.removeProperty("parameters")
    }
}
