package pointer

import app.dalnobex.DalnoBexWrapper
import app.dalnobex.EventHolder
import collection.LongKeyedArray
import layout.LayoutCoords
import search.BinarySearch
import vector.ObjectVector

// A node of a hit path: the pointers it was hit by, its handler and its children (kind 17).
class HitNode(@JvmField val modifierNode: PointerHandler) {
    @JvmField val pointerIds = ArrayList<Long>()
    /**
     * Its target is an ObjectVector of child HitNodes.
     */
    @JvmField val children = DalnoBexWrapper(17, 0.toByte())

    // The changes of this node's pointers go to its handler, then to its children; false when none is its.
    fun dispatchMainPass(changes: LongKeyedArray, coordinates: LayoutCoords, event: EventHolder, inBounds: Boolean): Boolean {
        val relevant = LongKeyedArray(pointerIds.size)
        for (id in pointerIds) {
            // changes.keys must be sorted over its first size entries, or pointers are missed.
            val index = BinarySearch.search(changes.keys, changes.size, id)
            if (index >= 0) {
                relevant.put(id, changes.values[index])
            }
        }
        // With none of its pointers changed, neither the handler nor the children are called.
        if (relevant.size == 0) {
            return false
        }
        // The handler sees the changes before any child does.
        modifierNode.onPointerEvent(relevant, coordinates)
        // Children get only this node's subset, never the whole set of changes.
        children.dispatchMainPass(relevant, coordinates, event, inBounds)
        return true
    }

    fun dispatchCancel() {
        val nodes = children.target as ObjectVector
        // Cancelling goes depth first, so every child is cancelled before this node's own handler.
        for (i in 0 until nodes.size) {
            (nodes.content[i] as HitNode).dispatchCancel()
        }
        modifierNode.onCancel()
    }

    fun removeDetachedNodes() {
        children.removeDetachedNodes()
    }
}
