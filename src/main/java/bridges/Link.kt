package bridges

import android.view.PointerIcon
import android.view.View

/**
 * Links a channel to its [delegate]. When the delegate is a View, [handle] activates a system
 * mouse cursor on it.
 */
class Link(@JvmField val delegate: Any?) {

    /**
     * Throws ClassCastException when the delegate is not a View, and IllegalArgumentException for
     * a kind missing from CURSORS, null included.
     */
    fun handle(kind: String?) {
        val view = delegate as View
        val type = CURSORS[kind] ?: throw IllegalArgumentException("Unknown cursor kind $kind")
        view.pointerIcon = PointerIcon.getSystemIcon(view.context, type)
    }

    companion object {
        /**
         * Channel cursor kind names mapped to PointerIcon system types; there is no fallback kind.
         */
        private val CURSORS = mapOf(
            "none" to PointerIcon.TYPE_NULL,
            "basic" to PointerIcon.TYPE_ARROW,
            "click" to PointerIcon.TYPE_HAND,
            "text" to PointerIcon.TYPE_TEXT,
            "forbidden" to PointerIcon.TYPE_NO_DROP,
            "grab" to PointerIcon.TYPE_GRAB,
            "grabbing" to PointerIcon.TYPE_GRABBING,
            "help" to PointerIcon.TYPE_HELP,
            "move" to PointerIcon.TYPE_ALL_SCROLL,
            "precise" to PointerIcon.TYPE_CROSSHAIR,
            "wait" to PointerIcon.TYPE_WAIT,
        )
    }
}
