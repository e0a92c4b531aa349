/*
 * Tests how DalnoBexWrapper instances, built with different constructor arguments, produce pointer
 * changes and dispatch them along a hit path of HitNode trees. produce pushes one pointer event
 * through a single shared producer, and that producer's target keeps a snapshot for each pointer,
 * so successive calls within a test build on each other's state. The hit-path tests append nodes
 * to a wrapper's target vector. Each node's children are another wrapper, so trees of any depth
 * can be built and then dispatched to, cleaned up and pruned.
 */
package app.dalnobex

import collection.LongKeyedArray
import layout.LayoutCoords
import org.junit.Assert.*
import org.junit.Test
import pointer.HitNode
import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerHandler
import vector.ObjectVector

class PointerInputTest {
    private val producer = DalnoBexWrapper(18, 0.toByte())

    // Screen positions are ten times the local ones.
    private fun produce(uptime: Long, down: Boolean): PointerChange {
        val data = PointerEventData(1, uptime, uptime * 10, uptime, down, 1f, 1, null, 0, uptime)
        // The lambda divides by 10 and turns screen positions back into local ones, so a press at
        // uptime 5 (screen 50) is stored with position 5.
        val changes = producer.produce(EventHolder(listOf(data), 0, null)) { it / 10 }
        assertEquals(13, changes.kind)
        return (changes.value as LongKeyedArray).values[0] as PointerChange
    }

    @Test
    fun producePairsAPointerWithItsLastPress() {
        produce(5, true)
        val change = produce(8, true)
        assertEquals(5L, change.previousUptime)
        // Previous position 5 is the screen position 50 of the first press, divided by 10 by the
        // lambda in produce.
        assertEquals(5L, change.previousPosition)
        assertTrue(change.previousDown)
    }

    @Test
    fun releasedPointerLeavesNoSnapshot() {
        produce(5, true)
        produce(6, false)
        // A release removes the pointer's entry from the producer's target, so nothing is left to
        // pair with.
        assertEquals(0, (producer.target as LongKeyedArray).size)
        val change = produce(7, true)
        // With no stored press, the new change pairs with itself: previousDown is false and
        // previousUptime is its own uptime of 7.
        assertFalse(change.previousDown)
        assertEquals(7L, change.previousUptime)
    }

    /**
     * Records the first key of every change array it receives and counts cancels; attached can be
     * set false to build detached nodes.
     */
    private class Handler(override var attached: Boolean = true) : PointerHandler {
        val received = ArrayList<Long>()
        var cancels = 0

        override fun onPointerEvent(changes: LongKeyedArray, coordinates: LayoutCoords) {
            received.add(changes.keys[0])
        }

        override fun onCancel() {
            cancels++
        }
    }

    /**
     * Gives the handler its pointer ids and appends the node to the parent's vector; the node is
     * returned so that its children wrapper can take nodes in turn.
     */
    private fun node(parent: DalnoBexWrapper, handler: Handler, vararg ids: Long): HitNode {
        val node = HitNode(handler)
        node.pointerIds.addAll(ids.toList())
        (parent.target as ObjectVector).add(node)
        return node
    }

    @Test
    fun hitPathDispatchesToTheNodesOfAPointerAndDropsNodesWithoutPointers() {
        val root = DalnoBexWrapper(17, 0.toByte())
        val (parent, child, other) = List(3) { Handler() }
        // Builds the path root, then parent (pointer 1), then child (pointer 1); other sits at the
        // root under pointer 2.
        node(node(root, parent, 1).children, child, 1)
        val otherNode = node(root, other, 2)
        val changes = LongKeyedArray(1)
        changes.put(1, produce(5, true))
        val event = EventHolder(null, 0, null)
        // Only pointer 1 is dispatched, so parent and child each get key 1 and other gets nothing.
        assertTrue(root.dispatchMainPass(changes, object : LayoutCoords {}, event, true))
        assertEquals(listOf(1L), parent.received)
        assertEquals(listOf(1L), child.received)
        assertTrue(other.received.isEmpty())
        // With its pointer ids cleared, other has no pointers left, so cleanUpHits drops it and
        // only parent's node stays at the root.
        otherNode.pointerIds.clear()
        root.cleanUpHits(event)
        assertEquals(1, (root.target as ObjectVector).size)
    }

    @Test
    fun detachedNodesAreCancelledAndRemovedAtEveryDepth() {
        val root = DalnoBexWrapper(17, 0.toByte())
        val (kept, detached, under, top) = listOf(Handler(), Handler(false), Handler(), Handler(false))
        val keptNode = node(root, kept, 1)
        // under is attached but sits below a detached node, so it goes with that node's subtree.
        node(node(keptNode.children, detached, 1).children, under, 1)
        node(root, top, 1)
        root.removeDetachedNodes()
        assertEquals(1, (root.target as ObjectVector).size)
        assertEquals(0, (keptNode.children.target as ObjectVector).size)
        // kept is never cancelled; detached, the node under it and the detached top node are each
        // cancelled exactly once.
        assertEquals(listOf(0, 1, 1, 1), listOf(kept.cancels, detached.cancels, under.cancels, top.cancels))
    }
}
