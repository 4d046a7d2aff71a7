/*
 * Builds a string of the prefix, the integer in decimal, then the suffix.
 */
package text

object Strings {
    fun wrap(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}
