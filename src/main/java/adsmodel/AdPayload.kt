package adsmodel

/**
 * The content of a loaded ad.
 */
class AdPayload(@JvmField val content: String?)
