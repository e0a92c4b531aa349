package intstate

// A mutable int.
class IntHolder(@JvmField var value: Int)
