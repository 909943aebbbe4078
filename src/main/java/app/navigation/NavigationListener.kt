package app.navigation

/** Told when the rubric selector ends: the rubric ids picked level by level and the facet picked, if any. */
interface NavigationListener {
    fun onSelectionCompleted(controller: RubricNavigator, sequence: List<Int>, info: Pair<String, String>?)
}
