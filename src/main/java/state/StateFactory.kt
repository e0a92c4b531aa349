package state

import intstate.IntHolder

// Makes the state of an int owner from its first holder.
object StateFactory {
    /**
     * This returns the same holder, not a copy, so writes through either are seen by both.
     */
    fun create(holder: IntHolder): IntHolder = holder
}
