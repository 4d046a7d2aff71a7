// Stand-in for the engine's editable text state: holds the state and its listeners.
package io.flutter.plugin.editing

import android.view.View
import systemchannels.EditingState

class e_2(@JvmField var state: EditingState?, @JvmField val view: View) {
    @JvmField
    val listeners = ArrayList<i_2>()

    fun a(listener: i_2) {
        listeners.add(listener)
    }

    fun e(listener: i_2) {
        listeners.remove(listener)
    }

    fun f(newState: EditingState) {
        state = newState
    }
}
