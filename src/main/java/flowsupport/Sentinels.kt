package flowsupport

import markers.Marker

object Sentinels {
    /** Stands for a stored null. */
    @JvmField
    val NULL = Marker("NULL")
}
