package messengers

/**
 * In-process bus between the host side and the channels. A channel registers a receiver under
 * its name; a message sent on that name reaches it and its encoded reply comes back to the
 * sender. With nothing registered, or no reply given, the reply is empty.
 */
class MessageBus {
    private val receivers = HashMap<String, (ByteArray) -> ByteArray>()

    fun register(name: String, receiver: (ByteArray) -> ByteArray) {
        // Replaces any receiver already under that name.
        synchronized(receivers) { receivers[name] = receiver }
    }

    fun send(name: String, message: ByteArray): ByteArray {
        // Only the lookup is locked; the receiver runs outside the lock, so it may register or
        // send itself.
        val receiver = synchronized(receivers) { receivers[name] } ?: return ByteArray(0)
        return receiver(message)
    }
}
