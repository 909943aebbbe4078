package spec

/**
 * Kind of a comparator spec row: a bold header on grey, or a value between hairlines.
 */
enum class ELEMENT_TYPE {
    SpecHeader,
    SpecValue
}
