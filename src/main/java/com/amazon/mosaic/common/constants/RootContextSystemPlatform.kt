/*
 * Pairs each platform constant with a mixed-case string in value.
 */
package com.amazon.mosaic.common.constants

enum class RootContextSystemPlatform(val value: String) {
    ANDROID("Android"),
    IOS("iOS"),
}
