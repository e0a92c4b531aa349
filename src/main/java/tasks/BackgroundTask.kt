package tasks

import billing.BillingConnection

// Runs the job of its kind off the main thread; kind 1 loads a billing connection's purchases.
class BackgroundTask(private val kind: Int, private val target: Any?) {
    fun execute() {
        // Each execute starts a new thread. Kinds other than 1 start a thread that does nothing.
        Thread {
            if (kind == 1) {
                (target as BillingConnection).load()
            }
        }.start()
    }
}
