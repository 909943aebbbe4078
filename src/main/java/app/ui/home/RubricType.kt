package app.ui.home

/** Which home list a rubric tile belongs to: the top rubrics or the rubrics of the moment. */
enum class RubricType {
    Top,
    Moment
}
