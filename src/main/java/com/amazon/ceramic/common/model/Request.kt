package com.amazon.ceramic.common.model

import com.amazon.grout.common.reactive.ReactiveMap

/**
 * The request a data block sends, as its map ("version" and the request's own fields).
 */
open class Request(val map: ReactiveMap)
