/*
 * An abstract base taking model, state and action types, of which only the model type reaches
 * UIComponentDelegate.
 */
package com.amazon.ceramic.common.components.base

import com.amazon.ceramic.common.components.UIComponentDelegate

abstract class BaseCeramicComponent<ModelType, StateType, ActionType> : UIComponentDelegate<ModelType>() {
}
