/*
 * Holds a list of carriers; only carriers is kept as a readable property.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.ModelXiti

class CarrierList(integer: Int?, val carriers: List<Carrier>, xiti: ModelXiti?)
