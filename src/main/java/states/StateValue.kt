package states

/**
 * A state with a [rank]; a Ranked state gives way only to a higher rank.
 */
open class StateValue(@JvmField val rank: Int)

class Idle : StateValue(0)

/**
 * A single shared instance; compare against INSTANCE.
 */
class Unset private constructor() : StateValue(0) {
    companion object {
        @JvmField
        val INSTANCE = Unset()
    }
}

class Ranked(rank: Int) : StateValue(rank)

class Final(rank: Int) : StateValue(rank)
