/*
 * Builds the repository layer and the interstitial cache eagerly in the constructor and returns
 * them through ModuleProvider. Each repository wraps its own route provider, which is built from
 * the session store's apiClient and the locator's network client, and some route providers also
 * take the session store itself. Each repository also takes the locator's getAuthRepository()
 * result. Because everything is built here, the locator has to be fully set up before this class
 * is constructed.
 */
package app.di

import ads2.InterstitialCache
import android.content.Context
import app.di2.UseCases
import app.classified3.ClassifiedRepository
import app.classified3.ClassifiedRequestBuilder
import app.rubrics.RubricsFile
import app.rubrics.RubricsRouteProvider
import app.translations.TranslationsLoader
import app.translations.TranslationsRouteProvider
import torrerel.TorreRelRepository
import torrerel.UrlRouteProvider
import countries.CountriesRouteProvider
import countries.CountryFileRepository
import datafile.DataFileRepository
import datafile.DataFileRouteProvider
import rubrics.RubricsHomeLoader
import rubrics.RubricsHomeRouteProvider
import repositories.Repositories
import repositories.RepositoriesImpl

class AppModules : ModuleProvider {

    private val repositories: Repositories
    private val interstitialCache: InterstitialCache

    /**
     * Returns the InterstitialCache built from the use cases' interstitial use case, not the
     * UseCases object itself.
     */
    override fun getUseCases(): InterstitialCache {
        return interstitialCache
    }

    override fun getRepositories(): Repositories {
       return repositories
    }

    constructor(
        context: Context,
        services: ServiceLocator,
        useCases: UseCases
    ) {

        interstitialCache = InterstitialCache(useCases.getInterstitialUseCase())

        // Arguments must follow RepositoriesImpl's constructor order: the session store, then
        // seven repositories from rubrics through data file, then the locator's category
        // repository. With ServiceLocatorImpl, getAuthRepository() is the shared ApiClient that
        // carries the token retrier, and getCategoryRepository() is the AuthServiceImpl.
        repositories = RepositoriesImpl(
            services.getSessionStore(),
            RubricsFile(
                RubricsRouteProvider(
                    services.getSessionStore().apiClient,
                    services.getNetworkClient(),
                    services.getSessionStore()
                ), services.getAuthRepository()
            ),
            ClassifiedRepository(
                ClassifiedRequestBuilder(
                    services.getSessionStore().apiClient,
                    services.getNetworkClient(),
                    services.getSessionStore()
                ), services.getAuthRepository()
            ),
            CountryFileRepository(
                CountriesRouteProvider(
                    services.getSessionStore().apiClient,
                    services.getNetworkClient()
                ), services.getAuthRepository()
            ),
            RubricsHomeLoader(
                RubricsHomeRouteProvider(
                    services.getSessionStore().apiClient,
                    services.getNetworkClient()
                ), services.getAuthRepository()
            ),
            TranslationsLoader(
                context,
                TranslationsRouteProvider(
                    services.getSessionStore().apiClient,
                    services.getNetworkClient()
                ), services.getAuthRepository()
            ),
            TorreRelRepository(
                UrlRouteProvider(
                    services.getSessionStore().apiClient,
                    services.getNetworkClient(),
                    services.getSessionStore()
                ), services.getAuthRepository()
            ),
            DataFileRepository(
                DataFileRouteProvider(
                    services.getSessionStore().apiClient,
                    services.getNetworkClient()
                ), services.getAuthRepository()
            ),
            services.getCategoryRepository()
        )
    }
}
