// Stand-in for the sign-in service: one instance per app, holding its tenant and sign-in call.
package com.google.firebase.auth

import appcore.AppInstance

class FirebaseAuth private constructor(@JvmField val a: AppInstance) {
    /** The tenant id, or null for none. */
    @JvmField
    var i: String? = null

    @JvmField
    val e = SignInCall()

    companion object {
        private val instances = HashMap<AppInstance, FirebaseAuth>()

        @JvmStatic
        fun getInstance(app: AppInstance): FirebaseAuth = synchronized(instances) { instances.getOrPut(app) { FirebaseAuth(app) } }
    }
}
