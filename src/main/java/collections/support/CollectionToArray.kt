/*
 * Copies a collection's elements into a new or caller-supplied array by walking its iterator, and
 * copes with an iterator that yields more or fewer elements than size reported. The no-argument
 * version always allocates, while the array version fills the caller's array when it is big enough
 * and marks the end with a null. Both grow the array by half when the iterator outruns it and trim
 * the result to the count actually read.
 */
package collections.support

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size != 0) {
        val iterator = iterator()
        if (iterator.hasNext()) {
            var result: Array<Any?> = arrayOfNulls(size)
            var index = 0
            while (true) {
                val count = index + 1
                result[index] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grow by half, capped just below Int.MAX_VALUE
                    var newSize = (count * 3 + 1) ushr 1
                    // When count * 3 + 1 overflows, ushr 1 can land at or below count, so the size
                    // jumps to the cap; at the cap no growth is left and OutOfMemoryError is
                    // thrown.
                    if (newSize <= count) {
                        if (count >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    // For example, count 4 gives (13 ushr 1) = 6.
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // The iterator ended early, so the copy keeps only what was read; size 5 with
                    // 3 elements yields a length-3 array.
                    return result.copyOf(count)
                }
                index = count
            }
        }
    }
    // Reached for an empty collection or when the iterator yields nothing, and returns the shared
    // EMPTY_ARRAY.
    return EMPTY_ARRAY
}

fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
    val size = this.size
    var index = 0
    if (size == 0) {
        if (array.isNotEmpty()) {
            // A null at index 0 tells the caller that no elements were written.
            array[0] = null
        }
    } else {
        val iterator = iterator()
        if (iterator.hasNext()) {
            // Reuse the given array when it is large enough, else allocate one of the same component type
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                // Reflection keeps the runtime component type of the caller's array.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val count = index + 1
                result[index] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grow by half, capped just below Int.MAX_VALUE
                    var newSize = (count * 3 + 1) ushr 1
                    if (newSize <= count) {
                        if (count >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // The elements fit with room to spare, so the slot after the last one is
                        // nulled to mark where they end; count < size keeps this index in range.
                        array[count] = null
                        return array
                    }
                    return result.copyOf(count)
                }
                index = count
            }
        }
        // A nonzero size but no elements is handled like an empty collection.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
