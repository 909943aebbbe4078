package app.data

import eu.fenrifen.mbd.backend.models.ApplicationType

/** The sister applications and which of them this one is. */
interface ApplicationTypeSource {
    val applicationTypes: Array<ApplicationType>
    val currentApplicationType: ApplicationType
}
