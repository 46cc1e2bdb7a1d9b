/*
 * Schedules Grout script functions to run once after a delay or repeatedly at a fixed interval, on
 * one shared coroutine scope using the Default dispatcher, and exposes these timer functions by
 * name through MAP. Each set call takes an id from a shared counter, launches a job, stores it
 * under that id and returns the id. The matching clear call cancels and removes that entry. Script
 * errors go out as a debug message and reach the error callback if one has been set.
 */
package com.amazon.ceramic.common.controller

import com.amazon.grout.common.ExpressionEvaluator.Function
import com.amazon.mosaic.common.crossplatform.atomic.AtomicLong
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.utils.CommandUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Timer functions (setTimeout, setInterval, clearTimeout and clearInterval) for Grout scripts.
 * */
object PageLevelFunctions {
    private val log by lazy { Mosaic.logger }
    /**
     * Both timer kinds share this counter, so timeout and interval ids come from one sequence;
     * incrementAndGet makes the first id 1.
     */
    private val nextId = AtomicLong(0L)
    /**
     * Each value holds the running job, the interval it was started with, and the script.
     */
    internal val intervalMap = mutableMapOf<Int, Triple<Job, Number, Function>>()
    private val timeoutMap = mutableMapOf<Int, Pair<Job, Function>>()
    private val scope = CoroutineScope(Dispatchers.Default)

    // Receives the errors raised by timer scripts
    private lateinit var target: (String, Exception) -> Unit

    val MAP: Map<String, Function?>? = mapOf<String, Function?>(
        "setTimeout" to object : Function {
            override fun invoke(vararg args: Any?): Any? {
                val delayMsec =
                    args[0] as? Number ?: error("Must provide a delay value in milliseconds")
                val fn = args[1] as? Function ?: error("Must provide a Grout script to execute")
                val taskId = nextId.incrementAndGet().toInt()
                val job = scope.launch {
                    try {
                        // Number.toLong truncates, so 1.9 gives a 1 ms delay.
                        delay(delayMsec.toLong())
                        fn.invoke()
                    } catch (e: Exception) {
                        // Rethrowing cancellation lets clearTimeout stop the job without the
                        // cancel being reported as a script error.
                        if (e is CancellationException) throw e
                        CommandUtils.sendDebugMessage(
                            "TaskSchedulerAPI_SET_TIMEOUT: ${e.message}",
                            0
                        )
                        fireErrorEvent("TaskSchedulerAPI_SET_TIMEOUT", e)
                    }
                }
                // The entry stays after the script has run; only clearTimeout removes it.
                timeoutMap[taskId] = Pair(job, fn)
                return taskId
            }
        },
        "setInterval" to object : Function {
            override fun invoke(vararg args: Any?): Any? {
                val pollInterval =
                    args[0] as? Number ?: error("Must specify a polling interval in milliseconds")
                val fn = args[1] as? Function ?: error("Must provide a Grout script to execute")
                val taskId = nextId.incrementAndGet().toInt()
                val job = scope.launch {
                    while (true) {
                        // Delay sits outside the try, so cancellation thrown here leaves the loop
                        // without being reported.
                        delay(pollInterval.toLong())
                        try {
                            fn.invoke()
                        } catch (e: Exception) {
                            CommandUtils.sendDebugMessage(
                                "TaskSchedulerAPI_SET_INTERVAL: ${e.message}",
                                0
                            )
                            fireErrorEvent("TaskSchedulerAPI_SET_INTERVAL", e)
                            // A single failing run ends the interval for good, but its map entry
                            // is kept.
                            break
                        }
                    }
                }
                intervalMap[taskId] = Triple(job, pollInterval, fn)
                return taskId
            }
        },
        "clearTimeout" to object : Function {
            override fun invoke(vararg args: Any?): Any? {
                // A non-numeric id returns null, while an unknown numeric id still returns true.
                val taskId = args[0] as? Number ?: return null
                val pair = timeoutMap[taskId.toInt()]
                pair?.first?.cancel()
                timeoutMap.remove(taskId.toInt())
                return true
            }
        },
        "clearInterval" to object : Function {
            override fun invoke(vararg args: Any?): Any? {
                val taskId = args[0] as? Number ?: return null
                val pair = intervalMap[taskId.toInt()]
                pair?.first?.cancel()
                intervalMap.remove(taskId.toInt())
                return true
            }
        }
    )

    private fun fireErrorEvent(source: String, e: Exception) {
        // Errors are dropped when no callback has been assigned.
        if (::target.isInitialized) target(source, e)
    }
}
