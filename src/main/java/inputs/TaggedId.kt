package inputs

/**
 * An id with a [tag] telling what it names: 1 none, 2 a client, 3 a virtual-display view, 4 a
 * platform view.
 */
class TaggedId(@JvmField val tag: Int, @JvmField val id: Int)
