package pointer

import collection.LongKeyedArray
import layout.LayoutCoords

// Handles the pointer changes that reach a hit node.
interface PointerHandler {
    /**
     * Nodes whose handler is not attached are cancelled and removed by removeDetachedNodes.
     */
    val attached: Boolean

    fun onPointerEvent(changes: LongKeyedArray, coordinates: LayoutCoords)

    fun onCancel()
}
