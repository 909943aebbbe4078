/*
 * Holds an ad's numeric id and title as one immutable value.
 */
package app.comparator2

data class ComparatorAdContact internal constructor(val id: Int, val title: String)
