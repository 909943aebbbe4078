package sync

/** A file the sync downloads from the API into the sync directory. */
interface ClassifiedSource {
    /** The local file names, the first being the download target. */
    val filenames: List<String>

    /** Downloads the file (through the network when refresh is set), then tells callback. */
    fun download(refresh: Boolean, callback: SyncCallback?)
}
