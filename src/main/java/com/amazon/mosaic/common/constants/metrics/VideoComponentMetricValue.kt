/*
 * Lowercase platform names and camelCase playback event names for video metrics; errors are split
 * into network and unknown cases.
 */
package com.amazon.mosaic.common.constants.metrics

object VideoComponentMetricValue {
    const val PLATFORM_ANDROID = "android"
    const val PLATFORM_IOS = "ios"
    const val CONTENT_START = "contentStart"
    const val CONTENT_PAUSE = "contentPause"
    const val CONTENT_MUTE = "contentMute"
    const val CONTENT_COMPLETE = "contentComplete"
    const val CONTENT_ERROR_NETWORK = "contentErrorNetwork"
    const val CONTENT_ERROR_UNKNOWN = "contentErrorUnknown"
}
