package com.amazon.mosaic.common.lib.utils

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.factory.IComponentFactory
import com.amazon.mosaic.common.lib.navigation.RouteModel
import com.amazon.mosaic.common.lib.utility.UtilityInterface

object CommandUtils {
    /**
     * The colon is part of the prefix, so a URL that merely begins with "pf" without a colon is
     * rejected.
     */
    const val PF_PREFIX: String = "pf:"
    const val RELATIVE_URL_PREFIX: String = "/"
    /**
     * Resolved on first use and then cached, so Mosaic.config must be set up before any helper
     * runs, and a later factory swap is not seen.
     */
    val compFactory: IComponentFactory by lazy {
        Mosaic.config.componentFactory
    }
    val utility: UtilityInterface by lazy {
        Mosaic.utility
    }

    /**
     * Goes back in navigation stack. Supports optional bookmark setting
     * @param bookmark Sets the URL to bookmark as the newly loaded page if not null
     */
    @JvmStatic
    @JvmOverloads
    fun goBackInNavStack(bookmark: String? = null) {
        // Every helper here is a no-op when the factory returns null for the component name.
        val comp = compFactory.create("Navigation", null, null)
        val commandParams = mutableMapOf<String, Any?>()
        // The bookmark key is left out entirely rather than sent with a null value.
        if (bookmark != null) commandParams["bookmark"] = bookmark
        comp?.executeCommand(Command.create("navigateBack", commandParams))
    }

    /**
     * Navigates to a new page
     * @param url the URL of the next page to navigate to
     */
    @JvmStatic
    fun navigateTo(url: String) {
        val comp = compFactory.create("Navigation", null, null)
        comp?.executeCommand(Command.create("navigateTo", mapOf("url" to url)))
    }

    /**
     * Navigates to a new page
     * @param model the Route model for the next page to navigate to
     */
    @JvmStatic
    fun navigateTo(model: RouteModel) {
        val comp = compFactory.create("Navigation", null, null)
        comp?.executeCommand(Command.create("navigateTo", mapOf("routeModel" to model)))
    }

    /**
     * Replace the current page in the backstack with a new page.
     * @param replacementModel the Route model for the replacement page
     */
    @JvmStatic
    fun replacePageInNavStack(replacementModel: RouteModel) {
        val comp = compFactory.create("Navigation", null, null)
        // Replacement reuses the navigateTo command, with the replace flag telling it apart from a
        // plain push.
        comp?.executeCommand(Command.create("navigateTo", mapOf("routeModel" to replacementModel, "replace" to true)))
    }

    /**
     * Replace the current page in the backstack with a new page.
     * @param replacementUrl the URL of the replacement page
     */
    @JvmStatic
    fun replacePageInNavStack(replacementUrl: String) {
        val comp = compFactory.create("Navigation", null, null)
        comp?.executeCommand(Command.create("navigateTo", mapOf("url" to replacementUrl, "replace" to true)))
    }

    /**
     * Dispatch a message to the debug console.
     */
    @JvmStatic
    @JvmOverloads
    fun sendDebugMessage(message: String, level: Int, caller: String = "Unknown") {
        val comp = compFactory.create("DebugConsole", null, null)
        val commandParams = mutableMapOf<String, Any?>("message" to message, "level" to level, "target" to caller)
        comp?.executeCommand(Command.create("sendDebugMessage", commandParams))
    }

    /**
     * Helper function to process page data and update the action bar
     */
    @JvmStatic
    @JvmOverloads
    fun updateActionBar(map: Map<*, *>? = null) {
        // Get the core component
        val comp = compFactory.create("SMPUICoreComp", null, null)

        // Find the action bar
        val actionBarComponent: ComponentInterface<*>? = comp?.getChildObject("ActionBarComponent") as? ComponentInterface<*>

        // Both branches do nothing when the core component has no action bar child.
        when (map) {
            null -> {
                if (actionBarComponent != null) {
                    val commandParams: MutableMap<String, Any?> = HashMap()
                    // A null map still sends loadData, with the model key present but null.
                    commandParams["model"] = null
                    actionBarComponent.executeCommand(Command.create("loadData", commandParams))
                }
            }
            // Create a custom action bar object
            else -> {
                if (actionBarComponent != null) {
                    // Conversion goes through the shared utility; with NoopUtility the raw map is
                    // passed as the model.
                    val model = utility.convertMapToMosaicModelDict(map, "ActionBarComponentResponse")
                    val commandParams: MutableMap<String, Any?> = HashMap()
                    commandParams["model"] = model
                    actionBarComponent.executeCommand(Command.create("loadData", commandParams))
                }
            }
        }
    }

    /**
     * Helper function to set the title of a page
     */
    @JvmStatic
    @JvmOverloads
    fun setTitle(title: String, url: String? = null) {
        val comp = compFactory.create("SMPUICoreComp", null, null) as ComponentInterface<*>?

        comp?.let {
            val actionBarComponent: ComponentInterface<*>? = it.getChildObject("ActionBarComponent") as? ComponentInterface<*>

            if (actionBarComponent != null) {
                val commandParams: MutableMap<String, Any?> = HashMap()
                commandParams["title"] = title
                // The url key is only added when a url is given.
                url?.let {
                    commandParams["url"] = url
                }
                actionBarComponent.executeCommand(
                    Command.create(
                        "setTitle",
                        commandParams
                    )
                )
            }
        }
    }

    /**
     * Set the highlight of an item in the bottom navigation bar by id
     * @param highlightItemId The id of the item to highlight
     */
    @JvmStatic
    fun setBottomBarHighlightItem(highlightItemId: String) {
        val comp = compFactory.create("SMPUICoreComp", null, null) as ComponentInterface<*>?
        comp?.let {
            val childObject: ComponentInterface<*>? =
                it.getChildObject("BottomNavigationBarComponent") as? ComponentInterface<*>
            if (childObject != null) {
                val commandParams: MutableMap<String, Any?> = HashMap()
                commandParams["componentId"] = highlightItemId
                childObject.executeCommand(Command.create("setHighlight", commandParams))
            }
        }
    }

    /**
     * Set the visibility of the bottom navigation bar
     * @param visibility The visibility state
     */
    @JvmStatic
    fun setBottomBarVisibility(visibility: String) {
        val comp = compFactory.create("SMPUICoreComp", null, null) as ComponentInterface<*>?
        comp?.let {
            val childObject: ComponentInterface<*>? =
                it.getChildObject("BottomNavigationBarComponent") as? ComponentInterface<*>
            if (childObject != null) {
                val commandParams: MutableMap<String, Any?> = HashMap()
                commandParams["visibility"] = visibility
                childObject.executeCommand(Command.create("setVisibility", commandParams))
            }
        }
    }

    /**
     * Returns a processed url for menu items
     * @param url the url to process
     * @return url allowed by the router
     */
    fun processInputUrl(url: String?): String? {
        // Null, "http…" (which also covers https) and "/"-relative URLs are returned unchanged;
        // any other scheme is rewritten or rejected.
        if (url != null && !url.startsWith("http") && !url.startsWith(RELATIVE_URL_PREFIX)) {
            return if (url.startsWith("ceramic://")) {
                url.replaceFirst("ceramic", "https")
            } else if (url.startsWith(PF_PREFIX)) {
                url.replaceFirst("pf", "https")
            } else {
                // Unsupported scheme
                null
            }
        }
        return url
    }
}
