package app.comparator2

import spec.ParameterType

/**
 * One parameter type with its string values. Equality compares the type and the list contents.
 */
data class ComparatorAdParameterRow internal constructor(
	val type: ParameterType,
	val values: List<String>
)
