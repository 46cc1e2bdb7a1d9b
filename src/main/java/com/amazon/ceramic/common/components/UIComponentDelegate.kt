/*
 * An open subclass of ComponentDelegate that adds no members; BaseCeramicComponent builds on it.
 */
package com.amazon.ceramic.common.components

import com.amazon.mosaic.common.lib.component.ComponentDelegate

open class UIComponentDelegate<T> : ComponentDelegate<T>() {
}
