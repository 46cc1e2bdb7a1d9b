/*
 * Supplies the component factory from Mosaic.config each time it is invoked, instead of capturing
 * it once.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.factory.IComponentFactory

object MosaicScriptEvaluatorComponentFactoryProvider: () -> IComponentFactory {
    override fun invoke(): IComponentFactory {
        return Mosaic.config.componentFactory
    }
}
