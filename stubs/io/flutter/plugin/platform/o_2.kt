// Stand-in for the engine's platform-views controller: factories by type, views by id.
package io.flutter.plugin.platform

import android.content.Context
import io.flutter.embedding.engine.FlutterJNI

class o_2(@JvmField val c: Context, @JvmField val e: FlutterJNI?) {
    @JvmField
    val a = ViewRegistry()

    @JvmField
    val i = HashMap<Int, f>()
}
