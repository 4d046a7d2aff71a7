package model

/**
 * A document's key, ordered by its path.
 */
data class EntryKey(val path: String) : Comparable<EntryKey> {
    /**
     * Plain String order: "a/b" before "a/c", uppercase before lowercase.
     */
    override fun compareTo(other: EntryKey): Int = path.compareTo(other.path)
}
