package comparator

/** The comparator's stored list: the compared classified ids and when it was saved. */
interface ComparatorFile {
    val timestamp: Long
    val classifieds: List<Int>
}
