/*
 * Receives a decoded method call and answers it through the given Reply.
 */
package codec

import messaging.CallRecord
import systemchannels.Reply

interface CallHandler {
    fun dispatchMethodCall(call: CallRecord, result: Reply)
}
