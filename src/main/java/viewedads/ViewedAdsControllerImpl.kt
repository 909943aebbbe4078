package viewedads

/** Keeps the ids of the ads opened while the app runs. */
class ViewedAdsControllerImpl : ViewedAdsController {
    private val viewedIds = mutableSetOf<Int>()

    override fun markViewed(id: Int) {
        viewedIds.add(id)
    }

    override fun isViewed(id: Int): Boolean = id in viewedIds
}
