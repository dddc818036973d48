/*
 * Checks that CollectionToArrayKt.toArray sizes its result by what the iterator yields, not by
 * size(), using a collection whose two counts disagree. The tests cover fewer elements than
 * claimed, more elements, and none, for the plain form and the form given a destination array.
 */
package collections.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CollectionToArrayTest {
    // A collection that claims one size while its iterator yields other elements, as a concurrent change would.
    private static AbstractCollection<Object> claiming(int size, Object... yielded) {
        List<Object> elements = Arrays.asList(yielded);
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return elements.iterator();
            }

            @Override
            public int size() {
                // Fixed at construction, so the claimed size stays wrong however many elements the
                // iterator gives.
                return size;
            }
        };
    }

    @Test
    public void fewerElementsThanTheSizeAreTrimmed() {
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArrayKt.toArray(claiming(5, "a", "b")));
        String[] given = {"x", "x", "x", "x"};
        // given has room for the claimed 3, so it is filled in place: index 2, the slot after the
        // last element, becomes null and index 3 keeps its "x".
        Object[] filled = CollectionToArrayKt.toArray(claiming(3, "a", "b"), given);
        assertSame(given, filled);
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, filled);
    }

    @Test
    public void moreElementsThanTheSizeAreAllKept() {
        assertArrayEquals(new Object[]{"a", "b", "c", "d", "e"}, CollectionToArrayKt.toArray(claiming(2, "a", "b", "c", "d", "e")));
        // One slot cannot hold three elements, so a new array is made, still of the passed array's
        // runtime type String[].
        Object[] grown = CollectionToArrayKt.toArray(claiming(1, "a", "b", "c"), new String[1]);
        assertArrayEquals(new Object[]{"a", "b", "c"}, grown);
        assertSame(String[].class, grown.getClass());
    }

    @Test
    public void anEmptyCollectionGivesTheSharedEmptyArray() {
        assertSame(CollectionToArrayKt.EMPTY_ARRAY, CollectionToArrayKt.toArray(claiming(0)));
        // A claimed size of 2 with nothing to iterate still returns the shared empty array, not a
        // two-slot one.
        assertSame(CollectionToArrayKt.EMPTY_ARRAY, CollectionToArrayKt.toArray(claiming(2)));
    }
}
