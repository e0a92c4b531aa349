package source

// Gives an instance on demand.
interface InstanceSource {
    /**
     * The result may be null. The tests' kind 4 source gives a SharedImpl.
     */
    fun get(): Any?
}
