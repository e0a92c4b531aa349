package billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.dalnobex.DalnoBexWrapper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

// The Google Play connection: a DalnoBexWrapper holding it listens to the client's state.
open class BillingConnection(private val context: Context, private val listener: PurchasesUpdatedListener) {
    /**
     * Starts at 1000 ms and doubles with each reconnect (1000, 2000, 4000); a successful setup
     * resets it to 1000.
     */
    @JvmField var reconnectDelay: Long = 1000L
    /**
     * Set only after a purchases query answers OK; once set, a successful setup starts no further
     * load.
     */
    @JvmField @Volatile var loaded: Boolean = false
    @JvmField var client: BillingClient = newClient(context, listener)
    /**
     * Bound to the main looper, so scheduled reconnects call connect on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun connect() {
        // Each attempt gets a fresh wrapper whose target is this connection, so setup and
        // disconnect callbacks come back here.
        client.startConnection(DalnoBexWrapper(9, this))
    }

    // An ended client can't be started again, so a new one takes its place.
    fun reset() {
        client.endConnection()
        client = newClient(context, listener)
    }

    fun onFailure(code: Int, throwable: Throwable) {
        Log.e(TAG, "Billing failed with code $code", throwable)
    }

    // Connects again after reconnectDelay, then doubles it.
    fun reconnect() {
        val delay = reconnectDelay
        handler.postDelayed({ connect() }, delay)
        // Doubled only after posting, so this attempt waits the current delay.
        reconnectDelay = delay * 2
    }

    // Hands the owned in-app purchases to the listener; loaded once they came.
    fun load() {
        // The listener gets the result even when it is not OK; loaded changes only on OK.
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
            listener.onPurchasesUpdated(result, purchases)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                loaded = true
            }
        }
    }

    // Starts the purchase flow for productId, with clientData as the obfuscated account id.
    fun purchase(activity: Activity, productId: String, clientData: String) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(productId)).setType(BillingClient.SkuType.INAPP).build()
        client.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && !details.isNullOrEmpty()) {
                // Only one product id was requested, so the first details entry is used.
                val flow = BillingFlowParams.newBuilder().setSkuDetails(details[0]).setObfuscatedAccountId(clientData).build()
                client.launchBillingFlow(activity, flow)
            } else {
                onFailure(result.responseCode, Throwable("No product $productId: ${result.debugMessage}"))
            }
        }
    }

    private companion object {
        const val TAG = "GooglePlayConnection"

        fun newClient(context: Context, listener: PurchasesUpdatedListener): BillingClient =
            BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build()
    }
}
