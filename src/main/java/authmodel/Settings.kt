package authmodel

/**
 * Settings for a sign-in call; [tenantId] names the tenant, or null for none.
 */
class Settings(builder: SettingsBuilder) {
    /**
     * Null until set, meaning no tenant.
     */
    @JvmField
    var tenantId: String? = null
}

class SettingsBuilder

class TokenResult(@JvmField val token: String?)
