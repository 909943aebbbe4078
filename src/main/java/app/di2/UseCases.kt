package app.di2

import app.domain.ActivateItemUseCase
import app.domain.ContactUsUseCase
import app.domain.DebouncedSearch
import app.domain.ImportRepository
import app.domain.LicenseRepository
import app.domain.OptionsPriceCalculator
import app.domain.PageRepository
import app.domain.SignUpActivationUseCase
import app.gateway.RepositoryProxy

/**
 * The use cases, under the names their callers use and with the types those callers declare for
 * them (the view models' constructor parameters).
 */
interface UseCases {
    val optionsPriceCalculator: OptionsPriceCalculator
    val getComparatorAdsUseCase: LicenseRepository
    val deleteAdFromComparatorUseCase: ActivateItemUseCase

    fun activation(): SignUpActivationUseCase
    fun getContactUsFormUseCase(): ImportRepository
    fun sendContactUsFormUseCase(): PageRepository
    fun loadContactUsFieldsUseCase(): ContactUsUseCase
    fun insertionPriceList(): RepositoryProxy
    fun getInterstitialUseCase(): DebouncedSearch
}
