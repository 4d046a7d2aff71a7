/*
 * Names the kinds of change a DocumentChange can carry.
 */
package docchanges

enum class ChangeType { ADDED, MODIFIED, REMOVED, METADATA }
