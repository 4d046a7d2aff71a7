/*
 * Holds an Android Context in a single field.
 */
package contexts

import android.content.Context

class ContextBox(@JvmField val context: Context)
