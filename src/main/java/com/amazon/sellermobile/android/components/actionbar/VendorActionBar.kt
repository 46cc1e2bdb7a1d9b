/*
 * Adapts the shared action bar view for the vendor app. The factory builds the view with the
 * vendor logo and with the hamburger and seller icons hidden. loadData then configures it from
 * each server response: it sets the side-nav icon, logo, title, two optional text buttons and an
 * optional right icon. Each click passes that element's model to the presenter's onClick. Finally
 * it fires a resource-loaded metric event.
 */
package com.amazon.sellermobile.android.components.actionbar

import android.content.Context
import android.content.Intent
import android.view.View
import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.mosaic.android.components.ui.actionbar.ActionBarComponentView
import com.amazon.mosaic.android.components.ui.actionbar.infra.ActionBarComponentPresenter
import com.amazon.mosaic.android.components.utils.UiUtils
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger
import com.amazon.sellermobile.android.components.actionbar.infra.VendorActionBarPresenter
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponent
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponentResponse
import com.amazon.vendormobile.android.R
import com.amazon.vendormobile.android.debug.DebugActivity

class VendorActionBar(
    context: Context,
    component: ActionBarComponent?,
    eti: EventTargetInterface?,
    params: Map<String, Any>,
    uiUtils: UiUtils
) : ActionBarComponentView(context, component, eti, params, uiUtils) {

    /**
     * Builds the button labels. It is separate from the uiUtils constructor argument, which only
     * goes to the superclass.
     */
    private var mUiUtils = UiUtils.getInstance()
    /**
     * Resource name reported by the metric fired at the end of loadData.
     */
    private var resourceData = "Data"
    /**
     * The click handlers below look this presenter up through its ActionBarComponentPresenter
     * supertype.
     */
    override fun createPresenter(): VendorActionBarPresenter {
        return VendorActionBarPresenter(componentDef)
    }

    override fun loadData(response: ActionBarComponentResponse?) {
        // A null response leaves the bar unchanged and fires no metric.
        if (response == null) return
        if (response.isShowSideNav) {
            actionBarView.showHamburgerIcon()
        } else {
            actionBarView.hideHamburgerIcon()
        }
        updateLogoImage(response.logoImageName)
        val title: String? = response.title
        actionBarView.updateTitle(title)
        actionBarView.setSellerIconVisibility(false)
        // The logo is shown only when the title is null, so any title hides it.
        actionBarView.setLogoVisibility(title == null)
        actionBarView.moveImageLogoToRight(response.isShowLogoImageOnRight)

        // Configure visibility and binding for negative action button
        val actionButtonNeg = response.negativeActionButton
        // Each optional element is shown and bound when present and hidden otherwise. A later
        // response without a button therefore hides it again.
        if (actionButtonNeg != null) {
            actionBarView.setNegButtonVisibility(true)
            actionBarView.updateNegButtonText(mUiUtils.getIconPrependedString(actionButtonNeg.icon,
                actionButtonNeg.label,
                context))
            // The listener captures this response's button model and passes it to the presenter on
            // click.
            actionBarView.setNegButtonOnClickListener {
                getPresenter(ActionBarComponentPresenter::class.java).onClick(actionButtonNeg)
            }
        } else {
            actionBarView.setNegButtonVisibility(false)
        }

        // Configure visibility and binding for positive action button
        val actionButtonPos = response.positiveActionButton
        if (actionButtonPos != null) {
            actionBarView.setPosButtonVisibility(true)
            actionBarView.updatePosButtonText(mUiUtils.getIconPrependedString(actionButtonPos.icon,
                actionButtonPos.label,
                context))
            actionBarView.setPosButtonOnClickListener {
                getPresenter(ActionBarComponentPresenter::class.java).onClick(actionButtonPos)
            }
        } else {
            actionBarView.setPosButtonVisibility(false)
        }

        // Configure visibility and binding for right action icon
        val actionIcon = response.actionIcon
        if (actionIcon != null) {
            actionBarView.showActionBarRightIcon()
            actionBarView.updateRightIcon(actionIcon.icon)
            actionBarView.setRightIconListener { getPresenter(ActionBarComponentPresenter::class.java).onClick(actionIcon) }
        } else {
            actionBarView.hideActionBarRightIcon()
        }
        // Fired once per non-null response, after all elements are configured, with the metric
        // parameters inherited from the base view.
        fireEvent(Event.createEvent(DefaultMetricLogger.createResourceLoadedMetric(resourceData),
            this,
            metricParams))
    }

    companion object {
        private fun openDebugActivity(context: Context, view: View) {
            val intent = Intent(context, DebugActivity::class.java)
            context.startActivity(intent)
        }


        /**
         * Factory entry point. A null params map is treated as empty. The "context" entry must be
         * present, because the !! throws otherwise. "model" may be missing, which yields a null
         * component definition.
         */
        @JvmStatic
        fun createCustom(
            type: String?, params: Map<String, Any>?, eti: EventTargetInterface?
        ): ComponentInterface<*> {
            val nonNullParams = params ?: emptyMap()
            val context = ComponentUtils.getInstance().validateCreateParam(nonNullParams["context"]!!,
                    Context::class.java)
            val config = ComponentUtils.getInstance()
                .validateCreateParamNullable(nonNullParams["model"], ActionBarComponent::class.java)
            val view = VendorActionBar(context,
                config,
                eti,
                nonNullParams,
                UiUtils.getInstance()).apply {
                // Sets the initial look before any data arrives. loadData may later show the
                // hamburger icon again.
                actionBarView.setLogoDrawable(context.resources.getDrawable(R.drawable.vendor_central_app_logo, null))
                actionBarView.hideHamburgerIcon()
                actionBarView.setSellerIconVisibility(false)
            }
            return view
        }
    }


}
