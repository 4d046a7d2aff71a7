package fragments

import java.util.ArrayDeque
import store.Registry

/**
 * Pending permission launches, oldest first, and the fragments by their "who" id.
 */
class Manager {
    /**
     * Head is the oldest launch; each permission result consumes it.
     */
    @JvmField
    val launchQueue = ArrayDeque<LaunchRecord>()

    @JvmField
    val fragmentStore = Registry()
}

class LaunchRecord(@JvmField val fragmentWho: String, @JvmField val requestCode: Int)
