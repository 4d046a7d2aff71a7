package support

import android.view.View

/**
 * Reads and sets a View's content sensitivity: 0 auto, 1 sensitive, 2 not sensitive.
 */
class SensitivityControl(private val view: View) {
    fun current(): Int = view.contentSensitivity

    /**
     * Value 1 marks the view sensitive, as Example sends it.
     */
    fun update(sensitivity: Int) {
        view.contentSensitivity = sensitivity
    }
}
