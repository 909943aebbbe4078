package app.auth2

import okhttp3.Request

/** Builds the login, automatic login and password reminder requests. */
interface AuthService {
    fun loadAccount(refreshToken: String): Request

    fun login(email: String, password: String): Request

    fun fetchProfile(email: String): Request
}
