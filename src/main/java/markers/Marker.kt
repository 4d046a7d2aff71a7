package markers

/**
 * A named sentinel value.
 */
class Marker(@JvmField val symbol: String) {
    /**
     * Prints its symbol; Sentinels.NULL prints NULL.
     */
    override fun toString(): String = symbol
}
