package com.amazon.ceramic.common.layoutengine

import com.amazon.ceramic.common.model.LEConfiguration

/**
 * Layout Engine implementation shared between different platforms
 *
 * @param configuration A [LEConfiguration] data for the engine
 */
open class SharedLayoutEngine(configuration: LEConfiguration) : ILayoutEngine {

}
