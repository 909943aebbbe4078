package app.repositories

import app.catalog.ActivityDomainReader
import app.catalog.BrandIndexLoader
import app.catalog.ClassifiedTypeRepo
import app.catalog.CountryRepo
import app.catalog.CurrencyRepo
import app.catalog.HomeRubricsLoader
import app.catalog.LabelStore
import app.catalog.RubricRepository
import app.catalog.SessionAccess

/**
 * The catalogs read from the sync files, and the session store. RepositoryHolder keeps each one
 * in a var so it can be replaced after a new sync.
 */
interface Repositories {
    var countryRepo: CountryRepo
    var classifiedTypeRepo: ClassifiedTypeRepo
    var homeRubricRepo: HomeRubricsLoader
    var translationRepo: LabelStore
    var activityDomainRepo: ActivityDomainReader
    var sessionRepo: SessionAccess
    var brandRepo: BrandIndexLoader
    var currencyRepo: CurrencyRepo
    var rubricRepo: RubricRepository
}
