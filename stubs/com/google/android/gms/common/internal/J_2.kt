// Stand-in for the Play services argument checks.
package com.google.android.gms.common.internal

object J_2 {
    /** Refuses a null string. */
    @JvmStatic
    fun h(value: String?): String = value ?: throw NullPointerException("null reference")

    /** Refuses a null or empty string. */
    @JvmStatic
    fun e(value: String?): String {
        if (value.isNullOrEmpty()) {
            throw IllegalArgumentException("Given String is empty or null")
        }
        return value
    }
}
