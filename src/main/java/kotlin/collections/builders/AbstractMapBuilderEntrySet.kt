/*
 * An entry set for this package's map builders, typed over star-projected entries so that it
 * accepts any key and value types.
 */
package kotlin.collections.builders

/**
 * contains and remove are final and route to containsEntry and d, so subclasses implement only
 * those.
 */
internal abstract class AbstractMapBuilderEntrySet : AbstractMutableSet<MutableMap.MutableEntry<*, *>>() {
    abstract fun containsEntry(element: MutableMap.MutableEntry<*, *>): Boolean

    /**
     * Kotlin members are final by default, so a cannot be overridden and contains always reaches
     * containsEntry.
     */
    fun a(element: MutableMap.MutableEntry<*, *>): Boolean = containsEntry(element)

    abstract fun d(element: MutableMap.MutableEntry<*, *>): Boolean

    final override fun contains(element: MutableMap.MutableEntry<*, *>): Boolean {
        return a(element)
    }

    final override fun remove(element: MutableMap.MutableEntry<*, *>): Boolean {
        return d(element)
    }
}
