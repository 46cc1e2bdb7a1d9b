package com.amazon.mosaic.common.annotations

/**
 * Indicates that a feature is for internal use only and is not intended for public consumption.
 */
annotation class InternalApi

/**
 * Indicates that a feature is experimental; using it requires an opt-in.
 */
@RequiresOptIn(
    level = RequiresOptIn.Level.WARNING,
    message = "This API is experimental and may change in the future",
)
/**
 * WARNING level means callers that skip the opt-in still compile, but get a warning.
 */
annotation class MosaicExperimentalApi
