/*
 * Pairs a stored document with the kind of change made to it.
 */
package docchanges

import model.StoredDocument

class DocumentChange(@JvmField val type: ChangeType, @JvmField val document: StoredDocument)
