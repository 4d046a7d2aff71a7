package systemchannels

/**
 * The answer to one method call; an error carries [code] and [message], then [details].
 */
interface Reply {
    fun success(result: Any?)

    /**
     * Argument order is details, code, message, unlike the encoded [code, message, details].
     */
    fun fail(details: String?, code: String?, message: String?)

    fun notImplemented()
}
