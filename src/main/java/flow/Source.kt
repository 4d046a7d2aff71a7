package flow

import coroutines.Resumable

/**
 * Something whose values can be collected; the answer is SuspendMarker.COROUTINE_SUSPENDED when
 * collection suspended.
 */
fun interface Source {
    fun collectState(collector: Collector, continuation: Resumable): Any?
}
