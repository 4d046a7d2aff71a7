/*
 * Throws an AssertionError whose message is the format filled with the arguments.
 */
package checks

object Failures {
    fun fail(format: String, vararg args: Any?): Nothing = throw AssertionError(String.format(format, *args))
}
