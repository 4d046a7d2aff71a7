package store

/**
 * An entry with an [id] and a [value] that also stores entries by key, as the fragment store
 * does.
 */
class Registry(@JvmField val id: String? = null, @JvmField val value: Any? = null) : HashMap<String, Any?>() {
    /**
     * Same as get: an absent key and a stored null both give null.
     */
    fun lookup(key: String): Any? = get(key)
}
