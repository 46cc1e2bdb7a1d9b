package com.amazon.mosaic.common.crossplatform.weak

/**
 * A weak reference backed by java.lang.ref.WeakReference
 */
class WeakReference<T>(o: T) : java.lang.ref.WeakReference<T>(o)
