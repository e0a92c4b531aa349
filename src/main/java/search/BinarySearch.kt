package search

object BinarySearch {
    // The index of key in the first size sorted keys, or the complement of where it would go.
    fun search(keys: LongArray, size: Int, key: Long): Int {
        var low = 0
        // With size 0 the loop is skipped and the result is -1, the complement of 0.
        var high = size - 1
        while (low <= high) {
            // ushr keeps the midpoint right even when low + high overflows Int.
            val mid = (low + high) ushr 1
            val found = keys[mid]
            if (found < key) {
                low = mid + 1
            } else if (found > key) {
                high = mid - 1
            } else {
                return mid
            }
        }
        // This is -(low + 1), so a miss is always negative. For example, a slot of 2 gives -3.
        return low.inv()
    }
}
