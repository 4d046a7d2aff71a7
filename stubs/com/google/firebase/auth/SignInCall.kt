// Stand-in for the sign-in service's token call: answers a completed Task built from its inputs.
package com.google.firebase.auth

import appcore.AppInstance
import authmodel.Settings
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class SignInCall {
    fun zza(app: AppInstance, settings: Settings?, token: String?): Task<Any?> {
        val source = TaskCompletionSource<Any?>()
        source.setResult(Triple(app, settings, token))
        return source.task
    }
}
