package stream

// A cold stream of values, sent to a collector when collected.
interface ValueStream {
    /**
     * CheckedCollector refuses any emit made from a context other than the collecting coroutine's.
     */
    suspend fun collect(collector: ValueCollector)
}
