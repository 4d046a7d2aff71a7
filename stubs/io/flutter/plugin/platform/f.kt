// Stand-in for the engine's platform view: something that shows an Android View.
package io.flutter.plugin.platform

import android.view.View

fun interface f {
    fun getView(): View?
}
