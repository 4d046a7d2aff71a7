// Stand-in for the engine's platform-view registry: the view factories by view type.
package io.flutter.plugin.platform

import platformviews.ViewFactory

class ViewRegistry {
    @JvmField
    val b = HashMap<String, ViewFactory>()
}
