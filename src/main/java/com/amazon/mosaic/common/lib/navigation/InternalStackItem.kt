/*
 * Gives history-stack entries defaults for every member, so an implementer overrides only what it
 * needs.
 */
package com.amazon.mosaic.common.lib.navigation

import com.amazon.mosaic.common.lib.component.EventTargetInterface

/**
 * Represents an internal application entity referenced by history stack entries.
 */
interface InternalStackItem {
    /**
     * The default getter returns null and the setter discards writes, so no value is kept unless
     * an implementer overrides both.
     */
    var uri: String?
    get() = null
    set(value) {}

    var requestPayload: String?
    get() = null
    set(value) {}

    fun onBack(): Boolean {
        return false
    }

    fun setTargetParent(parent: EventTargetInterface?) {}

    fun setSupportedOrientations(supportedOrientations: Set<String>) {}

    fun refresh() {}

    fun supportedOrientations(): Set<String> = setOf("portrait", "landscape")
}
