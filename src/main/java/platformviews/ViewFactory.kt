package platformviews

import android.content.Context
import io.flutter.plugin.platform.f

/**
 * Builds the platform views of one view type; the app registers one factory per type.
 */
fun interface ViewFactory {
    fun create(context: Context, args: Any?): f
}
