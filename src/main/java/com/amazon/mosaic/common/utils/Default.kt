package com.amazon.mosaic.common.utils

import kotlinx.coroutines.Dispatchers

/**
 * Represents the [Default](kotlinx.coroutines.Dispatchers.Default) dispatcher
 */
public object Default : FlowDispatcher(Dispatchers.Default)
