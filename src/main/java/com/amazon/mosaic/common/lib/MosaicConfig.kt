package com.amazon.mosaic.common.lib

import com.amazon.mosaic.common.lib.component.factory.DefaultComponentFactory
import com.amazon.mosaic.common.lib.component.factory.IComponentFactory

/**
 * This class holds default Mosaic behavior configuration
 */
class MosaicConfig(var componentFactory: IComponentFactory = DefaultComponentFactory)
