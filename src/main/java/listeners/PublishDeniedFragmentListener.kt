package listeners

/**
 * Told when the publish-denied notice is closed.
 */
interface PublishDeniedFragmentListener {
    fun onClose()
}
