package viewedads

/** Remembers which ads the user has opened, so lists can mark them. */
interface ViewedAdsController {
    fun markViewed(id: Int)

    fun isViewed(id: Int): Boolean
}
