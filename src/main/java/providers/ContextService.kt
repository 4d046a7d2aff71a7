package providers

import android.content.Context

/**
 * A service bound to the application's context.
 */
class ContextService(@JvmField val context: Context)
