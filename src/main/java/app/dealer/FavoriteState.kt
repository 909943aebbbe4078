package app.dealer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Whether the user follows a seller (Followed / NotFollowed), and whether a follow request is
 * running (Loading) or not (Idle).
 */
sealed class FavoriteState : Parcelable {
    @Parcelize
    object Followed : FavoriteState()

    @Parcelize
    object NotFollowed : FavoriteState()

    @Parcelize
    object Loading : FavoriteState()

    @Parcelize
    object Idle : FavoriteState()
}
