/*
 * Exposes the application type through an interface; instance answers each get by calling
 * ApplicationType.fromCurrentApp anew.
 */
package config

import eu.fenrifen.mbd.backend.models.ApplicationType

/** Gives the application type of this build. */
interface ApplicationTypeProvider {
    fun get(): ApplicationType

    companion object {
        val instance: ApplicationTypeProvider = object : ApplicationTypeProvider {
            override fun get(): ApplicationType = ApplicationType.fromCurrentApp()
        }
    }
}
