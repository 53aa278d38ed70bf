/*
 * Small collection helpers: an add that skips null, list shrinking, index maps and pre-sized hash
 * containers.
 */
package app.util2

fun <T> MutableCollection<T>.add(value: T?) {
    if (null != value)
        add(value)
}

private fun capacityFor(
    expectedSize: Int
): Int = if (3 <= expectedSize) expectedSize + (expectedSize / 3) + 1 else 3

fun <T> ArrayList<T>.optimizeReadOnlyList(
): List<T> = when (size) {
    0 -> emptyList()
    1 -> listOf(first())
    else -> this.apply { trimToSize() }
}

fun <K> Iterable<K>.associateWithIndex(
): Map<K, Int> {
    val map = LinkedHashMap<K, Int>()
    var index = 0
    for (value in this) {
        // A repeated key keeps its first position but its last index: [a, b, a] gives {a=2, b=1}.
        map[value] = index
        index++
    }
    return map
}

fun <K, V> newHashMapWithCapacity(
    expectedSize: Int
): HashMap<K, V> = HashMap<K, V>(capacityFor(expectedSize))

fun <E> newHashSetWithCapacity(
    expectedSize: Int
): HashSet<E> = HashSet(capacityFor(expectedSize))

fun <E> newLinkedHashSetWithCapacity(
    expectedSize: Int
): LinkedHashSet<E> = LinkedHashSet<E>(capacityFor(expectedSize))
