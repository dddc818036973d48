/*
 * Checks CombinedContext, a coroutine context built from a left context and a right context, using
 * three test elements. The chain nests a two-element pair as its left side, so lookup, fold,
 * minusKey, toString and equality are all exercised through a nested left. Each element's
 * companion Key is both the key the element is built with and what the tests index and remove by.
 */
package coroutines.context

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CombinedContextTest {
    private class First : AbstractCoroutineContextElement(First) {
        companion object Key : CoroutineContext.Key<First>
        override fun toString() = "first"
    }

    private class Second : AbstractCoroutineContextElement(Second) {
        companion object Key : CoroutineContext.Key<Second>
        override fun toString() = "second"
    }

    private class Third : AbstractCoroutineContextElement(Third) {
        companion object Key : CoroutineContext.Key<Third>
        override fun toString() = "third"
    }

    private val first = First()
    private val second = Second()
    private val third = Third()
    /**
     * Nested left-first as ((first, second), third), which is the order that fold and toString are
     * expected to report.
     */
    private val chain = CombinedContext(CombinedContext(first, second), third)

    @Test
    fun getFindsEachElementAndNothingElse() {
        assertSame(first, chain[First])
        assertSame(second, chain[Second])
        assertSame(third, chain[Third])
        // A key that is absent from the chain gives null.
        assertNull(CombinedContext(first, second)[Third])
    }

    @Test
    fun foldAndToStringFollowTheOrderOfAdding() {
        assertEquals(listOf(first, second, third), chain.fold(emptyList<CoroutineContext.Element>()) { acc, e -> acc + e })
        assertEquals("[first, second, third]", chain.toString())
    }

    @Test
    fun minusKeyRemovesOneElementAndKeepsTheRest() {
        // Removing from a nested chain rebuilds it without that element. Dropping second leaves
        // CombinedContext(first, third), and dropping first leaves CombinedContext(second, third).
        assertEquals(CombinedContext(first, third), chain.minusKey(Second))
        assertEquals(CombinedContext(second, third), chain.minusKey(First))
        // Removing one of two elements yields the remaining element itself, not a one-element
        // chain.
        assertSame(first, CombinedContext(first, second).minusKey(Second))
        assertSame(second, CombinedContext(first, second).minusKey(First))
        val unchanged = CombinedContext(first, second)
        // A key that is not present returns the very same instance.
        assertSame(unchanged, unchanged.minusKey(Third))
    }

    @Test
    fun chainsOfTheSameElementsAreEqualInAnyOrder() {
        // Equality ignores order and nesting: the same three elements in another arrangement are
        // equal, while a chain missing one of them is not.
        assertEquals(chain, CombinedContext(CombinedContext(third, first), second))
        assertNotEquals(chain, CombinedContext(first, second))
        assertNotEquals(CombinedContext(first, second), CombinedContext(first, third))
    }
}
