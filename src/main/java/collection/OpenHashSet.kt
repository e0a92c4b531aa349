package collection

// A set kept in the keys of an OpenHashMap.
class OpenHashSet {
    private val map = OpenHashMap()

    fun add(element: Any?): Boolean {
        val index = map.findInsertIndex(element)
        // A negative index means the element was new; its slot is already claimed and still needs
        // the key.
        if (index < 0) {
            map.keys[index.inv()] = element
        }
        return index < 0
    }

    fun remove(element: Any?): Boolean = map.remove(element)

    fun isEmpty(): Boolean = map.isEmpty()
}
