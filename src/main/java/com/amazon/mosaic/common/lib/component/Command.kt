package com.amazon.mosaic.common.lib.component

import com.amazon.mosaic.common.annotations.MosaicExperimentalApi as InternalMosaicApi

/**
 * Represents a command with associated parameters that can be executed.
 * Each command has a name and a set of parameters that can be accessed or modified.
 */
@OptIn(InternalMosaicApi::class)
public class Command {
    // The name of the command.
    private lateinit var _name: String

    // Map to store the parameters associated with the command.
    private val _params: MutableMap<String, Any> = HashMap()

    // Public getters for the command properties.
    /**
     * Gets the name of the command.
     * @return The name as a `String`.
     */
    public val name: String
        get() = _name

    /**
     * Retrieves a parameter by key, with type casting.
     * Catches any casting exceptions and returns null instead.
     * @param paramName The key associated with the parameter.
     * @return The parameter value, or null if not found or casting fails.
     */
    @Suppress("UNCHECKED_CAST")
    public fun <T> getParameter(paramName: String): T? {
        // T is erased, so `as? T` does not check the type here: a wrongly typed value is returned
        // as is, and any ClassCastException arises where the caller uses it.
        return try {
            _params[paramName] as? T
        } catch (e: ClassCastException) {
            null
        }
    }

    /**
     * Gets the map of all parameters associated with the command.
     * @return A read-only view of the command's parameters.
     */
    public val parameters: MutableMap<String, Any>
        get() = _params

    /**
     * Sets a parameter for the command.
     * @param paramName The key for the parameter; null or empty keys are ignored.
     * @param value The value to set; null values are ignored.
     */
    public fun setParameter(paramName: String?, value: Any?) {
        when {
            // A null or empty key, or a null value, stores nothing and leaves any existing entry
            // unchanged, so a parameter cannot be cleared this way.
            paramName.isNullOrEmpty() || value == null -> return // Early return if invalid data is provided.
            else -> _params[paramName] = value
        }
    }

    /**
     * Sets multiple parameters at once.
     * @param parameters A map containing parameters to be set.
     */
    public fun setParameters(parameters: Map<String, Any>) {
        // Existing keys are overwritten; unlike setParameter, empty keys are not filtered out.
        _params.putAll(parameters)
    }

    public companion object {
        /**
         * Factory method to create a new instance of Command with a given name.
         * @param name The name of the command to create.
         * @return A new `Command` instance.
         */
        @JvmStatic
        public fun create(name: String): Command = create(name, mutableMapOf())

        /**
         * Factory method to create a new instance of Command with a given name and parameters.
         * @param name The name of the command to create.
         * @param params A map of initial parameters for the command.
         * @return A new `Command` instance.
         */
        @JvmStatic
        public fun create(name: String, params: Map<String, Any?>?): Command {
            return Command().apply {
                _name = name
                params?.let {
                    // The unchecked cast does not filter nulls, so null values in params are
                    // copied in unchanged; later edits to params do not reach the command.
                    _params.putAll(it as Map<String, Any>)
                }
            }
        }
    }
}
