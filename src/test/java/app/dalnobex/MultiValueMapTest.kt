/*
 * Tests kind 22 of the wrapper as a multi-value map kept in an OpenHashMap. A single value is
 * stored as itself, and a second distinct value turns the entry into an OpenHashSet. A key
 * disappears once its last value is removed.
 */
package app.dalnobex

import collection.OpenHashMap
import collection.OpenHashSet
import org.junit.Assert.*
import org.junit.Test

class MultiValueMapTest {
    private val map = DalnoBexWrapper(22, 0.toByte())
    private val entries get() = map.target as OpenHashMap

    @Test
    fun secondDistinctValueMakesASetAndRemovingTheLastDropsTheKey() {
        map.add("k", "a")
        // Adding an equal value again keeps the entry a single value.
        map.add("k", "a")
        assertEquals("a", entries["k"])
        map.add("k", "b")
        assertTrue(entries["k"] is OpenHashSet)
        assertTrue(map.remove("k", "a"))
        assertTrue(map.remove("k", "b"))
        assertNull(entries["k"])
        assertFalse(map.remove("k", "b"))
    }

    @Test
    fun removeValueReachesEveryGroupAfterGrowth() {
        val shared = Any()
        val other = Any()
        // Sixty keys make the 7-slot map grow to 15, 31 and then 63 slots, so removeValue has to
        // walk several control groups.
        for (key in 0 until 60) {
            map.add(key, shared)
        }
        map.add(0, other)
        for (key in 1 until 60) {
            assertSame(shared, entries[key])
        }
        map.removeValue(shared)
        // Only key 0 stays, because it still holds the other value.
        assertEquals(listOf(0), entries.keys.filterNotNull())
        assertTrue(map.remove(0, other))
    }
}
