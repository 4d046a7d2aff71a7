/*
 * Holds an Android Context in its value field.
 */
package factories

import android.content.Context

class ContextHolder(@JvmField val value: Context)
