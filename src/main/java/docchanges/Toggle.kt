/*
 * Holds an enabled flag, true at first, that setEnabled overwrites.
 */
package docchanges

class Toggle {
    @JvmField
    var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
