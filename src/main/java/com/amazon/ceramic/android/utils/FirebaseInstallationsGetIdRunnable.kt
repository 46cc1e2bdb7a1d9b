/*
 * Runnable that holds one target and dispatches on classId. Branch 0 treats the target as a
 * vertical scroll view and schedules a settle check. Any other value requests the Firebase
 * installation ID.
 */
package com.amazon.ceramic.android.utils

import com.google.firebase.installations.FirebaseInstallations

class FirebaseInstallationsGetIdRunnable(installations: FirebaseInstallations) : Runnable {

    // Selects which of the merged runnables this instance runs
    val classId: Int = 1
    val target: Any = installations

    override fun run() {
        when (classId) {
            0 -> {
                val vScrollView = target as CeramicScrollView
                // This branch schedules a check only after a scroll has begun, using the position
                // at run time for the later comparison.
                if (vScrollView.scrollBegin) {
                    val yVal = vScrollView.scrollY
                    vScrollView.postDelayed(
                            Runnable { CeramicScrollView.scrollSettled(vScrollView, yVal) },
                            DELAY_MSEC
                    )
                }
            }
            else -> {
                val firebaseInstallations = target as FirebaseInstallations
                // Because classId is set to 1 and target is the installations object, run always
                // reaches this call.
                firebaseInstallations.getId()
            }
        }
    }

    companion object {
        private const val DELAY_MSEC = 100L
    }
}
