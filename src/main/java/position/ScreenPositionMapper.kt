package position

// Maps a packed screen position to a local one, handed in by the caller of produce.
fun interface ScreenPositionMapper {
    /**
     * Both the argument and the result are packed (x, y) positions.
     */
    fun toLocal(position: Long): Long
}
