package authimpl

/**
 * A signed-in account of the app named [appName].
 */
class AccountImpl(@JvmField val appName: String)
