package app.adoption

/**
 * The ids the server gives a new account (POST registration/form); the resend-activation screen
 * sends them back.
 */
class SignUpResult(private val userId: Int, private val accountUserId: Int) {
    fun getUserId(): Int = userId

    fun getAccountUserId(): Int = accountUserId
}
