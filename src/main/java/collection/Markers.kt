package collection

/**
 * Compared by identity, so no stored value can be mistaken for it.
 */
object Markers {
    // Marks a removed value in a LongKeyedArray.
    @JvmField val DELETED = Any()
}
