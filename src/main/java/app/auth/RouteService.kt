package app.auth

/** Told by [AuthNavigator] how a login it opened ended, and of a logout. */
interface RouteService {
    fun onLoginSucceeded(controller: AuthNavigator)

    fun onLoginCancelled()

    fun onLoggedOut()
}
