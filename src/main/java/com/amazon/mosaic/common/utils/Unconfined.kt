package com.amazon.mosaic.common.utils

import kotlinx.coroutines.Dispatchers

/**
 * Represents the [Unconfined](kotlinx.coroutines.Dispatchers.Unconfined) dispatcher
 */
public object Unconfined : FlowDispatcher(Dispatchers.Unconfined)
