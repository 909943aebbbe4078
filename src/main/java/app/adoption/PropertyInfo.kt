/*
 * Describes a property by its visibility, required flag, name, and values keyed by integer.
 */
package app.adoption

class PropertyInfo(
    val visible: Boolean,
    val values: Map<Int, String>,
    val required: Boolean,
    val propertyName: String,
    name1: String?,
    name2: String?,
    index: String?,
    index2: Int?
)
