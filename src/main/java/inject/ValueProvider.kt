/*
 * Supplies a value, possibly null, from its get method.
 */
package inject

interface ValueProvider {
    fun get(): Any?
}
