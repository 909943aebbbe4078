package form

/**
 * How a field is laid out when its model names no other layout.
 */
enum class FieldLayout {
    Standard
}
