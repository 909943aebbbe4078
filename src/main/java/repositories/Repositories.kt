package repositories

import eu.fenrifen.mbd.backend.models.ModelSession

/** The files the sync downloads, and the stored sign-in it restores after them. */
interface Repositories {
    /** Downloads every sync file; completion gets the first error, or null when all arrived. */
    fun synchronize(forceNetwork: Boolean, completion: (Error?) -> Unit)

    /**
     * Signs in again with the stored refresh token; completion gets the session, or the error
     * (KeychainNotFoundError when no sign-in is stored).
     */
    fun restoreSession(completion: (ModelSession?, Error?) -> Unit)
}
