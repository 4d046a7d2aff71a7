/*
 * Keeps one AppInstance per name: named returns the cached instance, or creates and caches it
 * under the map's lock.
 */
package appcore

/**
 * An app instance, one per name.
 */
class AppInstance private constructor(@JvmField val name: String) {
    companion object {
        private val instances = HashMap<String, AppInstance>()

        @JvmStatic
        fun named(name: String): AppInstance = synchronized(instances) { instances.getOrPut(name) { AppInstance(name) } }
    }
}
