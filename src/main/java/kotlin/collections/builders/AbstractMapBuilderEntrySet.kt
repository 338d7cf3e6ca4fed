package kotlin.collections.builders

/**
 * contains and remove are final and route to c and d, so subclasses implement only those.
 */
internal abstract class a : h<MutableMap.MutableEntry<*, *>>() {
    abstract fun c(element: MutableMap.MutableEntry<*, *>): Boolean

    fun a(element: MutableMap.MutableEntry<*, *>): Boolean = c(element)

    abstract fun d(element: MutableMap.MutableEntry<*, *>): Boolean

    final override fun contains(element: MutableMap.MutableEntry<*, *>): Boolean {
        return a(element)
    }

    final override fun remove(element: MutableMap.MutableEntry<*, *>): Boolean {
        return d(element)
    }
}
