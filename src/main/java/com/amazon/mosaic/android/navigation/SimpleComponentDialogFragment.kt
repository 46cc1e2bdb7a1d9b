/*
 * Shows one page-framework layout component in a dialog window sized from the screen. newInstance
 * packs the component parameters, the full-screen and tap-outside flags and the optional scale
 * strings into the fragment arguments. onCreate reads the flags and scales, and onCreateView
 * builds the component inside a FrameLayout and subscribes to two of its event names. onResume
 * sets the window size. onEvent marks those events as stopped, so the component's action bar and
 * title changes go no further than the dialog.
 */
package com.amazon.mosaic.android.navigation

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent

/**
 * A simple dialog fragment that displays a single component.
 */
class SimpleComponentDialogFragment : DialogFragment(), EventSubscriber {

    companion object {
        // Bundle keys for arguments pass
        private const val BUNDLE_KEY_COMPONENT = "component"
        private const val BUNDLE_KEY_FULLSCREEN = "fullScreen"
        private const val BUNDLE_KEY_DISMISS_ON_TAP_OUTSIDE = "dismissOnTapOutside"
        private const val BUNDLE_KEY_HEIGHT_SCALE = "heightScale"
        private const val BUNDLE_KEY_WIDTH_SCALE = "widthScale"

        /**
         * Used for either axis when no scale string is given, e.g. on a 1080x2400 screen the
         * window becomes 1026x2280.
         */
        const val DEFAULT_DIALOG_SCALING_FACTOR = 0.95F

        /**
         * Everything is passed through the Bundle rather than fields so the fragment can be
         * rebuilt from its arguments; customViewParams is stored whole with putSerializable.
         */
        fun newInstance(
            customViewParams: HashMap<String, Any>,
            isFullScreen: Boolean,
            dismissOnTapOutside: Boolean,
            heightScale: String?,
            widthScale: String?
        ): SimpleComponentDialogFragment {
            return SimpleComponentDialogFragment().apply {
                arguments = Bundle().apply {
                    // Add component to bundle
                    putSerializable(BUNDLE_KEY_COMPONENT, customViewParams)
                    putBoolean(BUNDLE_KEY_FULLSCREEN, isFullScreen)
                    putBoolean(BUNDLE_KEY_DISMISS_ON_TAP_OUTSIDE, dismissOnTapOutside)
                    putString(BUNDLE_KEY_HEIGHT_SCALE, heightScale)
                    putString(BUNDLE_KEY_WIDTH_SCALE, widthScale)
                }
            }
        }
    }

    /**
     * onCreate overwrites this from the arguments, but onResume reads the full-screen flag from
     * the arguments directly, not from this field.
     */
    var fullScreen = false

    private var heightScale = DEFAULT_DIALOG_SCALING_FACTOR
    private var widthScale = DEFAULT_DIALOG_SCALING_FACTOR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            fullScreen = arguments?.getBoolean(BUNDLE_KEY_FULLSCREEN) ?: false

            // A null or absent string falls back to the default, while a string that is not a
            // number makes toFloat throw NumberFormatException during onCreate.
            arguments?.getString(BUNDLE_KEY_HEIGHT_SCALE)?.let {
                heightScale = it.toFloat()
            } ?: run {
                heightScale = DEFAULT_DIALOG_SCALING_FACTOR
            }

            arguments?.getString(BUNDLE_KEY_WIDTH_SCALE)?.let {
                widthScale = it.toFloat()
            } ?: run {
                widthScale = DEFAULT_DIALOG_SCALING_FACTOR
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val isDismissable: Boolean = arguments?.getBoolean(BUNDLE_KEY_DISMISS_ON_TAP_OUTSIDE) ?: false
        dialog?.setCanceledOnTouchOutside(isDismissable)

        // The Controller child of the SMPUICoreComp component becomes the parent handed to the
        // page component created below; both casts throw if the factory returns some other type.
        val binderComponent = ComponentFactory.getInstance()
            .create("SMPUICoreComp", null, null) as ComponentInterface<*>
        val coreBinderCtrl = binderComponent.getChildObject("Controller") as ComponentInterface<*>

        // Create the main layout to hold and contain the component
        val parentLayoutContainer = FrameLayout(inflater.context)
        parentLayoutContainer.setBackgroundColor(
            ContextCompat.getColor(inflater.context, R.color.background_default)
        )

        // Extract component from arguments
        val componentHashMap: Map<String, Any> = arguments?.getSerializable(BUNDLE_KEY_COMPONENT) as Map<String, Any>
        // Works on a copy so the arguments map keeps its original values; a model given as a raw
        // map is converted to a PageFrameworkLayoutComponent object, and any other model value
        // passes through unchanged.
        val hasComponentParams = HashMap(componentHashMap)
        if (hasComponentParams["model"] is Map<*, *>) {
            hasComponentParams["model"] = ComponentUtils.getInstance().convertMapToObject(
                hasComponentParams["model"] as Map<String, Any>,
                PageFrameworkLayoutComponent::class.java
            )
        }

        // Pass the view context to the component
        val appContext = container?.context ?: inflater.context
        // Falls back to the inflater's context when there is no container.
        hasComponentParams["context"] = appContext

        val component = ComponentFactory.getInstance()
            .create("PageFrameworkLayoutComponent", hasComponentParams, coreBinderCtrl)

        // With a null component the dialog shows only the empty background frame; a non-null
        // component that is not a View makes the cast throw.
        if (component != null) {
            // Intercept action bar and title events so they stop at this dialog
            component.addEventSubscriber(this, "actionBarUpdate")
            component.addEventSubscriber(this, "titleChange")

            parentLayoutContainer.addView(component as View)
        }

        return parentLayoutContainer
    }

    /**
     * Only these two event names are marked; every other event is left as it arrived.
     */
    override fun onEvent(event: Event?) {
        if (event?.name == "actionBarUpdate" ||
            event?.name == "titleChange"
        ) {
            event?.isStopPropagation = true
        }
    }

    /**
     * onResume runs each time the fragment returns to the foreground, so the size is recomputed
     * from the current display metrics every time.
     */
    override fun onResume() {
        super.onResume()
        // Size the dialog window from the screen dimensions
        val userScreenWidth = resources.displayMetrics.widthPixels
        val userScreenHeight = resources.displayMetrics.heightPixels

        // Full-screen mode ignores both scale factors, removes decor padding and clips to the
        // display size so the content covers the whole screen.
        if (arguments?.getBoolean(BUNDLE_KEY_FULLSCREEN) == true) {
            dialog?.window?.decorView?.setPaddingRelative(0, 0, 0, 0)
            dialog?.window?.decorView?.clipBounds = Rect(0, 0, userScreenWidth, userScreenHeight)
            dialog?.window?.setLayout(userScreenWidth, userScreenHeight)
        } else {
            // toInt truncates, e.g. 0.9 x 1081 = 972.9 gives a 972-pixel width.
            dialog?.window?.setLayout(
                (widthScale * userScreenWidth).toInt(),
                (heightScale * userScreenHeight).toInt()
            )
        }
    }
}
