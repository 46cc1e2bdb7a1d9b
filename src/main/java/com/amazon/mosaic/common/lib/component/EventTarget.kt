/*
 * Keeps, per event name, a list of weakly held subscribers, delivers each fired event to them in
 * list order, then hands the same event to a weakly held parent target unless propagation was
 * stopped. fireEvent drops null or unnamed events, runs translateEventParams, then dispatchEvent,
 * and postEvent runs fireEvent on the computation dispatcher's executor. Dispatch copies a list
 * under its lock, calls subscribers outside it, and afterwards removes cleared references and
 * subscribers that threw. Adding a subscriber first drops its earlier equal entries and any
 * cleared ones.
 */
package com.amazon.mosaic.common.lib.component

import com.amazon.grout.common.multithread.Dispatcher
import com.amazon.mosaic.common.crossplatform.atomic.AtomicMutableList
import com.amazon.mosaic.common.crossplatform.atomic.AtomicMutableMap
import com.amazon.mosaic.common.crossplatform.weak.WeakReference
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface

/**
 * <code>EventTarget</code> holds the event map. Event subscribers are registered
 * using the <code>addEventSubscriber</code> method for a specific event. When an
 * event is fired on this event target, it calls <code>onEvent</code> on all
 * event subscribers that are registered for that specific event name.
 *
 *
 * In addition, the event can "bubble up" from the event target to its targetParent. Thus,
 * any event subscribers that listen for the bubbled event will receive the event.
 * Note that the event subscriber interface is the same regardless if it is bubbled
 * or non bubbled.
 */
open class EventTarget(weakTargetParent: WeakReference<EventTargetInterface?>? = null) : EventTargetInterface {

    /**
     * Held weakly, so a child does not keep its parent alive; once the reference is cleared,
     * bubbling stops without error.
     */
    private var mTargetParent = weakTargetParent
    /**
     * Each list is locked around snapshotting, scans and bulk removals, while the map itself is
     * locked only when removing a subscriber from every name.
     */
    private val subscriberMap: AtomicMutableMap<String, AtomicMutableList<WeakReference<EventSubscriber>>> by lazy {
        AtomicMutableMap<String, AtomicMutableList<WeakReference<EventSubscriber>>>()
    }

    private val logger: Logger by lazy {
        Mosaic.logger
    }
    private val metrics: MetricLoggerInterface by lazy {
        Mosaic.metrics
    }

    companion object {
        private val tag = EventTarget::class.simpleName.toString()

        @JvmStatic
        fun create(target: EventTargetInterface?): EventTarget {
            return EventTarget(WeakReference(target))
        }
    }

    override fun addEventSubscriber(subscriber: EventSubscriber?, eventName: String?): Boolean {
        return addEventSubscriber(subscriber, eventName, false)
    }

    /**
     * @param event Event to dispatch to subscribers
     */
    open fun dispatchEvent(event: Event) {
        val eName = event.name
        if (eName != null) {
            var subscribersList = subscriberMap[eName]
            if (subscribersList != null) {
                subscribersList.lock()
                // The copy lets subscribers add or remove subscribers inside onEvent without
                // touching the list being iterated; such changes only affect later events.
                val iterator = ArrayList(subscribersList).iterator()
                subscribersList.unlock()

                var wrSubscribers: MutableSet<WeakReference<EventSubscriber>>? = null
                while (iterator.hasNext()) {
                    val wrSubscriber = iterator.next()
                    val subscriber = wrSubscriber.get()
                    // The subscriber was collected; its reference is queued for removal once the
                    // loop ends.
                    if (subscriber == null) {
                        if (wrSubscribers == null) {
                            wrSubscribers = HashSet()
                        }
                        // Remove later from the subscribers list to avoid concurrent exceptions
                        wrSubscribers.add(wrSubscriber)
                    } else {
                        // A throwing subscriber does not stop delivery to the rest: the error is
                        // logged, an eventFiringCrashed metric with count 1 is recorded, and its
                        // entry is queued for removal, so it gets no later events of this name.
                        try {
                            // Checked before each call, so a subscriber that sets
                            // isStopPropagation skips all later ones; returning here also skips
                            // the removal below, leaving queued entries until a later dispatch.
                            if (event.isStopPropagation) {
                                return
                            }
                            subscriber.onEvent(event)
                        } catch (e: Exception) {
                            logger.e(tag, "dispatchEvent: ", e)
                            val attrs = """
                            Unhandled exception during event firing, event name: $eName, crashed subscriber object: $subscriber,
                            Error:
                            ${e.message.toString()}
                        """.trimIndent()
                            if (wrSubscribers == null) {
                                wrSubscribers = HashSet()
                            }
                            wrSubscribers.add(wrSubscriber)
                            val metric = BasicMetric("eventFiringCrashed", 1)
                            metric.metadata().put("source", "SMPEventTarget")
                            metric.metadata().put("metaData", attrs)
                            metrics.record(metric)
                        }
                    }
                }
                if (wrSubscribers != null) {
                    // The map is read again, and entries are removed by the same WeakReference
                    // objects the snapshot copied from the list.
                    subscribersList = subscriberMap[eName]
                    subscribersList?.removeAll(wrSubscribers)
                }
            }
        }
        // The same Event object goes to the parent's fireEvent, so its params are translated again
        // and it keeps bubbling up the chain until a subscriber stops it or no parent remains.
        if (!event.isStopPropagation) {
            mTargetParent?.get()?.fireEvent(event)
        }
    }

