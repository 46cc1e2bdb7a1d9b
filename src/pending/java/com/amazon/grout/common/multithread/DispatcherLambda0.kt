/*
 * Stores either a no-argument function or one of three view types with an integer tag fixed by the
 * public constructor chosen. On run, tag 0 invokes the function and the other tags pass the view
 * to a static helper on its own class.
 */
package com.amazon.grout.common.multithread

import com.amazon.mosaic.android.components.ui.actionbar.AmazonActionBarView
import com.amazon.mosaic.android.components.ui.bottomsheet.NativeBottomSheetView
import com.amazon.spi.common.android.components.list.ListComponentView

// Runnable shared by several callers; the constructor used selects the action run.
class DispatcherLambda0 private constructor(private val classId: Int, private val target: Any) : Runnable {
    constructor(view: AmazonActionBarView) : this(1, view)
    constructor(view: NativeBottomSheetView) : this(2, view)
    constructor(view: ListComponentView) : this(3, view)
    constructor(function: Function0<*>) : this(0, function)

    override fun run() {
        when (classId) {
            // Any tag other than 0, 1 or 2 falls to the list view branch, so each tag must stay
            // paired with its target type.
            0 -> (target as Function0<*>).invoke()
            1 -> AmazonActionBarView.`$r8$lambda$qkOZytviH1JByXnvzqCSgZtEl_s`(target as AmazonActionBarView)
            2 -> NativeBottomSheetView.`$r8$lambda$RqJFpt7T_odv_AQLaRWwnC7sYN8`(target as NativeBottomSheetView)
            else -> ListComponentView.`$r8$lambda$RysTE9ZXcJNrQt9LZf3odLI99G4`(target as ListComponentView)
        }
    }
}
