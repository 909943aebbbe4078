/*
 * Wraps insertion data with optional tracking info and toggles account selections in place.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelXiti

class InsertionState(val classifieds: InsertionData, val xiti: ModelXiti?, params: ModelAdParams?) {


    /**
     * Finds the position of the first header whose item id matches, then uses that position in the
     * key list to reach the same entry. An unknown id changes nothing, and the same instance is
     * always returned.
     */
    fun toggleItem(id: Int): InsertionState {
        val index = classifieds.headers.values.indexOfFirst { it.id == id }
        if (index >= 0) {
            val accountId = classifieds.headers.keys.toList()[index]
            this.classifieds.headers[accountId]?.toggleSelected()
        }
        return this
    }


}