    /**
     * @param event Event to be fired
     */
    override fun fireEvent(event: Event?) {
        if (event == null) {
            return
        }
        val eName = event.name
        if (eName == null || eName.isEmpty()) {
            return
        }
        // Translation runs before any subscriber sees the event.
        translateEventParams(event)
        dispatchEvent(event)
    }

    override fun getTargetParent(): EventTargetInterface? {
        return mTargetParent?.get()
    }

    override fun setTargetParent(targetParent: EventTargetInterface?) {
        // A null parent is still wrapped, so getTargetParent returns null and bubbling stops.
        mTargetParent = WeakReference(targetParent)
    }

    override fun postEvent(event: Event?) {
        // Returns at once; subscribers then run on the executor's thread rather than the caller's.
        Dispatcher.computationDispatcher.executor.execute { fireEvent(event) }
    }

    override fun removeEventSubscriber(subscriber: EventSubscriber?, eventName: String?): Boolean {
        if (subscriber == null || eventName == null || eventName.isEmpty()) {
            return false
        }
        val list = subscriberMap[eventName]
        // Matches by identity (===) and collects every match before removing, all under the list's
        // lock; returns false for an unknown name or when no entry matched.
        list?.lock()
        val subscriberRefs: MutableList<WeakReference<EventSubscriber>>? = list?.let { ArrayList() }
        if (list != null) {
            for (subRef in list) {
                if (subRef.get() === subscriber) {
                    subscriberRefs?.add(subRef)
                }
            }
        }
        if (list != null && subscriberRefs != null) {
            for (ref in subscriberRefs) {
                list.remove(ref)
            }
        }
        list?.unlock()
        return subscriberRefs != null && !subscriberRefs.isEmpty()
    }

    /**
     * @param event Event to translate from event parameters
     */
    open fun translateEventParams(event: Event) {
        // Only a non-empty map under the "parameters" key is translated; otherwise the event is
        // left as is.
        val params: Map<String, Any>? = event.getProperty("parameters")
        if (params != null && !params.isEmpty()) {
            ComponentUtils.translateEventParams(event, params)
        }
    }

    override fun addEventSubscriber(subscriber: EventSubscriber?, eventName: String?, firstInArray: Boolean): Boolean {
        if (subscriber == null || eventName == null || eventName.isEmpty()) {
            return false
        }
        var list = subscriberMap[eventName]
        if (list == null) {
            list = AtomicMutableList()
            subscriberMap[eventName] = list
        }
        list.lock()
        if (!list.isEmpty()) {
            val subscriberRefs: MutableList<WeakReference<EventSubscriber>> = ArrayList()
            for (subRef in list) {
                val sub = subRef.get()
                // Uses equals here, unlike the identity match used for removal.
                if (sub == null || sub == subscriber) {
                    subscriberRefs.add(subRef)
                }
            }
            list.removeAll(subscriberRefs)
        }
        list.unlock()
        // With list [A, B], adding C first gives [C, A, B], so C runs first and can stop
        // propagation before A and B.
        if (firstInArray) {
            list.add(
                0, WeakReference(subscriber)
            )
        } else {
            list.add(WeakReference(subscriber))
        }
        return true
    }

    /**
     * Returns true for any non-null subscriber, even if it was registered under no name.
     */
    override fun removeEventSubscriber(subscriber: EventSubscriber?): Boolean {
        return if (subscriber != null) {
            subscriberMap.lock()
            for (event in subscriberMap.keys) {
                removeEventSubscriber(subscriber, event)
            }
            subscriberMap.unlock()
            true
        } else {
            false
        }
    }
}
