package com.amazon.mosaic.common.lib.component

/**
 * Defines the contract for components within the Mosaic system, encompassing both the functional aspects of a component
 * and its role as an `EventTarget`. This integration allows components to execute commands and participate in the
 * system's event model, facilitating interaction with other components and the overall environment.
 *
 * @param ComponentDefinitionType The type representing the definition of the component. This can be a more complex
 *                                structure that encapsulates the properties and behaviors of the component.
 */
public interface ComponentInterface<ComponentDefinitionType> : EventTargetInterface {

    /**
     * Keys the component in its parent's children map and forms one segment of dotted paths; when
     * it is null, ComponentDelegate assigns a generated numeric id.
     */
    public val componentId: String?

    public val componentType: String?

    public fun canExecuteCommand(command: Command): Boolean

    /**
     * Executes a given command.
     * @param command The command to execute.
     * @return True if the command was successfully executed, false otherwise.
     */
    public fun executeCommand(command: Command): Boolean

    /**
     * Retrieves a map of children components.
     * @return A mutable map containing child components.
     */
    public val children: MutableMap<String, Any>

    /**
     * Fetches a child object by its identifier.
     * @param objectId The identifier of the child object to fetch.
     * @return The child object, or null if it doesn't exist.
     */
    public fun getChildObject(objectId: String): Any?

    /**
     * Represents the definition of the component, which can be of any type.
     */
    public var componentDef: ComponentDefinitionType?
}
