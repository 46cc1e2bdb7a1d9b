/*
 * Application-level metric names; some are built by string templates from APPLICATION, so
 * SESSION_PAGE_COUNT becomes "Application:Session:PageCount".
 */
package com.amazon.mosaic.common.constants.metrics

object ApplicationMetrics {
    const val APPLICATION = "Application"
    const val SESSION = "$APPLICATION:Session"
    const val SESSION_PAGE_COUNT = "$SESSION:PageCount"
    /**
     * Unlike SESSION, these two carry no "Application:" prefix.
     */
    const val SESSION_START = "SessionStart"
    const val SESSION_LENGTH = "SessionLength"
    const val STANDBY_MODE = "$APPLICATION:StandbyMode"

    /**
     * Plain value names with no prefix, kept apart from the STANDBY_MODE name itself.
     */
    object StandbyMode {
        const val ACTIVE = "Active"
        const val WORKING_SET = "WorkingSet"
        const val FREQUENT = "Frequent"
        const val RARE = "Rare"
        const val RESTRICTED = "Restricted"
        const val UNKNOWN = "Unknown"
    }
}
