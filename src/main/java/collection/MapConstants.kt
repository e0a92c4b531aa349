package collection

/**
 * Fills fresh metadata so every slot starts empty.
 */
object MapConstants {
    // A group of eight empty (0x80) control bytes.
    const val EMPTY_GROUP: Long = -0x7f7f7f7f7f7f7f80L
}
