// Stand-in for the Play services remote-call interface: runs a call on a connected client.
package com.google.android.gms.common.api.internal

interface t_2 {
    fun accept(client: Any?, completion: Any?)
}
