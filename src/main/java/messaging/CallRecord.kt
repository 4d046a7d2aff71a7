package messaging

/**
 * A method call (its name and arguments), or a channel record whose payload is the attached
 * handler.
 */
class CallRecord(@JvmField val name: String?, @JvmField val payload: Any?)
