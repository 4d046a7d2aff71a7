/*
 * A stored document known only by its EntryKey.
 */
package model

class StoredDocument(@JvmField val key: EntryKey)
