/*
 * Groups the list of application types with the current one to satisfy ApplicationTypeSource.
 */
package applicationtypes

import app.data.ApplicationTypeSource
import eu.fenrifen.mbd.backend.models.ApplicationType

class ApplicationTypes(
    override val applicationTypes: Array<ApplicationType>,
    override val currentApplicationType: ApplicationType,
) : ApplicationTypeSource
