package app.navigation

import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelRubricFacet

/** The items of one level of the rubric selector; null when the level has none. */
interface RubricDataSource {
    /** The rubrics under the given one, or the top-most rubrics for null. */
    fun getMainRubrics(controller: RubricNavigator, parentId: Int?): List<ModelRubric>?

    /** The facets offered under the given rubric. */
    fun getFacets(controller: RubricNavigator, rubricId: Int?): List<ModelRubricFacet>?
}
