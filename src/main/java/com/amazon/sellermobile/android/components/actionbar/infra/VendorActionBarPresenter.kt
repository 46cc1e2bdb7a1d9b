/*
 * Strips the action bar down to its title whenever a set-title command arrives. The command is
 * adjusted first: the icon is hidden, and the title is blanked for listed paths or for titles that
 * contain "://". The presenter then posts one UI update to the live view that hides the logo
 * image, seller icon, both buttons and the right icon.
 */
package com.amazon.sellermobile.android.components.actionbar.infra

import android.net.Uri
import com.amazon.mosaic.android.components.ui.actionbar.ActionBarComponentView
import com.amazon.mosaic.android.components.ui.actionbar.infra.ActionBarComponentPresenter
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent

/**
 * A stripped down version of onCommandSetTitle which resets the logo image, seller icon, buttons and right icon
 * of the action bar on every onCommandSetTitle command call.
 */
class VendorActionBarPresenter(component: PageFrameworkComponent?) : ActionBarComponentPresenter(component) {

    /**
     * Paths whose title is always blanked, matched exactly against the URL path with no query or
     * fragment.
     */
    private val showTitleExceptions = setOf("/m/home/layout")

    override fun onCommandSetTitle(command: Command): Boolean {

        val url = command.getParameter("url") as String?
        command.setParameter("iconVisibility", false)

        // With no url parameter the title is left as sent.
        if (url != null) {
            val pathUrl = Uri.parse(url).path
            val title = command.getParameter("title") as String?

            if (showTitleExceptions.contains(pathUrl) || title?.contains("://") == true)
                command.setParameter("title", "")
        }

        val view = weakReferenceView.get() as ActionBarComponentView?

        view?.run {
            // Read again here so the blanking above takes effect.
            val title = command.getParameter("title") as String?

            actionBarView.apply {
                post {
                    updateTitle(title)
                    // An empty title is not null, so a blanked title hides the logo; only a
                    // missing title shows it.
                    setLogoVisibility(title == null)
                    hideLogoImage()
                    setSellerIconVisibility(false)
                    setPosButtonVisibility(false)
                    setNegButtonVisibility(false)
                    hideActionBarRightIcon()
                }
            }
            // Returns true when the view is still referenced, false once it has been cleared.
            return true
        }
            ?: run {
                return false
            }
    }
}
