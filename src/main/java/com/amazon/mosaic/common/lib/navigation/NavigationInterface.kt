package com.amazon.mosaic.common.lib.navigation

import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 * Interface delegating routing control to instances of other interfaces or implementing classes.
 */
interface NavigationInterface : ComponentInterface<String> {
    /**
     * Type, id and def all return the same constant.
     */
    override val componentType: String
        get() = NAVIGATION_COMPONENT_TYPE

    // This component has no unique id that would differentiate it from other components of the
    // same type
    override val componentId: String
        get() = NAVIGATION_COMPONENT_TYPE

    /**
     * Reads always return the type constant. Any write throws IllegalStateException, even one with
     * the same value.
     */
    override var componentDef: String?
        get() = NAVIGATION_COMPONENT_TYPE
        set(@Suppress("UNUSED_PARAMETER") value) {
            throw IllegalStateException("Cannot set component def for navigation interface")
        }

    override fun getChildObject(objectId: String): Any? {
        // Navigation exposes no child objects
        return null
    }

    /**
     * Builds a new empty map on every read, so entries added to it are lost.
     */
    override val children: MutableMap<String, Any>
        get() = mutableMapOf()

    /**
     * Routes user forward to route object on stack. Routes should be created by javascript apps
     * and responders internally.
     *
     * @param route ({ currentIndex, items, lastIndex})). Represents the full current state
     *  of the navigation stack.
     *
     * @return `true` if forward was successful, `false` otherwise.
     */
    fun forward(route: RouteModel): Boolean

    /**
     * Routes user back to route object on stack. Routes should be created by javascript apps
     * and responders internally.
     *
     * @param fallback A destination to use when there is nothing to go back to.
     *  The fallback isn't guaranteed to be set.
     *
     * @return `true` if backward was successful, `false` otherwise.
     */
    fun back(fallback: String?): Boolean

    /**
     * Sends user to external window resource.
     *
     * @param route The url to the requested resource.
     *
     * @return `true` if request was successful, `false` o/w.
     */
    fun external(route: RouteModel): Boolean

    /**
     * Replaces the current stack item with the new {@link RouteModel} to load.
     *
     * @param route ({ currentIndex, items, lastIndex})). Represents the full current state
     *  of the navigation stack after navigationInterface.replace is called.
     *
     *  @return `true` if call was successful, `false` if not
     */
    fun replace(route: RouteModel): Boolean

    /**
     * Stores the name of the currently accessed route on the navigation history stack that should
     * be loaded if the backstack is undefined.
     *
     * @param name The name of the route to bookmark.
     */
    fun bookmark(name: String)

    /**
     * Removes stored fallback
     *
     * @param name The name of the bookmarked route.
     */
    fun removeBookmark(name: String)

    /**
     * Shared by componentType, componentId and componentDef, so it also identifies this component.
     */
    companion object {
        const val NAVIGATION_COMPONENT_TYPE = "Navigation"
    }
}
