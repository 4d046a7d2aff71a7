/*
 * Exposes Kotlin's COROUTINE_SUSPENDED marker as a plain field reachable from Java.
 */
package intrinsics

object SuspendMarker {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
