package messaging

import codec.CallHandler
import codec.JsonCallCodec
import messengers.MessageBus
import systemchannels.Reply

/**
 * A named channel on a [MessageBus]. Incoming messages are decoded with [codec] into a
 * [CallRecord] and handed to the handler; its reply is encoded back through the same codec.
 */
class ChannelHost(private val bus: MessageBus, private val name: String, private val codec: JsonCallCodec) {

    /** The object the channel currently drives; null while none is attached. */
    @JvmField
    var delegate: Any? = null

    /**
     * Registers under [name]; a later setHandler on the same name replaces this receiver.
     */
    fun setHandler(handler: CallHandler) {
        bus.register(name) { message ->
            var encoded = ByteArray(0)
            // The handler runs synchronously; only a reply given before it returns reaches the
            // sender, otherwise the reply is empty.
            handler.dispatchMethodCall(codec.decodeMethodCall(message), object : Reply {
                override fun success(result: Any?) {
                    encoded = codec.encodeSuccess(result)
                }

                override fun fail(details: String?, code: String?, message: String?) {
                    encoded = codec.encodeError(code, message, details)
                }

                override fun notImplemented() {
                    // Same empty bytes as no reply at all, so the sender cannot tell them apart.
                    encoded = ByteArray(0)
                }
            })
            encoded
        }
    }

    fun checkActive() {
        // Throws IllegalStateException while no delegate is attached.
        checkNotNull(delegate) { "Channel $name has no delegate attached" }
    }
}
