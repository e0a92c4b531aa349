package pointer

// What is kept of a pressed pointer for its next event.
class PointerSnapshot(@JvmField val uptime: Long, @JvmField val positionOnScreen: Long, @JvmField val down: Boolean)
