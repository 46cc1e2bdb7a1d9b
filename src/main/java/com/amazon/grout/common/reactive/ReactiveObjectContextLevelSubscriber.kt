/*
 * Called with one context level's map, it decides where an expression subscription is placed. If
 * rootExpressionKey is absent at this level, it restarts the subscription on the parent context.
 * Otherwise it subscribes at this level through reactiveObject. The same symbolSubscriptions map
 * is passed along either way.
 */
package com.amazon.grout.common.reactive

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.reactive.pubsub.ICancellable

class ReactiveObjectContextLevelSubscriber<KeyType : Any>(
    val rootExpressionKey: String,
    val parentContext: IContextContainer?,
    val reactiveObject: ReactiveObject<KeyType, *>,
    val originalKey: KeyType,
    val expressionKeys: String,
    val expression: String,
    val originalContext: ReactiveMap?,
    val symbolSubscriptions: MutableMap<String, ICancellable>,
    val expressionKey: List<String>,
    val key: String,
    val currContext: ReactiveMap
): (Map<String, Any?>) -> Unit {


    override fun invoke(unused: Map<String, Any?>) {
        // Moving upward needs a ReactiveMap parent. A null parent passes this check, and the cast
        // below then yields null.
        if (!unused.containsKey(rootExpressionKey) && parentContext != null && parentContext !is ReactiveMap) {
            throw IllegalStateException("ReactiveMap's parent is not also a ReactiveMap, unable to subscribe to changes")
        }

        // Root key not defined at this level: resolve the expression against the parent context.
        if (!unused.containsKey(rootExpressionKey)) {
            reactiveObject.subscribeToKeyForExpression(originalKey, expressionKeys, expression, parentContext as ReactiveMap?, originalContext, symbolSubscriptions)
        } else {
            // The root key exists here, so it subscribes at currContext using expressionKey and
            // key.
            reactiveObject.subscribeForChangeAtSpecificContextLevel(originalKey, expressionKey, key, currContext, expression, symbolSubscriptions)
        }
    }
}
