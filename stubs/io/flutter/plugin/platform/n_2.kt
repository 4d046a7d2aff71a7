// Stand-in for the engine's platform-views handler: acts on the views that the controller holds.
package io.flutter.plugin.platform

import android.view.MotionEvent
import android.view.View
import systemchannels.TouchEvent

class n_2(@JvmField val b: o_2) {

    private fun view(id: Int): View =
        b.i[id]?.getView() ?: throw IllegalStateException("No platform view with id: $id")

    fun c(id: Int) {
        view(id).clearFocus()
    }

    fun i(event: TouchEvent) {
        // This stub builds the event at 0,0 from the two times, the action and the meta state
        // alone, ignoring the pointer fields; the engine's handler builds the MotionEvent from the
        // pointer data the touch carries.
        val motionEvent = MotionEvent.obtain(event.downTime.toLong(), event.eventTime.toLong(), event.action, 0f, 0f, event.metaState)
        view(event.viewId).dispatchTouchEvent(motionEvent)
        motionEvent.recycle()
    }

    fun k(id: Int, direction: Int) {
        view(id).layoutDirection = direction
    }

    fun e(id: Int) {
        view(id)
        b.i.remove(id)
    }
}
