/*
 * Pairs one element type with a list of string values.
 */
package app.comparator2

import spec.ELEMENT_TYPE

data class ComparatorAdParameterRow internal constructor(
	val type: ELEMENT_TYPE,
	val values: List<String>
)
