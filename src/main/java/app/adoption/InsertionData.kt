/*
 * Groups account headers, property definitions, classified ids, an enabled flag and an index.
 */
package app.adoption

class InsertionData(
    val headers: Map<String, AccountItem>,
    val properties: Map<String, PropertyInfo>,
    val classifiedsIds: List<Int>,
    val enabled: Boolean,
    val index: Int
)
