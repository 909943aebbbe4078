/*
 * Offers three result shapes: plain text, text with a mutable position, or a named position with a
 * mutable checked flag.
 */
package app.adoption

sealed class ValidationResult {
    class TextOnly(val text: String) : ValidationResult()
    class PositionedText(val text: String, var position: Int) : ValidationResult()
    class NamedChecked(val name: String, val position: Int, var checked: Boolean) : ValidationResult()
}
