package billing

// Base of a listener target: [connection] is what reconnects, through reconnect().
abstract class Reconnectable {
    val connection: Reconnectable
        get() = this

    abstract fun reconnect()
}
