package fields

/**
 * How a field behaves when it is checked and drawn. Every field the models build behaves the
 * default way.
 */
enum class FieldKind {
    Default
}
