package com.amazon.mosaic.common.utils

import kotlinx.coroutines.Dispatchers

/**
 * Represents the default main thread
 */
public object Main : FlowDispatcher(Dispatchers.Main)
