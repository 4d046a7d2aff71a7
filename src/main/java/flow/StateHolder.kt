package flow

import coroutines.Resumable
import flowsupport.Sentinels
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Holds one state, updated by compare-and-set through [STATE]; a null state is held as
 * Sentinels.NULL. Collecting it emits the current state.
 */
class StateHolder(initial: Any?) : Source {

    /**
     * Volatile, as AtomicReferenceFieldUpdater requires of the field; a null initial is stored as
     * Sentinels.NULL.
     */
    @Volatile
    @JvmField
    var state: Any? = initial ?: Sentinels.NULL

    /**
     * Compares by identity, so [expected] must be the stored object, Sentinels.NULL for a null
     * state.
     */
    fun compareAndSetState(expected: Any?, next: Any?): Boolean = STATE.compareAndSet(this, expected, next)

    override fun collectState(collector: Collector, continuation: Resumable): Any? {
        // Read once so the check and the emitted value see the same state.
        val current = state
        return collector.emit(if (current === Sentinels.NULL) null else current, continuation)
    }

    companion object {
        @JvmField
        val STATE: AtomicReferenceFieldUpdater<StateHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder::class.java, Any::class.java, "state")
    }
}
