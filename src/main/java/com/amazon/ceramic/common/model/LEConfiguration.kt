package com.amazon.ceramic.common.model

/**
 * Configuration handed to a layout engine ([com.amazon.ceramic.common.layoutengine.SharedLayoutEngine]).
 */
class LEConfiguration
