package com.amazon.mosaic.common.lib.navigation

/**
 * Public stack item interface; all behaviour comes from [InternalStackItem].
 */
interface StackItem : InternalStackItem
