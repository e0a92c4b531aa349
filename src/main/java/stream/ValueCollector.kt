package stream

// Receives the values of a stream.
interface ValueCollector {
    /**
     * Values may be null. Emitting suspends until this collector has taken the value.
     */
    suspend fun emit(value: Any?)
}
