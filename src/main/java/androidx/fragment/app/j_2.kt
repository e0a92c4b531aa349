package androidx.fragment.app

// Base of a listener target: [g] is what reconnects, through R().
abstract class j_2 {
    val g: j_2
        get() = this

    abstract fun R()
}
