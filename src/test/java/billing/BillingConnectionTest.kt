/*
 * Robolectric tests of BillingConnection's setup and reconnect handling. The connection's listener
 * pushes each purchases-query response code into answers, and failures are read from the messages
 * logged under "GooglePlayConnection". DalnoBexWrapper(9, connection) supplies the setup-finished
 * and service-disconnected callbacks, which the tests call directly. Work scheduled on the main
 * looper runs only when a test idles it.
 */
package billing

import android.os.Looper
import app.dalnobex.DalnoBexWrapper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BillingConnectionTest {
    /**
     * Answers can arrive after the call that triggers them, so they are read with a timed poll
     * instead of being checked at once.
     */
    private val answers = ArrayBlockingQueue<Int>(4)
    private val connection = BillingConnection(RuntimeEnvironment.getApplication()) { result, _ ->
        answers.add(result.responseCode)
    }

    // No Play Store here: a connection is answered with "billing unavailable" (3).
    private fun failures() = ShadowLog.getLogsForTag("GooglePlayConnection").map { it.msg }

    private val unavailable = listOf("Billing failed with code 3")

    @Test
    fun setupOkResetsTheDelayAndLoadsOnce() {
        connection.reconnectDelay = 8000
        DalnoBexWrapper(9, connection).onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build())
        // A successful setup sets the delay back from 8000 to 1000 ms.
        assertEquals(1000L, connection.reconnectDelay)
        // The client is not connected, so the purchases query answers so.
        assertEquals(BillingResponseCode.SERVICE_DISCONNECTED, answers.poll(5, TimeUnit.SECONDS))
        assertFalse(connection.loaded)
    }

    @Test
    fun setupErrorResetsAndLogs() {
        val client = connection.client
        connection.connect()
        shadowOf(Looper.getMainLooper()).idle()
        // A failed setup swaps in a new client instead of keeping the old one.
        assertNotSame(client, connection.client)
        assertEquals(unavailable, failures())
        assertTrue(answers.isEmpty())
    }

    @Test
    fun disconnectReconnectsWithADoubledDelay() {
        DalnoBexWrapper(9, connection).onBillingServiceDisconnected()
        // The stored delay doubles to 2000 ms, but the reconnect itself is scheduled after 1000
        // ms. Nothing is logged at 999 ms, and the unavailable failure appears at exactly 1000 ms.
        assertEquals(2000L, connection.reconnectDelay)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(emptyList<String>(), failures())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(unavailable, failures())
    }
}
