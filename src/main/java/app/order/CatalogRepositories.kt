package app.order

import app.catalog.BrandIndexLoader
import app.catalog.ClassifiedTypeRepo
import app.catalog.LabelStore
import core.AppContainer
import app.photos.InsertionViewModel

// The parameters are accepted but not kept.
class CatalogRepositories(
    viewModel: InsertionViewModel? = null,
    brandRepo: BrandIndexLoader = AppContainer.repositories().brandRepo,
    translationRepo: LabelStore = AppContainer.services().labelStore(),
    catalogTypeRepo: ClassifiedTypeRepo = AppContainer.repositories().classifiedTypeRepo
)
