package app.dalnobex

// An event's [value] with the [kind] of what it holds and the event it came from, if any.
class EventHolder(@JvmField val value: Any?, @JvmField val kind: Int, @JvmField val extra: Any?)
