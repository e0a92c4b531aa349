package vector

// A growable array of objects; [content] may hold unused slots past [size].
class ObjectVector(content: Array<out Any?>) {
    @Suppress("UNCHECKED_CAST")
    @JvmField var content: Array<Any?> = content as Array<Any?>
    var size = 0
        private set

    fun add(element: Any?) {
        if (size == content.size) {
            // This doubles the capacity, with a floor of 4, so an empty array grows to 4, then to
            // 8.
            content = content.copyOf(maxOf(size * 2, 4))
        }
        content[size++] = element
    }

    fun removeAt(index: Int) {
        // Shifts the tail left by one. index must be below size.
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        // Clears the freed slot so the vector keeps no reference to the removed element.
        content[--size] = null
    }
}
