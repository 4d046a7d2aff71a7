// Stand-in for an ads listener: keeps the payload or the error message it was last handed.
package com.google.android.gms.internal.ads

import adsmodel.AdPayload

class zzdde {
    @JvmField
    var payload: AdPayload? = null

    @JvmField
    var error: String? = null

    fun zza(payload: AdPayload?) {
        this.payload = payload
    }

    fun zzb(error: String?) {
        this.error = error
    }
}
