// Stand-in for the Play services telemetry record, written field by field into a Parcel.
package com.google.android.gms.common.internal

import android.os.Parcel
import android.os.Parcelable

class v_2(@JvmField val a: Int, @JvmField val b: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(a)
        dest.writeString(b)
    }
}
