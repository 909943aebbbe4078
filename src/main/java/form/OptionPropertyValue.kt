package form

/**
 * One choice of a field's option list: its id and its display title.
 */
interface OptionPropertyValue {
    val itemId: Int
    val title: String?
}
