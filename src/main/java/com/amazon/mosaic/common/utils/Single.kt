package com.amazon.mosaic.common.utils

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.newSingleThreadContext

/**
 * A [FlowDispatcher] backed by a single dedicated thread with the given [name].
 */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
public class Single(name: String) : FlowDispatcher(newSingleThreadContext(name))
