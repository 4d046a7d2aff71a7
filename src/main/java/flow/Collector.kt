package flow

import coroutines.Resumable

/**
 * Takes the values of a [Source]; the answer is SuspendMarker.COROUTINE_SUSPENDED when taking a
 * value suspended.
 */
fun interface Collector {
    fun emit(value: Any?, continuation: Resumable): Any?
}
