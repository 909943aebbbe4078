/*
 * Holds activity domains, separate service lists for pro and non-pro users, and an optional
 * summary text.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.models.ModelXiti

class InsertionOptions(
  val activities: List<ModelActivityDomain>,
  val servicesPro: List<TitledItem>,
  val servicesNotPro: List<TitledItem>,
  val summary: String?,
  xiti: ModelXiti?
)
