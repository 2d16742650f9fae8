@file:JvmName("d_2")

package f.o.d

import java.util.Arrays

/**
 * Every empty result shares this one instance.
 */
private val a = arrayOf<Any?>()

/**
 * 将collection转成array数组
 */
fun a(collection: Collection<*>): Array<Any?> {

    // Size is only a hint; the iterator may yield fewer elements (trimmed below) or more (grown
    // above).
    val size = collection.size

    if (size == 0) {
        return a
    }

    val iterator = collection.iterator()

    if (!iterator.hasNext()) {
        return a
    }

    var idx = 0
    var array: Array<Any?> = Array(size) { null }
    while (true) {
        array[idx++] = iterator.next()
        if (idx >= array.size) {
            if (!iterator.hasNext()) {
                return array
            }

            // Grows by about 1.5x, e.g. idx 10 gives 15. A result not above idx means the product
            // overflowed, so the capacity is capped.
            var newCap = (idx * 3 + 1).ushr(1)
            if (newCap <= idx) {
                // overflow-conscious code
                if (idx >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newCap = (Int.MAX_VALUE - 2)
            }
            array = Arrays.copyOf<Any?>(array, newCap)
        } else if (!iterator.hasNext()) {
            return Arrays.copyOf<Any?>(array, idx)
        }
    }
}


fun b(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {

    if (array == null) {
        throw NullPointerException()
    }

    val size = collection.size

    if (size == 0) {
        if (array.isNotEmpty()) {
            // A larger passed array gets null right after the last element.
            array[0] = null
        }
        return array
    }

    val iterator = collection.iterator()

    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }

    var idx = 0
    // a larger array keeps the component type of the passed one
    val r = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var result = r

    while (true) {
        result[idx++] = iterator.next()
        if (idx >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }

            var newCap = (idx * 3 + 1).ushr(1)
            if (newCap <= idx) {
                // overflow-conscious code
                if (idx >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newCap = (Int.MAX_VALUE - 2)
            }
            result = Arrays.copyOf<Any?>(result, newCap)
        } else if (!iterator.hasNext()) {
            // Only the passed array needs the null marker; a new one is trimmed instead.
            if (result === array) {
                array[idx] = null
                return array
            } else {
                return Arrays.copyOf(result, idx)
            }
        }
    }

}
