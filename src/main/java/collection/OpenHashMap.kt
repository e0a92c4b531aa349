package collection

/**
 * Open addressing map with one control byte a slot, eight to a Long in [metadata]: below 0x80
 * full (seven bits of the key's hash), 0x80 empty, 0xFE deleted. There are 2^n-1 slots and
 * metadata holds one Long more than they fill, so a walk of metadata.size - 1 groups, seven slots
 * in the last, visits exactly them.
 */
class OpenHashMap {
    @JvmField var metadata = LongArray(2) { MapConstants.EMPTY_GROUP }
    @JvmField var keys = arrayOfNulls<Any?>(7)
    @JvmField var values = arrayOfNulls<Any?>(7)
    /**
     * Counts full slots only; deleted slots are not included.
     */
    private var size = 0

    // The slot of a present key; else claims a free slot and returns its complement.
    fun findInsertIndex(key: Any?): Int {
        val hash = hash(key)
        val index = probe(key, hash)
        if (index >= 0) {
            return index
        }
        val slot = index.inv()
        // probe returns the complement of keys.size when its path has no free slot; the map then
        // grows and the lookup repeats.
        if (slot == keys.size) {
            grow()
            return findInsertIndex(key)
        }
        // The slot is claimed here; the caller must write the key, and any value, at the
        // complemented index.
        setControl(slot, (hash and 0x7f).toLong())
        size++
        return index
    }

    operator fun get(key: Any?): Any? {
        val index = probe(key, hash(key))
        return if (index >= 0) values[index] else null
    }

    // Returns whether the key was present.
    fun remove(key: Any?): Boolean {
        val index = probe(key, hash(key))
        if (index >= 0) {
            removeValueAt(index)
        }
        return index >= 0
    }

    fun removeValueAt(index: Int) {
        setControl(index, DELETED)
        keys[index] = null
        values[index] = null
        size--
    }

    fun isEmpty(): Boolean = size == 0

    /**
     * A null key hashes to 0 through Kotlin's null-safe hashCode.
     */
    private fun hash(key: Any?): Int = key.hashCode() * -0x61c88647

    // The slot of key, else the complement of the first free slot on its path (of keys.size if none).
    private fun probe(key: Any?, hash: Int): Int {
        val capacity = keys.size
        val h2 = (hash and 0x7f).toLong()
        var free = capacity
        // The bits above the low seven pick the start slot. ushr keeps it non-negative, so the
        // remainder is a valid index.
        var index = (hash ushr 7) % capacity
        repeat(capacity) {
            val control = control(metadata, index)
            if (control == h2 && keys[index] == key) {
                return index
            }
            // A deleted slot is remembered as free, but the probe goes on because the key may lie
            // beyond it; an empty slot ends the search.
            if (control >= EMPTY) {
                if (free == capacity) {
                    free = index
                }
                if (control == EMPTY) {
                    return free.inv()
                }
            }
            index = if (index + 1 == capacity) 0 else index + 1
        }
        return free.inv()
    }

    private fun grow() {
        val oldMetadata = metadata
        val oldKeys = keys
        val oldValues = values
        // Capacity stays one below a power of two: 7, 15, 31. For 15 slots, metadata gets (15 + 1)
        // / 8 + 1 = 3 Longs.
        val capacity = oldKeys.size * 2 + 1
        metadata = LongArray((capacity + 1) / 8 + 1) { MapConstants.EMPTY_GROUP }
        keys = arrayOfNulls(capacity)
        values = arrayOfNulls(capacity)
        // Reset because findInsertIndex counts each reinserted key again.
        size = 0
        for (i in oldKeys.indices) {
            if (control(oldMetadata, i) < EMPTY) {
                val slot = findInsertIndex(oldKeys[i]).inv()
                keys[slot] = oldKeys[i]
                values[slot] = oldValues[i]
            }
        }
    }

    private fun control(metadata: LongArray, index: Int): Long =
        (metadata[index shr 3] ushr ((index and 7) shl 3)) and 0xffL

    private fun setControl(index: Int, control: Long) {
        val shift = (index and 7) shl 3
        val group = index shr 3
        // Clears the slot's byte, then ORs in the new control value.
        metadata[group] = (metadata[group] and (0xffL shl shift).inv()) or (control shl shift)
    }

    private companion object {
        const val EMPTY = 0x80L
        const val DELETED = 0xfeL
    }
}
