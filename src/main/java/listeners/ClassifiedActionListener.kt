package listeners

/** Told by ClassifiedActionPresenter that the user asked to delete an ad, which needs a confirmation first. */
interface ClassifiedActionListener {
    fun onOpenClassified(classifiedId: Int)
}
