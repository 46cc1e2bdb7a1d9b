/*
 * Container variant whose isMutable is true, defaulting to an empty mutable map and no parent.
 */
package com.amazon.grout.common

@Suppress("IGNORED_BY_JACOCO")
class MutableContextContainer(
    initMap: MutableMap<String, Any?> = mutableMapOf(),
    parentContext: IContextContainer? = null
) : ImmutableContextContainer(initMap, parentContext)
