package sync

/** Hears that a source's download ended; error is null on success. */
interface SyncCallback {
    fun onError(model: ClassifiedSource, error: Error?)
}
