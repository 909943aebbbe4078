/*
 * Holds one instance of each catalog repository behind the Repositories interface, so callers
 * reach them all through a single object. The constructor arguments only seed the properties.
 * Because the properties are vars, any of them can later be replaced through the holder.
 */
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

class RepositoryHolder(
    brandRepo: BrandIndexLoader,
    classifiedTypeRepo: ClassifiedTypeRepo,
    currencyRepo: CurrencyRepo,
    countryRepo: CountryRepo,
    homeRubricRepo: HomeRubricsLoader,
    rubricRepo: RubricRepository,
    translationRepo: LabelStore,
    activityDomainRepo: ActivityDomainReader,
    sessionRepo: SessionAccess
): Repositories {

    override var countryRepo: CountryRepo
    override var classifiedTypeRepo: ClassifiedTypeRepo
    override var homeRubricRepo: HomeRubricsLoader
    override var translationRepo: LabelStore
    override var activityDomainRepo: ActivityDomainReader
    override var sessionRepo: SessionAccess
    override var brandRepo: BrandIndexLoader
    override var currencyRepo: CurrencyRepo
    override var rubricRepo: RubricRepository
    /**
     * Each overriding property is declared without an initializer, so each must be assigned here;
     * leaving one out would stop the class compiling.
     */
    init {
        this.countryRepo = countryRepo
        this.classifiedTypeRepo = classifiedTypeRepo
        this.currencyRepo = currencyRepo
        this.brandRepo = brandRepo
        this.homeRubricRepo = homeRubricRepo
        this.rubricRepo = rubricRepo
        this.translationRepo = translationRepo
        this.activityDomainRepo = activityDomainRepo
        this.sessionRepo = sessionRepo
    }
}
