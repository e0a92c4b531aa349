/*
 * Keeps keys sorted in the first count slots of two parallel arrays, so lookups can use binary
 * search. put overwrites a present key, reuses a DELETED slot at the insertion point, or shifts
 * later entries right by one. Reading size first compacts away DELETED values when garbage is set.
 */
package collection

import search.BinarySearch

// Values under sorted Long keys; a removed value is marked DELETED and compacted away when [garbage] is set.
class LongKeyedArray(capacity: Int) {
    @JvmField var keys = LongArray(capacity)
    @JvmField var values = arrayOfNulls<Any?>(capacity)
    @JvmField var garbage = false
    private var count = 0

    val size: Int
        get() {
            if (garbage) {
                compact()
            }
            return count
        }

    fun put(key: Long, value: Any?) {
        var index = BinarySearch.search(keys, count, key)
        if (index >= 0) {
            values[index] = value
            return
        }
        index = index.inv()
        // A DELETED slot at the insertion point can take the new key as it stands, because the new
        // key sorts between the key before it and the old key that slot held.
        if (index < count && values[index] === Markers.DELETED) {
            keys[index] = key
            values[index] = value
            return
        }
        // Compacting before a full array grows may free room, and the search runs again because
        // compaction moves entries to lower indexes.
        if (garbage && count == keys.size) {
            compact()
            index = BinarySearch.search(keys, count, key).inv()
        }
        if (count == keys.size) {
            // Capacity doubles, with a floor of 4: an array of 0 grows to 4, and one of 4 grows to
            // 8.
            keys = keys.copyOf(maxOf(count * 2, 4))
            values = values.copyOf(keys.size)
        }
        System.arraycopy(keys, index, keys, index + 1, count - index)
        System.arraycopy(values, index, values, index + 1, count - index)
        keys[index] = key
        values[index] = value
        count++
    }

    /**
     * Slides every live entry down over the DELETED ones in order, so the keys stay sorted, then
     * nulls the vacated tail.
     */
    private fun compact() {
        var kept = 0
        for (i in 0 until count) {
            if (values[i] !== Markers.DELETED) {
                keys[kept] = keys[i]
                values[kept++] = values[i]
            }
        }
        values.fill(null, kept, count)
        count = kept
        garbage = false
    }
}
