package app.dealer

import android.os.Parcelable
import button.ButtonColorScheme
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

    /**
     * The follow button's colours on the contact card: none while the follow request runs (the
     * button is hidden), the button's own otherwise (as AdViewModel.contactUiState gives them).
     */
    val colors: ButtonColorScheme?
        get() = if (this == Loading) null else ButtonColorScheme(null, null, null)
}
