package com.amazon.mosaic.common.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * A wrapper around a [CoroutineDispatcher].
 *
 * The provided implementations are [Default], [Unconfined], [Main], [Grout] and [Single].
 *
 * @param dispatcher The wrapped kotlinx.coroutines.CoroutineDispatcher.
 */
public sealed class FlowDispatcher(public val dispatcher: CoroutineDispatcher)
