/*
 * Holds string and integer constants, grouped into nested objects by topic: visibility, debug
 * levels, orientation, scroll positions, audio and video modes, durations, layout direction, UI
 * mode, value types and sheet heights and states. There is no logic or state. Each member is a
 * const val, so Kotlin inlines its value into the code that reads it, and changing a value means
 * recompiling every module that uses it. Some strings repeat across groups, so a value on its own
 * does not show which group it came from.
 */
package com.amazon.mosaic.common.constants.commands

object ParameterValues {
    /**
     * Gone
     */
    const val GONE: String = "gone"

    /**
     * Visible
     */
    const val VISIBLE: String = "visible"

    /**
     * Hidden
     */
    const val HIDDEN: String = "hidden"

    /**
     * Update
     */
    const val UPDATE: String = "update"

    /**
     * Constants to define mosaic debug level
     */

    object MosaicDebugMsgLevel {
        /**
         * Levels rise with detail, from 0 for ERROR to 3 for VERBOSE. DbgMessageLevelNames below
         * holds the matching display strings, but nothing here converts a number to its name.
         */
        const val ERROR: Int = 0
        const val WARNING: Int = 1
        const val INFO: Int = 2
        const val VERBOSE: Int = 3
    }

    /**
     * Standard Message Level Names
     */
    object DbgMessageLevelNames {
        const val ERROR: String = "Error"
        const val WARNING: String = "Warning"
        const val INFO: String = "Info"
        const val VERBOSE: String = "Verbose"
    }

    /**
     * String constants to define orientation
     */
    object Orientation {
        const val LANDSCAPE: String = "landscape"
        const val PORTRAIT: String = "portrait"
    }

    /**
     * Scroll Positions
     */
    const val SCROLL_POS_START: Int = 0
    /**
     * -1 is below every real position counted up from SCROLL_POS_START, so it can't be mistaken
     * for one.
     */
    const val SCROLL_POS_END: Int = -1
    const val IMAGE_LOAD: String = "imageLoad"

    /**
     * Int constants for audio mode
     */
    object AudioMode {
        /**
         * AudioMode and VideoMode both use 0 and 1, so an Int alone does not tell which mode it
         * belongs to.
         */
        const val MUTE: Int = 0
        const val UNMUTE: Int = 1
    }

    /**
     * Int constants for video mode
     */
    object VideoMode {
        const val FULLSCREEN: Int = 0
        const val NORMAL: Int = 1
    }

    /**
     * Long duration
     */
    const val LONG_DURATION: String = "long"

    /**
     * Short duration
     */
    const val SHORT_DURATION: String = "short"

    /**
     * String Constant for Layout
     */
    object Layout {
        const val LTR: String = "ltr"
        const val RTL: String = "rtl"
    }

    // String constants for UiMode
    object UiMode {
        object Type {
            /**
             * UNDEFINED has the same string here and in Color.
             */
            const val UNDEFINED: String = "undefined"
            const val NORMAL: String = "normal"
            const val DESK: String = "desk"
            const val CAR: String = "car"
            const val TELEVISION: String = "television"
            const val APPLIANCE: String = "appliance"
            const val WATCH: String = "watch"
            const val VR_HEADSET: String = "vrHeadset"
        }

        object Color {
            const val UNDEFINED: String = "undefined"
            const val NIGHT: String = "night"
            const val DAY: String = "day"
        }
    }

    // String constants for value types
    object ValueType {
        const val BOOLEAN: String = "boolean"
        const val INT: String = "int"
        /**
         * This is the same string as LONG_DURATION.
         */
        const val LONG: String = "long"
        const val FLOAT: String = "float"
        const val STRING: String = "string"
        const val LIST: String = "list"
        const val MAP: String = "map"
    }

    /**
     * String constants for sheet heights
     */
    object SheetHeight {
        /**
         * MINIMIZED and FULLSCREEN have the same strings as in SheetState below.
         */
        const val LAUNCH_HEIGHT: String = "launch_height"
        const val MIN_HEIGHT: String = "min_height"
        const val MAX_HEIGHT: String = "max_height"
        const val FULLSCREEN: String = "fullscreen"
        const val MINIMIZED: String = "minimized"
    }

    object SheetState {
        const val MINIMIZED: String = "minimized"
        const val FULLSCREEN: String = "fullscreen"
        const val PARTIAL: String = "partial"
        const val DISMISSED: String = "dismissed"
    }

    // Http Header value to inform that the request needs MONS-CSRF Header
    const val MONS_CSRF_REQUIRED_HEADER: String = "mons-csrf-req"
}
