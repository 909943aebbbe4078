/*
 * Wraps a ModelRelatedClassifieds and returns it unchanged from getModel.
 */
package app.calmeno

import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds

class CalmeNoModel(private val model: ModelRelatedClassifieds) {

    companion object {
    }

    fun getModel() = model
}
