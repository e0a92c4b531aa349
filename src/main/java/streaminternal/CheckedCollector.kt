package streaminternal

import stream.ValueCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

// Passes emits on only from the collecting coroutine's context, and none after release().
class CheckedCollector(private val collector: ValueCollector, private val context: CoroutineContext) : ValueCollector {
    /**
     * Volatile, so a release on one thread is seen by an emit on another.
     */
    @Volatile private var released = false

    override suspend fun emit(value: Any?) {
        // check throws IllegalStateException. A collector kept past its collection fails here.
        check(!released) { "Emit after the collection ended" }
        // The whole context is compared, so one extra element is enough to fail.
        check(coroutineContext == context) { "Emit from another context than the collector's" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
