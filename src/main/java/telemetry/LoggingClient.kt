package telemetry

import android.os.IBinder

/**
 * A client connected to the telemetry logging service behind [binder].
 */
class LoggingClient(binder: IBinder) {
    /**
     * Built once from the binder; every getService call returns this one.
     */
    private val service = LoggingService(binder)

    fun getService(): LoggingService = service
}
