package messaging

import codec.CallHandler
import systemchannels.Reply

/**
 * Fixed handlers chosen by [kind]. Kind 3 serves the back-gesture channel, which acknowledges
 * every call with success(null).
 */
class HandlerSet(@JvmField val kind: Int) : CallHandler {
    /**
     * Ignores method and arguments; every call answers [null] on the wire.
     */
    override fun dispatchMethodCall(call: CallRecord, result: Reply) {
        result.success(null)
    }
}
