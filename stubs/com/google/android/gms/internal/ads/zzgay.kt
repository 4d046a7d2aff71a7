// Stand-in for the ads future callback: zza on failure, zzb on success.
package com.google.android.gms.internal.ads

interface zzgay<V> {
    fun zza(e: Throwable)

    fun zzb(result: V)
}
