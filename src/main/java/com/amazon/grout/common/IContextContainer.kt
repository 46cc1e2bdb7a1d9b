package com.amazon.grout.common

/**
 * Implementations guard the backing map with one lock, so a single accessContext call reads and
 * writes atomically.
 */
interface IContextContainer {
    /**
     * Access the backing context in a single locked transaction
     *
     * This is helpful to create a synchronized read/write operation on the context container
     */
    fun <T> accessContext(
        function: (map: MutableMap<String, Any?>) -> T
    ): T

    val isMutable: Boolean

    /**
     * The shown implementation rejects cycles and chains longer than 101 ancestors.
     */
    var parent: IContextContainer?
}
