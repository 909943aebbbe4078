package app.contact2

import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

/**
 * Told when a ContactView row is tapped, with the row's user and its owner flag.
 */
interface MBDContactComponentListener {
    fun onContactSelected(model: ModelUserWrapper, owner: Boolean)
}
