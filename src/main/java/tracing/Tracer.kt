package tracing

import android.os.Trace

/**
 * Runs tasks inside named android.os.Trace sections; [step] is the work that is traced.
 */
class Tracer(@JvmField val step: Runnable) {
    fun trace(name: String, task: Runnable) {
        Trace.beginSection(name)
        // finally ends the section even when the task throws, keeping begin and end paired.
        try {
            task.run()
        } finally {
            Trace.endSection()
        }
    }
}
