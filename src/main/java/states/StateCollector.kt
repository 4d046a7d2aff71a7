package states

import coroutines.Resumable
import flow.Collector

/**
 * Wraps a collector; kind 1 passes each value on to it.
 */
class StateCollector(private val collector: Collector, @JvmField val kind: Int) : Collector {
    /**
     * Passes the suspension marker through unchanged.
     */
    override fun emit(value: Any?, continuation: Resumable): Any? = collector.emit(value, continuation)
}
