package session

/** What the start-up sync ended with, as the sync screen and the root screen react to it. */
sealed class SessionEvent {
    class Error(val throwable: Throwable) : SessionEvent()

    /** The catalogs are synced and a signed-in account is restored. */
    object Ready : SessionEvent()

    /** The catalogs are synced; no sign-in is stored. */
    object NotLoggedIn : SessionEvent()

    /** A screen needs a signed-in account. */
    object LoginRequired : SessionEvent()
}
