/*
 * Holds Kotlin's Unit in a field reachable from Java.
 */
package units

object UnitValue {
    @JvmField
    val VALUE: Unit = Unit
}
