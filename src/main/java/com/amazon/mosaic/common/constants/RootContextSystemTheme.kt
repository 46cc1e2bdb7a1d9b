/*
 * Pairs each theme constant with its lowercase string in value.
 */
package com.amazon.mosaic.common.constants

enum class RootContextSystemTheme(val value: String) {
    DAY("day"),
    NIGHT("night"),
}
