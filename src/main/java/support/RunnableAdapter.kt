package support

import app.channels.ChannelHandler
import tracing.Tracer

/**
 * Runs the work of [handler] chosen by [kind]: kind 4 is the step of the handler's Tracer.
 */
class RunnableAdapter(private val handler: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Other kinds do nothing; kind 4 needs a ChannelHandler whose target is a Tracer.
            4 -> ((handler as ChannelHandler).target as Tracer).step.run()
        }
    }
}
