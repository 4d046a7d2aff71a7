package telemetry

import android.os.IBinder
import com.google.android.gms.internal.base.zaa

/**
 * The telemetry logging service's binder interface.
 */
class LoggingService(binder: IBinder) : zaa(binder, DESCRIPTOR) {
    companion object {
        /**
         * Binder interface descriptor; both ends of the binder must use the same string.
         */
        const val DESCRIPTOR = "telemetry.LoggingService"
    }
}
