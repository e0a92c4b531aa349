package app.dalnobex

// Maps one value to another (kind 0).
interface ValueMapper {
    /**
     * Kind 0 wrappers call their stored function with null as the first argument.
     */
    fun apply(value: Any?): Any?
}
