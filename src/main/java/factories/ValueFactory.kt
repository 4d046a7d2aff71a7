/*
 * Produces a value, possibly null, each time get is called.
 */
package factories

interface ValueFactory {
    fun get(): Any?
}
