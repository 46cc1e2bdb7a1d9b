/*
 * camelCase field names for a video metric record, covering app and device context, message and
 * session identity, and playback durations.
 */
package com.amazon.mosaic.common.constants.metrics

object VideoComponentMetricName {
    const val APP_VERSION = "appVersion"
    const val OS_VERSION = "osVersion"
    const val PLATFORM = "platform"
    const val MESSAGE_ID = "messageId"
    const val TIMESTAMP = "timestamp"
    const val EVENT = "event"
    const val VIDEO_ID = "videoId"
    const val PAGE_ID = "pageId"
    const val SESSION_ID = "sessionId"
    const val WATCHED_DURATION = "watchedDuration"
    const val VIDEO_DURATION = "videoDuration"
}
