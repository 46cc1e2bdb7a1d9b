/*
 * Collects application, device, system and time properties into one map keyed by section name, and
 * build returns a copy of it. Each setter returns the same builder for chaining and replaces its
 * whole section, so calls may come in any order and the last call for a section wins; sections
 * never set are absent.
 */
package com.amazon.mosaic.common.lib.context

import com.amazon.grout.common.DynamicValueGetter
import com.amazon.mosaic.common.constants.RootContextSystemPlatform
import com.amazon.mosaic.common.constants.RootContextSystemTheme

/**
 * A class for building a RootContext, the map of dynamic properties (application, system, & device)
 * used by the Mosaic Rendering Engine.
 */
class RootContext {

    private val context: MutableMap<String, Any> = mutableMapOf()

    fun application(name: String, version: String) = apply {
        context["application"] = mapOf(
            "name" to name,
            "version" to version
        )
    }

    // Returns a read-only snapshot of the collected properties.
    fun build(): Map<String, Any> = context.toMap()

    fun device(
        name: String,
        model: String,
        dpi: Float,
        height: Int,
        width: Int
    ) = apply {
        // Screen metrics sit one level deeper, under "screen", so consumers read device.screen.dpi
        // rather than device.dpi.
        context["device"] = mapOf(
            "name" to name,
            "model" to model,
            "screen" to mapOf(
                "dpi" to dpi,
                "height" to height,
                "width" to width
            )
        )
    }

    fun localTime(localTime: DynamicValueGetter) = apply {
        // Stores the getter object itself rather than a time read from it, so the built map
        // carries the getter unchanged.
        context["localTime"] = localTime
    }

    fun system(
        platform: RootContextSystemPlatform,
        osVersion: String,
        fontScale: Float,
        locale: String,
        themeValue: RootContextSystemTheme,
        themeMode: RootContextSystemTheme
    ) = apply {
        // Enum arguments are stored by their value property, not as enum instances.
        context["system"] = mapOf(
            "platform" to platform.value,
            "osVersion" to osVersion,
            "fontScale" to fontScale,
            "locale" to locale,
            "theme" to mutableMapOf(
                "value" to themeValue.value,
                "mode" to themeMode.value
            )
        )
    }

    fun utcTime(utcTime: DynamicValueGetter) = apply {
        context["utcTime"] = utcTime
    }

}
