package appcontext

// Holds the application context.
class ContextHolder(@JvmField val value: Any?)
