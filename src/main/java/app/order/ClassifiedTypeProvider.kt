/*
 * Supplies rubric navigation data and selects the classified types a rubric can take. Rubric
 * children come straight from the rubric repository, and no facets are ever supplied. A classified
 * type from the repository is kept only when two things hold: the selected account's types include
 * its catalog type, and the rubric supports that catalog type.
 */
package app.order

import app.navigation.RubricDataSource
import app.navigation.RubricNavigator
import ads.state.PricingViewModel
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelRubricFacet
import eu.fenrifen.mbd.backend.models.sync.ModelClassifiedType

class ClassifiedTypeProvider(pricingViewModel: PricingViewModel? = null) : RubricDataSource {

    fun rubricsFor(
        controller: RubricNavigator,
        parentId: Int?
    ): List<ModelRubric>? {
        return AppContainer.repositories().rubricRepo.getChildren(parentId)
    }

    fun facetsFor(
        controller: RubricNavigator,
        parentId: Int?
    ): List<ModelRubricFacet>? {
        return null
    }

    override fun getMainRubrics(controller: RubricNavigator, parentId: Int?) = rubricsFor(controller, parentId)

    override fun getFacets(controller: RubricNavigator, rubricId: Int?) = facetsFor(controller, rubricId)

    fun classifiedTypesFor(rubric: ModelRubric?): List<ModelClassifiedType> {
        if (rubric == null) return listOf()

        // A missing session or selected account gives an empty set here, so every classified type
        // is filtered out.
        val accountTypes = AppContainer.repositories().sessionRepo.session?.selectedAccount?.types.orEmpty()
        val classifiedTypes = AppContainer.repositories().classifiedTypeRepo.getTypes().orEmpty()

        return classifiedTypes.filter { type ->
            accountTypes.contains(type.catalogType) && rubric.supports(type.catalogType)
        }
    }
}
