/*
 * Holds the string keys of a nested context map: top-level keys for local and UTC time,
 * application, device and system, with nested objects holding the keys used inside each section.
 */
package com.amazon.mosaic.common.constants

internal object RootContextConstants {
    // Context Keys
    const val LOCAL_TIME = "localTime"
    const val UTC_TIME = "utcTime"
    const val APPLICATION = "application"
    const val DEVICE = "device"
    const val SYSTEM = "system"

    // Application specific constants
    object Application {
        /**
         * Device also uses the same "name" string, so the section object it is used under is what
         * tells the two keys apart.
         */
        const val NAME = "name"
        const val VERSION = "version"
    }

    // Device specific constants
    object Device {
        const val NAME = "name"
        const val MODEL = "model"
        /**
         * This key names a sub-section whose own keys are listed in Screen below.
         */
        const val SCREEN = "screen"

        object Screen {
            const val HEIGHT = "height"
            const val WIDTH = "width"
            const val DPI = "dpi"
        }
    }

    // System specific constants
    object System {
        const val THEME = "theme"
        const val LOCALE = "locale"
        const val OS_VERSION = "osVersion"
        const val PLATFORM = "platform"
        const val FONT_SCALE = "fontScale"

        object Theme {
            const val MODE = "mode"
            const val VALUE = "value"
        }
    }
}
