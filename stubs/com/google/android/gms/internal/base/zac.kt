// Stand-in for the Play services parcel helpers.
package com.google.android.gms.internal.base

import android.os.Parcel
import android.os.Parcelable

object zac {
    /** Writes a presence flag, then the value when there is one. */
    @JvmStatic
    fun zac(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
