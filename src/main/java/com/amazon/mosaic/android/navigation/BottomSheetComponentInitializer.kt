/*
 * Builds the activity's bottom sheet component the first time the observed view reports a layout
 * change. It gathers the activity's parent view, the handle and page-stack views found in the
 * canvas by resource id, and the canvas height into a context map. It asks ComponentFactory for a
 * "BottomSheet" component, stores it on the activity and sets the activity as its target parent.
 * Any exception along the way is logged rather than thrown.
 */
package com.amazon.mosaic.android.navigation

import android.view.View
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.ui.bottomsheet.BottomSheetComponent

class BottomSheetComponentInitializer(
    private val viewCanvas: View,
    private val activity: StackControllerActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Removing the listener first makes this run once, so later layout passes, or a failure
        // below, never trigger a second creation.
        view.removeOnLayoutChangeListener(this)
        try {
            val canvasHeight: Float = viewCanvas.height.toFloat()
            val context: MutableMap<String, Any?> = LinkedHashMap()

            context["ParentView"] =
                activity.bottomSheetParentView
            // The !! throws when the activity has no resource id; the catch turns that into a log
            // entry.
            context["HandleView"] =
                viewCanvas.findViewById<View>(activity.getSheetHandleViewResId()!!)
            context["PageStack"] =
                viewCanvas.findViewById<View>(activity.getSheetPageStackResId()!!)
            context["CanvasHeight"] = canvasHeight
            activity.bottomSheetComponent =
                ComponentFactory.getInstance().create(
                    "BottomSheet", context, activity
                ) as BottomSheetComponent
            activity.bottomSheetComponent?.setTargetParent(activity)
        } catch (e: Exception) {
            activity.logger.e(
                "StackControllerActivity",
                "Attempted to initialize the BottomSheetComponent but failed: " + e.message
            )
        }
    }
}
