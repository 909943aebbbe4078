package app.di

import ads2.InterstitialCache
import repositories.Repositories

/** What AppModules builds on top of the services: the interstitial cache and the sync files. */
interface ModuleProvider {
    fun getUseCases(): InterstitialCache
    fun getRepositories(): Repositories
}
