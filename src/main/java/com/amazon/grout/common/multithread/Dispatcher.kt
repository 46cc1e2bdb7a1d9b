/*
 * Keeps a shared registry of dispatchers keyed by id, where the first one built for an id stays
 * registered. The computation dispatcher is built on first read as a one-thread pool whose thread
 * carries its id, and the no-argument constructor reuses it.
 */
package com.amazon.grout.common.multithread

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class Dispatcher(
    val executor: Executor,
    val id: String,
) {
    init {
        if (!dispatcherMap.containsKey(id))
          dispatcherMap[id] = this
    }

    constructor() : this(computationDispatcher.executor, computationDispatcher.id)

    companion object {
        val dispatcherMap = mutableMapOf<String,Dispatcher>()
        val computationDispatcher: Dispatcher get() {
            val id = "com.amazon.ceramic.computationExecutor"
            var retVal = dispatcherMap.get(id)
            if (retVal == null) {
                val executor = Executors.newFixedThreadPool(1) { r -> Thread(r, id) }
                // Init registers it, so later reads reuse this pool.
                retVal = Dispatcher(executor, id)
            }
            return retVal
        }
    }
}
