/*
 * Tests a DalnoBexWrapper built from a suspend block that emits into the collector it is handed.
 * run starts a block with startCoroutine and reads its Result straight away, which works because
 * none of these blocks suspends; if one did, outcome would still be null at the !!. The second
 * test keeps the collector and emits through it from a different context and after collect has
 * returned.
 */
package app.dalnobex

import org.junit.Assert.*
import org.junit.Test
import stream.ValueCollector
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class ValueStreamTest {
    private val received = ArrayList<Any?>()
    private val sink = object : ValueCollector {
        override suspend fun emit(value: Any?) {
            received.add(value)
        }
    }

    /**
     * A context element whose only role is to make a nested run's context differ from the one
     * collect runs in.
     */
    private object Other : AbstractCoroutineContextElement(Key) {
        object Key : CoroutineContext.Key<Other>
    }

    private fun run(context: CoroutineContext = EmptyCoroutineContext, block: suspend () -> Unit): Result<Unit> {
        var outcome: Result<Unit>? = null
        block.startCoroutine(Continuation(context) { outcome = it })
        return outcome!!
    }

    @Test
    fun collectPassesEachEmitOn() {
        val stream = DalnoBexWrapper { collector: ValueCollector ->
            collector.emit(1)
            collector.emit(2)
        }
        assertTrue(run { stream.collect(sink) }.isSuccess)
        assertEquals(listOf<Any?>(1, 2), received)
    }

    @Test
    fun emitAfterReleaseOrFromAnotherContextIsRefused() {
        var leaked: ValueCollector? = null
        var fromOther: Result<Unit>? = null
        val stream = DalnoBexWrapper { collector: ValueCollector ->
            leaked = collector
            // Runs inside the stream block, so it emits while collection is still live but from a
            // context that holds Other.
            fromOther = run(Other) { collector.emit(1) }
        }
        assertTrue(run { stream.collect(sink) }.isSuccess)
        assertTrue(fromOther!!.exceptionOrNull() is IllegalStateException)
        // The leaked collector is used after collect has finished.
        assertTrue(run { leaked!!.emit(2) }.exceptionOrNull() is IllegalStateException)
        // Neither refused emit reached the sink.
        assertEquals(emptyList<Any?>(), received)
    }
}
