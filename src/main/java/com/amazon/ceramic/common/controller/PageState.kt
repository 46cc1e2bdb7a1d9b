package com.amazon.ceramic.common.controller

import kotlin.random.Random

/**
 * Class that describes state of a page.
 */
class PageState {
    /**
     * Dead simple enum to describe possible Page states.
     */
    enum class Name {
        LOADING_START, LOADING_VIEWS, LOADING_DATA, ERROR, COMPLETE
    }

    var name: Name = Name.LOADING_START
    var viewsReady = false // We're ready to accept views
    var loading = false // There are views in flight
    var error: String? = null

    override fun equals(other: Any?): Boolean {
        // Never equal, so the state always counts as changed
        return false
    }

    override fun hashCode(): Int {
        // A random value per call matches equals never returning true, so hash-based collections
        // never find a state, even the same instance.
        return Random.nextInt()
    }

    override fun toString(): String {
        return "PageState(name=$name, viewsReady=$viewsReady, loading=$loading, error=$error)"
    }
}
