package app.auth.state

import advert.Listing
import android.os.Parcelable
import app.dealer.FavoriteState
import kotlinx.parcelize.Parcelize

sealed class AuthState : Parcelable {
    @Parcelize
    object Idle : AuthState()

    @Parcelize
    object LoggedOut : AuthState()

    @Parcelize
    class Authenticated(
        val model: Listing,
        val followStatus: FavoriteState,
        val following: Boolean
    ) : AuthState() {
        /** Whether the seller is followed, as the contact section reads it. */
        val isFollowing: Boolean get() = following
    }
}
